/*
 * Part of the replacement of the SweetAlert 1.3 dialog (see SweetAlertDialog): what getProgressHelper() returns.
 * It colours the dialog's ProgressBar with the colour given to setBarColor, before or after the dialog is shown.
 */
package cn.pedant.SweetAlert;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

public class ProgressHelper {
	private ProgressBar bar;
	private Integer barColor;

	ProgressHelper() {
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		apply();
	}

	void attach(ProgressBar bar) {
		this.bar = bar;
		apply();
	}

	private void apply() {
		if (bar == null || barColor == null) {
			return;
		}
		Drawable drawable = bar.getIndeterminateDrawable().mutate();
		drawable.setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
		bar.setIndeterminateDrawable(drawable);
	}
}
