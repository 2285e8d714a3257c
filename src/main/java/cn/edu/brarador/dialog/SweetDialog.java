package cn.edu.brarador.dialog;

import android.content.Context;

import cn.edu.brarador.xw.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Keeps at most one dialog per alert type. Each show method cancels a still-visible dialog of its
 * type before replacing it, and getDialog and cancel reach the latest one.
 */
public class SweetDialog {
	private Context context;
	private SweetAlertDialog cAlertDialog;
	private SweetAlertDialog wAlertDialog;
	private SweetAlertDialog eAlertDialog;
	private SweetAlertDialog sAlertDialog;
	private SweetAlertDialog pAlertDialog;
	private SweetAlertDialog vAlertDialog;
	/**
	 * These values are passed straight to SweetAlertDialog as its alert type, so they must match
	 * that library's type codes. NORMAL_TYPE never has a stored dialog.
	 */
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int CUSTOM_IMAGE_TYPE = 4;
	public static final int PROGRESS_TYPE = 5;
	/** Set by setCancelable and setCanceledOnTouchOutside, for the progress dialog. */
	private boolean progressCancelable;
	private boolean progressCanceledOnTouchOutside;

	public SweetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Whether the progress dialogs shown from now on may be cancelled. It applies to the one on
	 * screen as well.
	 */
	public void setCancelable(boolean cancelable) {
		progressCancelable = cancelable;
		if (pAlertDialog != null)
			pAlertDialog.setCancelable(cancelable);
	}

	/**
	 * Whether a touch outside the progress dialogs shown from now on cancels them. It applies to
	 * the one on screen as well.
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		progressCanceledOnTouchOutside = canceledOnTouchOutside;
		if (pAlertDialog != null)
			pAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * 显示带确定和取消按钮的对话框
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 * @return 显示的对话框
	 */
	public SweetAlertDialog showTwoButtonDialog(String title, String content,
			boolean cancelable, boolean canceledOnTouchOutside) {
		// This dialog is not cancelled when replaced and has no type constant, so getDialog and
		// cancel cannot reach it. The caller must keep the returned instance to close it.
		vAlertDialog = new SweetAlertDialog(context);
		vAlertDialog.showCancelButton(false);
		vAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		vAlertDialog.setCancelable(cancelable);
		vAlertDialog.setTitleText(title);
		vAlertDialog.setContentText(content);
		vAlertDialog.setConfirmText("确定");
		vAlertDialog.setCancelText("取消");
		vAlertDialog.show();
		// The button backgrounds are set after show(), once the dialog has built its views. The
		// cancel button stays hidden until then and is revealed last.
		vAlertDialog.setButtondRes(R.drawable.btn_theme_shape_select);
		vAlertDialog.setCancelButtondRes(R.drawable.btn_theme_shape_select);
		vAlertDialog.showCancelButton(true);
		return vAlertDialog;
	}
	
	
	/**
	 * 显示不可输入的进度条对话框
	 * 
	 * @param title
	 *            标题
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 * @param barColor
	 *            进度条颜色
	 */
	public void showProgress(String title, boolean cancelable,
			boolean canceledOnTouchOutside, Integer barColor) {
		// The old dialog is cancelled rather than just overwritten, so it does not stay on screen
		// with no reference left to close it.
		if (pAlertDialog != null && pAlertDialog.isShowing()) {
			pAlertDialog.cancel();
		}
		pAlertDialog = new SweetAlertDialog(context, PROGRESS_TYPE);
		pAlertDialog.setTitleText(title);
		pAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		pAlertDialog.setCancelable(cancelable);
		// What setCancelable/setCanceledOnTouchOutside last set allows it too.
		if (progressCanceledOnTouchOutside)
			pAlertDialog.setCanceledOnTouchOutside(true);
		if (progressCancelable)
			pAlertDialog.setCancelable(true);

		// A null color keeps the library's default bar color. Any failure while setting the color
		// is ignored, so the dialog is still shown.
		if (barColor != null)
			try {
				pAlertDialog.getProgressHelper().setBarColor(barColor);
			} catch (Exception e) {
			}

		pAlertDialog.show();
		pAlertDialog.showCancelButton(false);
	}

	/**
	 * 对话框 显示警告信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param confirmText
	 *            确定
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 */
	public void showWarning(String title, String content, String confirmText,
			boolean cancelable, boolean canceledOnTouchOutside) {
		if (wAlertDialog != null && wAlertDialog.isShowing()) {
			wAlertDialog.cancel();
		}
		wAlertDialog = new SweetAlertDialog(context, WARNING_TYPE);
		wAlertDialog.setTitleText(title);
		wAlertDialog.setContentText(content);
		wAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		wAlertDialog.setCancelable(cancelable);
		wAlertDialog.setConfirmText(confirmText);
		wAlertDialog.show();
		wAlertDialog.showCancelButton(false);
	}

