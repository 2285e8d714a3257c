/*
 * Follows or unfollows an item for the logged-in user and tells the rest of the app by broadcast.
 * Both methods share one flow. Without a logged-in user they call NoLogin and stop. Otherwise they
 * show the dialog, post type and attentionId through HttpAfinalUtil with toasts on failure, and
 * cancel the dialog whatever the outcome; on success they broadcast the id under an action chosen
 * by type.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;

import net.tsz.afinal.http.AjaxParams;

public class FocusOrUnUtil {
	/**
	 * "1" and "2" are the values the callbacks compare against to choose the GW or WT broadcast
	 * action.
	 */
	public final static String TYPE_GW = "1";
	public final static String TYPE_WT = "2";

	private Context context;

	/**
	 * One dialog per instance, so overlapping calls on the same instance share it.
	 */
	private WebPDialog dialog;

	public FocusOrUnUtil(Context context) {
		this.context = context;
		dialog = new WebPDialog(context);
	}

	/**
	 * 关注
	 */
	public void focus(final String type, final String id) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			dialog.show();
			AjaxParams params = new AjaxParams();
			params.put("type", type);
			params.put("attentionId", id);
			HttpAfinalUtil.web(HTTPAction.APP_FOCUS, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String json, int isSuccess) {
							dialog.cancel();
							LogUtil.logE(json);
							// Only a WEBSUCCESS reply broadcasts; network errors and refused
							// requests just close the dialog.
							if (isSuccess == HttpAfinalUtil.WEBSUCCESS) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(
										BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID, id);
								intent.putExtras(bundle);
								// A type other than "1" or "2" leaves the intent with no action,
								// though it is still broadcast.
								if (type.equals("1")) {
									// 关注顾问
									intent.setAction(BroadAction.BROADACTION_FOCUS_GW);
								} else if (type.equals("2")) {
									// 关注问题
									intent.setAction(BroadAction.BROADACTION_FOCUS_WT);
								}
								context.sendBroadcast(intent);
							}
						}
					}, true);
		}
	}

	/**
	 * 取消关注
	 */
	public void unFocus(final String type, final String id) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			dialog.show();
			AjaxParams params = new AjaxParams();
			params.put("type", type);
			params.put("attentionId", id);
			HttpAfinalUtil.web(HTTPAction.APP_UNFOCUS, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String json, int isSuccess) {
							dialog.cancel();
							LogUtil.logE(json);
							if (isSuccess == HttpAfinalUtil.WEBSUCCESS) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(
										BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID, id);
								intent.putExtras(bundle);
								if (type.equals("1")) {
									// 取消关注顾问
									intent.setAction(BroadAction.BROADACTION_UNFOCUS_GW);
								} else if (type.equals("2")) {
									// 取消关注问题
									intent.setAction(BroadAction.BROADACTION_UNFOCUS_WT);
								}
								context.sendBroadcast(intent);
							}
						}
					}, true);
		}
	}
}
