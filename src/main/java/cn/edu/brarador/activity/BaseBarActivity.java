/*
 * Base screen that gives each subclass its window setup, view binding and title bar. onCreate
 * fixes portrait mode, removes the title, resizes for the keyboard, hands the screen to the crash
 * handler and the application's activity list, and tints the status bar on KitKat and later.
 * setContentView inflates the layout, fills the subclass's View fields by reflection and wires the
 * back button, so subclass code can rely on those fields only after calling it. onDestroy takes
 * the screen off the activity list again.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.dialog.SweetDialog;
import cn.edu.brarador.exception.UncaughtException;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * activity基类
 * <p>
 * 表明Activity中包含的所有控件都要实现在布局中
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseBarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected Context context;
	/**
	 * Created only on API 19 and later and null below that, which is why setSystemBar checks the
	 * version before using it.
	 */
	public SystemBarTintManager tintManager;
	public SweetDialog sweetDialog;
	/**
	 * lBack and title are looked up in setContentView and stay null when the layout lacks those
	 * ids.
	 */
	public RelativeLayout lBack;
	public TextView hintText, title;
	private RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		// The crash handler is given the newest screen on each create.
		UncaughtException.getInstance().setContext(this);
		sweetDialog = new SweetDialog(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The status bar is made translucent first, and the tint manager then colours the area
			// under it with BAR_COLOR at full opacity.
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarAlpha(1.0f);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(AppConfig.BAR_COLOR);
		}
		MyApplication.getInstance().addActivity(this);

	}

	public void setSystemBar(int res) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tintManager.setStatusBarTintResource(res);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent status bit, leaving the window's other flags as they
		// are.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 方法描述:展示加载动画
	 * 
	 * @param message
	 */
	public void showProgressDialog(final String message) {
		sweetDialog.showProgress(message, false, false, AppConfig.PROGRESS_COLOR);
	}

	/**
	 * 方法描述:关闭加载动画
	 */
	public void closeProgressDialog() {
		sweetDialog.cancel(5);
	}

	/**
	 * 方法描述:展示短时间的toast
	 * 
	 * @param message
	 */
	public void showShortToast(final String message) {
		ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 方法描述:展示长时间的toast
	 * 
	 * @param message
	 */
	public void showLongToast(final String message) {

		ToastUtil.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 方法描述:点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lBack: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法描述:列表点击事件的处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 方法描述:设置布局视图
	 * 
	 * @param layoutResID
	 *            布局资源
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// 自动填充
		initComponent();
		// The title bar views are looked up after initComponent, so these base-class fields are
		// filled here.
		relativeLayout = (RelativeLayout) findViewById(R.id.re_title);
		lBack = (RelativeLayout) findViewById(R.id.lBack);
		title = (TextView) findViewById(R.id.title);

		if (hintText != null) {
			hintText.setVisibility(View.GONE);
		}
		// The back button is wired only when the layout also has the re_title bar.
		if (relativeLayout != null) {
			relativeLayout.setBackgroundColor(AppConfig.THEME_COLOR);
			if (lBack != null) {
				lBack.setOnClickListener(this);
			}
		}
	}

	/**
	 * 方法描述:跳入界面
	 * 
	 * @param activityClass
	 *            跳入的界面
	 * @param context
	 *            当前界面的context
	 * @param isfinish
	 *            是否关闭当前界面
	 * @param bundle
	 *            传输的内容
	 */
	public void turnActivity(Class activityClass, Context context, boolean isfinish, Bundle bundle) {
		// When isfinish is true, context must be an Activity because it is cast in order to finish
		// it; the new screen is started through context, not through this screen.
		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		if (isfinish) {
			((Activity) context).finish();
		}
	}

	/**
	 * 方法描述:自动填充，如果写了ID注解，以注解为上
	 */
	protected void initComponent() {
		// getDeclaredFields covers only fields declared in the runtime subclass, not inherited
		// ones. Each View-typed field is matched to the layout id of the same name, or of its @ID
		// value; a field imageView1, for example, maps to R.id.imageView1. A field with no
		// matching view keeps its value. Only views whose class name is exactly Button also get
		// this screen as click listener, so subclasses of Button do not.
		Class clazz = getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (View.class.isAssignableFrom(field.getType())) {
				String idName = field.getName();
				ID idAnnotation = field.getAnnotation(ID.class);
				if (idAnnotation != null) {
					idName = idAnnotation.value();
				}
				View view = findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
				if (view != null) {
					if ("Button".equals(view.getClass().getSimpleName())) {
						view.setOnClickListener(this);
					}
					try {
						field.set(this, view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 方法描述:跳入界面,回调模式
	 * 
	 * @param activityClass
	 *            跳入的界面
	 * @param isfinish
	 *            是否关闭当前界面
	 * @param bundle
	 *            传输的内容
	 * @param RequestCode
	 */
	public void turnActivityForResult(Class activityClass, boolean isfinish, Bundle bundle, int RequestCode) {
		// With isfinish true this screen finishes right after starting the target, so its own
		// onActivityResult never receives that result.
		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, RequestCode);
		if (isfinish) {
			finish();
		}
	}

	/**
	 * 设置状态栏颜色
	 * 
	 * @param color
	 *            状态栏颜色
	 */
	public void setStatusBarColor(int color) {
		Window window = getWindow();
		// Window.setStatusBarColor and setNavigationBarColor below exist only from API 21, so
		// older devices keep their bar colours.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(color);
		}

	}

	/**
	 * 设置导航栏颜色
	 * 
	 * @param color
	 *            导航栏颜色
	 */
	public void setNavigatBarColor(int color) {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setNavigationBarColor(color);
		}

	}

	@Override
	protected void onDestroy() {
		// The screen leaves the application's list before the framework's own teardown.
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Runtime retention lets initComponent read the annotation by reflection, and its value
	 * replaces the field name as the id name.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD })
	public static @interface ID {
		String value();
	}

}
