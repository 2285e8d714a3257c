/*
 * Inflates the no-data food layout once and hands every later caller that same View.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.edu.brarador.xw.R;

public class GetFoodViewError {
	private static View view;

	public static View get(Context context) {
		// The static cache ignores later contexts and keeps the view from the first one.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_nodata_food, null);
		}
		return view;
	}
}
