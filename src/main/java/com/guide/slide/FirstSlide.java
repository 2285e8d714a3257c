package com.guide.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.brarador.xw.R;

/**
 * The guide's first slide (GuideActivity): a picture and a line of text.
 */
public class FirstSlide extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.slide_first, container, false);
	}
}
