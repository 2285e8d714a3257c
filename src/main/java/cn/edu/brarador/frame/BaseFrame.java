package cn.edu.brarador.frame;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.edu.brarador.activity.BaseActivity;

import java.lang.reflect.Field;

/**
 * Fragment基类
 * <p>
 * Keeps the context and fills the View fields of the concrete class from an inflated layout, as
 * BaseActivity does for activities.
 */
public class BaseFrame extends Fragment implements View.OnClickListener {

	/** Set by the constructor, or by the subclass from its activity; initComponent needs it. */
	public Context context;
	/** 提示文字 */
	public TextView message;

	public BaseFrame() {
	}

	public BaseFrame(Context context) {
		this.context = context;
	}

	/**
	 * 注入控件: each View field declared by the concrete class gets the view of root whose id is
	 * named like the field, or as its @BaseActivity.ID says. Fields whose id is not in root keep their
	 * value, so it may be called once per inflated layout.
	 */
	protected void initComponent(View root) {
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (View.class.isAssignableFrom(field.getType())) {
				String idName = field.getName();
				BaseActivity.ID idAnnotation = field.getAnnotation(BaseActivity.ID.class);
				if (idAnnotation != null) {
					idName = idAnnotation.value();
				}
				View view = root.findViewById(getResources().getIdentifier(idName, "id",
						context.getPackageName()));
				if (view != null) {
					// 判断是不是button，是的话设置事件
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
	 * 点击事件: the subclasses handle their own views after calling it.
	 */
	@Override
	public void onClick(View v) {
	}
}