	/**
	 * Returns the most recent dialog of that type, which may already be cancelled. NORMAL_TYPE and
	 * unknown values give null.
	 */
	public SweetAlertDialog getDialog(int type) {
		switch (type) {
		case SweetDialog.CUSTOM_IMAGE_TYPE:
			return cAlertDialog;
		case SweetDialog.ERROR_TYPE:
			return eAlertDialog;
		case SweetDialog.NORMAL_TYPE:
			return null;
		case SweetDialog.PROGRESS_TYPE:
			return pAlertDialog;
		case SweetDialog.SUCCESS_TYPE:
			return sAlertDialog;
		case SweetDialog.WARNING_TYPE:
			return wAlertDialog;
		default:
			return null;
		}

	}

	/**
	 * 对话框 显示成功信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param confirmText
	 *            确定
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 */
	public void showSuccess(String title, String content, String confirmText,
			boolean cancelable, boolean canceledOnTouchOutside) {
		if (sAlertDialog != null && sAlertDialog.isShowing()) {
			sAlertDialog.cancel();
		}
		sAlertDialog = new SweetAlertDialog(context, SUCCESS_TYPE);
		sAlertDialog.setTitleText(title);
		sAlertDialog.setContentText(content);
		sAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		sAlertDialog.setCancelable(cancelable);
		sAlertDialog.setConfirmText(confirmText);
		sAlertDialog.show();
		// Only the success dialog gets the themed confirm background. The warning, error and
		// custom dialogs keep the library's own.
		sAlertDialog.setButtondRes(R.drawable.btn_theme_shape_select);
		sAlertDialog.showCancelButton(false);
	}

	/**
	 * 对话框 显示失败信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param confirmText
	 *            确定
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 */
	public void showError(String title, String content, String confirmText,
			boolean cancelable, boolean canceledOnTouchOutside) {
		if (eAlertDialog != null && eAlertDialog.isShowing()) {
			eAlertDialog.cancel();
		}
		eAlertDialog = new SweetAlertDialog(context, ERROR_TYPE);
		eAlertDialog.setTitleText(title);
		eAlertDialog.setContentText(content);
		eAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		eAlertDialog.setCancelable(cancelable);
		eAlertDialog.setConfirmText(confirmText);
		eAlertDialog.show();
		eAlertDialog.showCancelButton(false);
	}

	/**
	 * 对话框 显示自定义Image信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param confirmText
	 *            确定
	 * @param cancelable
	 *            可取消
	 * @param canceledOnTouchOutside
	 *            是否可点击对话框外取消
	 * @param resourceId
	 *            自定义图片资源
	 */
	public void showCustom(String title, String content, String confirmText,
			boolean cancelable, boolean canceledOnTouchOutside, int resourceId) {
		if (cAlertDialog != null && cAlertDialog.isShowing()) {
			cAlertDialog.cancel();
		}
		cAlertDialog = new SweetAlertDialog(context, CUSTOM_IMAGE_TYPE);
		cAlertDialog.setTitleText(title);
		cAlertDialog.setContentText(content);
		cAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		cAlertDialog.setCancelable(cancelable);
		cAlertDialog.setConfirmText(confirmText);
		cAlertDialog.setCustomImage(resourceId);
		cAlertDialog.show();
		cAlertDialog.showCancelButton(false);
	}

	/**
	 * 取消对应类型的对话框
	 * 
	 * @param type
	 *            对话框类型
	 */
	public void cancel(int type) {
		// A type with no dialog yet, NORMAL_TYPE or an unknown value does nothing. The reference
		// is kept after cancelling.
		switch (type) {
		case SweetDialog.CUSTOM_IMAGE_TYPE:
			if (cAlertDialog != null)
				cAlertDialog.cancel();
			break;
		case SweetDialog.ERROR_TYPE:
			if (eAlertDialog != null)
				eAlertDialog.cancel();
			break;
		case SweetDialog.NORMAL_TYPE:
			break;
		case SweetDialog.PROGRESS_TYPE:
			if (pAlertDialog != null)
				pAlertDialog.cancel();
			break;
		case SweetDialog.SUCCESS_TYPE:
			if (sAlertDialog != null)
				sAlertDialog.cancel();
			break;
		case SweetDialog.WARNING_TYPE:
			if (wAlertDialog != null)
				wAlertDialog.cancel();
			break;
		default:
			break;
		}
	}

}
