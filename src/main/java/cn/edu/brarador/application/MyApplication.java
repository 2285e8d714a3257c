/*
 * Sets up the app when the process starts: it creates shared utilities and third-party SDKs (crash
 * reporting, JPush, Umeng analytics), copies bundled assets into the database directory and loads
 * a location list. A user saved in preferences is restored into AppConfig. It also keeps a
 * hand-managed list of activities that can be looked up or finished by simple class name. The
 * static instance is assigned first in onCreate, so getInstance returns null until then.
 */
package cn.edu.brarador.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import cn.edu.brarador.activity.LoginActivity;
import cn.edu.brarador.bean.User;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.sqlite.DBManager;
import cn.edu.brarador.util.CopyAssetsIntoStorage;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.util.VersionUtil;
import cn.edu.brarador.xw.R;
import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class MyApplication extends Application {

	private static MyApplication instatce;
	/**
	 * Holds only activities passed to addActivity; nothing in this class adds them on its own.
	 */
	public ArrayList<Activity> activities = new ArrayList<>();

	/**
	 * The context must be an Activity, because it is cast for the transition. NEW_TASK is set
	 * because the login screen is started from the application context.
	 */
	public void NoLogin(Context context) {
		ToastUtil.makeText(context, "请登录后操作!", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(instatce, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		((Activity) context).overridePendingTransition(
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void onCreate() {
		// Set first because the utility inits below take this instance.
		instatce = this;
		// Preferences must be ready before the saved user and flag are read further down.
		SharedPreferencesUtil.init(this, "xw");
		ToastUtil.init(instatce);
		ImageLoadUtils.init(R.drawable.ic_error, R.drawable.ic_empty,
				R.drawable.ic_loading, this, true);
		HttpAfinalUtil.init(new FinalHttp());
		VersionUtil.init(instatce);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
				false);
		DBManager.getInstance(instatce);
		// 极光推送测试模式
		JPushInterface.setDebugMode(true);
		// 极光推送初始化
		JPushInterface.init(this);
		// The database directory is passed as the copy destination. An IOException is only
		// printed, and startup goes on.
		String desPath = getDatabasePath("xw.db").getParent();
		CopyAssetsIntoStorage assetsIntoStorage = new CopyAssetsIntoStorage(
				instatce, desPath);
		try {
			assetsIntoStorage.copy();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			LoactionJsonUtil.getAssetsList(instatce);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// mkdir creates only the last folder level, right under the external storage root.
		if (Environment.getExternalStorageDirectory() != null) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/XW");
			if (!file.exists()) {
				file.mkdir();
			}
		}
		// A non-empty saved userId means a user was logged in. The stored info's "data" part is
		// parsed into a User, and the userId is then set from its own saved value.
		String userId = SharedPreferencesUtil.getString("userId");
		if (!userId.isEmpty()) {
			String info = SharedPreferencesUtil.getString("userinfo");
			JsonUtil<User> jsonUtil = new JsonUtil<>(User.class);
			List<String> nJson = new ArrayList<>();
			nJson.add("userId");
			User user = jsonUtil.jsonNoList(jsonUtil.getKey(info, "data"),
					nJson);
			user.setUserId(userId);
			AppConfig.user = user;
		}
		// Only the exact value "1" sets the flag; otherwise it keeps its default.
		if (SharedPreferencesUtil.getString("ishj").equals("1")) {
			AppConfig.isGW = true;
		}
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(instatce,
				"YOUR_UMENG_APP_KEY", "yyb",
				MobclickAgent.EScenarioType.E_UM_NORMAL, false));
		// The base onCreate runs only after all the setup above.
		super.onCreate();
	}

	/**
	 * 活动栈添加活动
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 根据类名删除指定的活动
	 * 
	 * @param name
	 */
	public void deleteActivity(String name) {
		Activity activity = null;
		// Matches on the text after the last '.' of Class.toString(), so "class
		// cn.edu.brarador.activity.YYActivity" matches "YYActivity". Only the first match is
		// removed and finished.
		for (Activity activity2 : activities) {
			if (activity2
					.getClass()
					.toString()
					.substring(
							activity2.getClass().toString()
									.lastIndexOf(".") + 1).equals(name)) {
				activity = activity2;
				break;
			}
		}
		if (activity != null)
			deleteActivity(activity);

	}

	/**
	 * 根据类名获取指定的活动的实例
	 * 
	 * @param name
	 * @return
	 */
	public Activity getActivity(String name) {
		Activity activity = null;
		// Same name match as deleteActivity(String); returns null when nothing matches.
		for (Activity activity2 : activities) {
			if (activity2
					.getClass()
					.toString()
					.substring(
							activity2.getClass().toString()
									.lastIndexOf(".") + 1).equals(name)) {
				activity = activity2;
				break;
			}
		}
		return activity;
	}

	/**
	 * 结束活动栈中的所有活动
	 */
	public void deleteAll() {
		// Finishes each listed activity without removing it from the list.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * 从活动栈删除并结束指定的活动
	 * 
	 * @param activity
	 */
	public void deleteActivity(Activity activity) {
		// Removed from the list before it is finished.
		activities.remove(activity);
		activity.finish();
	}

	/**
	 * 获取application实例
	 * 
	 * @return
	 */
	public static MyApplication getInstance() {
		return instatce;
	}

	/**
	 * 活动栈中删除指定的activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

}
