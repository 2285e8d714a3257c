/*
 * Replacement of the SweetAlert 1.3 dialog (cn.pedant.SweetAlert). The app's dialog/SweetDialog calls
 * setButtondRes and setCancelButtondRes, which the served 1.3 lacks, so this plain dialog stands in for it with the
 * members the app calls: an alert type, title, content, confirm and cancel buttons, a custom image and a progress
 * bar. Its views are built in code. Setters work before and after show().
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int CUSTOM_IMAGE_TYPE = 4;
	public static final int PROGRESS_TYPE = 5;

	// The sign and its colour shown above the title for ERROR_TYPE, SUCCESS_TYPE and WARNING_TYPE.
	private static final String[] MARKS = { null, "\u2715", "\u2713", "!" };
	private static final int[] MARK_COLORS = { 0, 0xFFE53935, 0xFF43A047, 0xFFFB8C00 };

	private final int alertType;
	private final ProgressHelper progressHelper = new ProgressHelper();
	private String titleText;
	private String contentText;
	private String confirmText;
	private String cancelText;
	private boolean showCancel;
	private int customImageRes;
	private int buttonRes;
	private int cancelButtonRes;

	private TextView titleView;
	private TextView contentView;
	private ImageView imageView;
	private Button confirmButton;
	private Button cancelButton;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		this.alertType = alertType;
		confirmText = context.getString(android.R.string.ok);
		cancelText = context.getString(android.R.string.cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(dp(260));
		root.setPadding(dp(16), dp(16), dp(16), dp(16));

		// The library animates its success and error icons and scales the dialog in. Here the sign
		// is static text and nothing animates.
		if (alertType == PROGRESS_TYPE) {
			ProgressBar bar = new ProgressBar(context);
			progressHelper.attach(bar);
			root.addView(bar);
		} else if (alertType == CUSTOM_IMAGE_TYPE) {
			imageView = new ImageView(context);
			root.addView(imageView, new LinearLayout.LayoutParams(dp(53), dp(53)));
		} else if (alertType > NORMAL_TYPE && alertType < MARKS.length) {
			TextView mark = new TextView(context);
			mark.setText(MARKS[alertType]);
			mark.setTextColor(MARK_COLORS[alertType]);
			mark.setTextSize(40);
			root.addView(mark);
		}

		titleView = new TextView(context);
		titleView.setTextSize(19);
		titleView.setTextColor(0xFF575757);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);
		contentView = new TextView(context);
		contentView.setTextSize(14);
		contentView.setTextColor(0xFF797979);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(0, dp(8), 0, 0);
		root.addView(contentView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, dp(16), 0, 0);
		cancelButton = button(context, 0xFF9E9E9E);
		confirmButton = button(context, 0xFF3F86C8);
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		root.addView(buttons);

		setContentView(root);
		update();
	}

	private Button button(Context context, int color) {
		Button button = new Button(context);
		button.setBackgroundColor(color);
		button.setTextColor(Color.WHITE);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dp(8), 0, dp(8), 0);
		button.setLayoutParams(params);
		return button;
	}

	private int dp(int value) {
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the stored values once the views exist. */
	private void update() {
		if (titleView == null) {
			return;
		}
		titleView.setText(titleText);
		titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
		contentView.setText(contentText);
		contentView.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
		if (imageView != null && customImageRes != 0) {
			imageView.setImageResource(customImageRes);
		}
		confirmButton.setText(confirmText);
		confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
		cancelButton.setText(cancelText);
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		if (buttonRes != 0) {
			confirmButton.setBackgroundResource(buttonRes);
		}
		if (cancelButtonRes != 0) {
			cancelButton.setBackgroundResource(cancelButtonRes);
		}
	}

	/**
	 * The cancel button calls cancel(), which also runs any OnCancelListener. In the library, a
	 * button with no click listener dismisses with an animation instead. This stub offers no
	 * confirm or cancel click listeners.
	 */
	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			cancel();
		} else {
			dismiss();
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText = text;
		update();
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText = text;
		update();
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmText = text;
		update();
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelText = text;
		update();
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		showCancel = isShow;
		update();
		return this;
	}

	public SweetAlertDialog setCustomImage(int resourceId) {
		customImageRes = resourceId;
		update();
		return this;
	}

	/** Sets the background resource of the confirm button. */
	public SweetAlertDialog setButtondRes(int resId) {
		buttonRes = resId;
		update();
		return this;
	}

	/** Sets the background resource of the cancel button. */
	public SweetAlertDialog setCancelButtondRes(int resId) {
		cancelButtonRes = resId;
		update();
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}
}
