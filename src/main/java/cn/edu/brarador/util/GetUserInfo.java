/*
 * Fetches the user's profile and then the app info, storing the results in SharedPreferencesUtil
 * and AppConfig before reporting an HttpAfinalUtil result code. If the profile request succeeds,
 * getInfo passes the profile JSON to getAppInfo. If it fails and no user is logged in, getInfo
 * calls getAppInfo with an empty string; otherwise it reports the failure without fetching app
 * info. getAppInfo registers the JPush alias, saves counts and flags from the reply's data object,
 * and calls back with the app-info result whether or not it succeeded.
 */
package cn.edu.brarador.util;

import android.content.Context;

import cn.edu.brarador.bean.User;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.HTTPAction;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

/**
 * 获取用户信息
 */
public class GetUserInfo {
	private Context context;

	public GetUserInfo(Context context) {
		this.context = context;
	}

	public void getInfo(final CallBack callBack) {
		// userInfo.do

		AjaxParams params = new AjaxParams();

		HttpAfinalUtil.web(HTTPAction.APP_GET_USERINFO, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String json, int isSuccess) {
						LogUtil.logE(json);
						if (isSuccess == HttpAfinalUtil.WEBSUCCESS) {
							// The profile JSON travels on as msg1, so it is stored only after the
							// app-info request also succeeds.
							getAppInfo(json, callBack);
						} else {
							if (AppConfig.user == null) {
								getAppInfo("", callBack);
							} else {
								callBack.callBack(isSuccess);
							}
						}
					}
				}, false);

	}

	/**
	 * Set in getAppInfo and read again inside its callback when the JPush alias is bound.
	 */
	private String alias;

	private void getAppInfo(final String msg1, final CallBack callBack) {
		alias = JPushInterface.getUdid(context);
		LogUtil.logE("alias-->" + alias);
		AjaxParams params = new AjaxParams();

		params.put("alias", alias);

		final String lastCheckMsgTime = SharedPreferencesUtil
				.getString("lastCheckMsgTime");
		final String lastCheckInviteTime = SharedPreferencesUtil
				.getString("lastCheckInviteTime");
		// Each last-check time is sent only when a non-empty value was stored.
		if (!lastCheckInviteTime.isEmpty()) {
			params.put("lastCheckInviteTime", lastCheckInviteTime);
		}
		if (!lastCheckMsgTime.isEmpty()) {
			params.put("lastCheckMsgTime", lastCheckMsgTime);
		}

		HttpAfinalUtil.web(HTTPAction.APP_GET_APP_INFO, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String json, int isSuccess) {
						LogUtil.logE(json);
						if (isSuccess == HttpAfinalUtil.WEBSUCCESS) {
							JsonUtil<User> jsonUtil = new JsonUtil<User>(
									User.class);
							if (!msg1.isEmpty()) {
								// 说明之前已经登陆过了，存储起来
								SharedPreferencesUtil.putString(
										"userinfo", msg1);
								String key = jsonUtil.getKey(msg1, "data");
								List<String> nJson = new ArrayList<String>();
								nJson.add("userId");
								// The parsed user takes the userId already held in AppConfig.user
								// rather than one from the reply, so a user must be set before
								// this branch runs.
								User user = jsonUtil.jsonNoList(key,
										nJson);
								user.setUserId(AppConfig.user.getUserId());
								AppConfig.user = user;

							}
							// 登陆后的一些操作
							JPushInterface.setAlias(context, alias,
									new TagAliasCallback() {

										@Override
										public void gotResult(int responseCode,
												String boundAlias, Set<String> tags) {
											LogUtil.logE("responseCode------->" + responseCode,
													"TAG----");
											// Only response code 0 applies the basic notification
											// style.
											if (responseCode == 0) {
												JpushSetUtil jpushSetUtil = new JpushSetUtil();
												jpushSetUtil
														.setStyleBasic(context);
											}
										}
									});
							JPushInterface.resumePush(context);
							SharedPreferencesUtil
									.putString(
											"ishj",
											jsonUtil.getKey(
													jsonUtil.getKey(json,
															"data"),
													"counselor"));
							SharedPreferencesUtil.putString("app_info", json);
							// json中的 shareUrl
							SharedPreferencesUtil.putString("shareUrl",
									jsonUtil.getKey(
											jsonUtil.getKey(json, "data"),
											"shareUrl"));
							// newMessageCount 新消息总数
							SharedPreferencesUtil
									.putInt("newMessageCount",
											Integer.parseInt(jsonUtil.getKey(
													jsonUtil.getKey(json,
															"data"),
													"newMessageCount")));
							// Like newMessageCount above, this value must be an integer string,
							// since Integer.parseInt throws on anything else.
							SharedPreferencesUtil
									.putInt("isNewInviteCount",
											Integer.parseInt(jsonUtil.getKey(
													jsonUtil.getKey(json,
															"data"),
													"isNewInviteCount")));
							// isGW is only ever set to true here and is never cleared.
							if (jsonUtil
									.getKey(jsonUtil.getKey(json, "data"),
											"counselor").equals("1")) {
								// 是顾问
								AppConfig.isGW = true;
							}
						}
						callBack.callBack(isSuccess);
					}

				}, false);

	}

	/**
	 * The codes match HttpAfinalUtil: 1 is WEBERROR, 2 is WEBSUCCESS and 3 is WEBSUCCESS_BUTNO.
	 */
	public interface CallBack {
		/**
		 * @param type
		 *            1网络错误 2请求成功 3请求失败
		 */
		public void callBack(int type);
	}
}
