/*
 * Inflates two buttons and hands their clicks to the hosting activity: one enters the app and the
 * other opens login or registration.
 */
package cn.edu.brarador.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.brarador.activity.GuideActivity;
import cn.edu.brarador.xw.R;

/**
 * The guide's last slide (GuideActivity): enter the app, or log in / register.
 */
public class GuideFrame extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the view to container
		// itself.
		View view = inflater.inflate(R.layout.frame_guide, container, false);
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// 进入响问
			((GuideActivity) getActivity()).entryApp();
			break;
		case R.id.button2:
			// 登录/注册
			((GuideActivity) getActivity()).entryRegister();
			break;
		default:
			break;
		}
	}
}
