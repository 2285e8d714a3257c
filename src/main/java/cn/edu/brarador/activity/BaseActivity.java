package cn.edu.brarador.activity;

import android.view.View;

import cn.edu.brarador.xw.R;

import java.lang.reflect.Field;

/**
 * activity基类
 * <p>
 * BaseBarActivity plus what its subclasses use besides: the progress dialog without a message,
 * mainL, and the filling of View fields from an inflated header. The annotation BaseActivity.ID is
 * BaseBarActivity.ID, inherited, so both initComponent methods honour it.
 */
public abstract class BaseActivity extends BaseBarActivity {
	/** 内容布局: shown by the subclass once its data has loaded */
	public View mainL;

	/**
	 * 方法描述:展示加载动画. Whether it may be cancelled is what sweetDialog.setCancelable and
	 * setCanceledOnTouchOutside last set.
	 */
	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// initComponent fills only the fields the concrete class declares, so mainL is found here.
		mainL = findViewById(R.id.mainL);
	}

	/**
	 * 方法描述:自动填充 from an inflated view (a list header), as initComponent() does from the
	 * content view. Fields whose id is not in root keep their value.
	 */
	protected void initComponent(View root) {
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (View.class.isAssignableFrom(field.getType())) {
				String idName = field.getName();
				ID idAnnotation = field.getAnnotation(ID.class);
				if (idAnnotation != null) {
					idName = idAnnotation.value();
				}
				View view = root.findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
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
}
