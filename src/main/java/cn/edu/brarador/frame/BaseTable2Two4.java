/*
 * Builds a header fragment for a list screen: a title bar with search and sort buttons, and a
 * horizontal bar of eight industry tabs. set() binds the widgets from a supplied view and fills
 * the tab bar. A tab click selects only that tab and reports its type through CallBackType; the
 * sort button opens a popup whose pick goes to CallBackSort. Both callbacks must be given through
 * setCallBack, and the overlay view through setViewB, before the popup is used. initComponent
 * binds View fields to views found by id name through reflection.
 */
package cn.edu.brarador.frame;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.BaseActivity;
import cn.edu.brarador.activity.SearchActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemHY;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.customerview.LinearListView;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.xw.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseTable2Two4 extends Fragment implements View.OnClickListener {

	/** 存放控件 */
	public RelativeLayout re_only;
	private TextView textView1;
	private EditText editText1;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private RelativeLayout re_title;
	private RelativeLayout re_search;
	private TextView title;
	private View view;
	private View viewD;

	/** pop */
	private PopupWindow popupWindow;
	private ListView popList;
	private BeanAdapter popAdapter;
	/**
	 * Popup entries; a pick reports position + 1, so "按时间" gives "1" and "按热度" gives "2".
	 */
	private List<String> selectTypes = new ArrayList<String>();

	/** message */
	public TextView message;

	// //////////////////////////////////////////////////////////////

	/** pop响应事件 */
	private CallBackSort soBackSort;

	public interface CallBackSort {
		public void callBack(String type);
	}

	// //////////////////////////////////////////////////////////////

	/** 类型响应事件 */
	private CallBackType backType;

	public interface CallBackType {
		public void callBack(String type);
	}

	public interface TypeCallBack {
		public void callBack(int type);
	}

	// //////////////////////////////////////////////////////////////

	public LinearListView lt;
	private BeanAdapter adapter;
	public Context context;
	/**
	 * Set in set() to the screen width divided by 7, and only logged there.
	 */
	private int itemW = 0;

	/**
	 * Tab entries, whose select flags decide the text color of each tab.
	 */
	private List<ItemHY> industries = new ArrayList<ItemHY>();

	public BaseTable2Two4() {
		selectTypes.add("按时间");
		selectTypes.add("按热度");
		// Copies entries 0 to 6 of LoactionJsonUtil.items, so each bar has its own selection; that
		// list needs at least seven entries. "其它" is appended as an eighth item, and the first
		// entry starts selected.
		for (int i = 0; i <= 6; i++) {
			industries.add(new ItemHY(LoactionJsonUtil.items.get(i).getName(), LoactionJsonUtil.items.get(i).getType()));
		}
		industries.add(new ItemHY("其它", "6"));
		industries.get(0).setSelect(true);
	}

	public BaseTable2Two4(Context context) {
		// context is only set by this constructor. With the no-argument one each tab sets it from
		// its MainActivity in onCreateView, before set(), onClick, initComponent and showPopupWindow use it.
		this.context = context;
		selectTypes.add("按时间");
		selectTypes.add("按热度");
		for (int i = 0; i <= 6; i++) {
			industries.add(new ItemHY(LoactionJsonUtil.items.get(i).getName(), LoactionJsonUtil.items.get(i).getType()));
		}
		industries.add(new ItemHY("其它", "6"));
		industries.get(0).setSelect(true);
	}

	/**
	 * Reports the first tab's type at once, so the listener can load initial data before any tap;
	 * the sort callback is stored for the popup.
	 */
	public void setCallBack(CallBackType callBackType,
			CallBackSort callBackSort) {
		backType = callBackType;
		backType.callBack(industries.get(0).getType());
		soBackSort = callBackSort;
	}

	/**
	 * Stored view that is shown while the popup is open and hidden on dismiss; it must be set
	 * before showPopupWindow.
	 */
	public void setViewB(View vB) {
		view = vB;
	}

	/**
	 * Needs the fragment attached, because getActivity supplies the window manager, and a non-null
	 * context. It hides message and re_only, hides the search row and shows the title row.
	 */
	public void set(View view, String titleS) {
		message = (TextView) view.findViewById(R.id.message);
		if (null != message) {
			message.setVisibility(View.GONE);
		}
		textView1 = (TextView) view.findViewById(R.id.textView1);
		title = (TextView) view.findViewById(R.id.title);
		re_search = (RelativeLayout) view.findViewById(R.id.re_search);
		re_title = (RelativeLayout) view.findViewById(R.id.re_title);
		re_only = (RelativeLayout) view.findViewById(R.id.re_only);
		re_only.setVisibility(View.GONE);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		imageView3 = (ImageView) view.findViewById(R.id.imageView3);
		viewD = view.findViewById(R.id.viewD);
		editText1 = (EditText) view.findViewById(R.id.editText1);
		lt = (LinearListView) view.findViewById(R.id.lt);

		// 跳转搜索页面
		textView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);

		// 设置
		re_search.setVisibility(View.GONE);
		re_title.setVisibility(View.VISIBLE);
		title.setText(titleS);

		WindowManager systemService = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = systemService.getDefaultDisplay();
		// 获得屏幕的宽度
		int width = display.getWidth();
		// Example: a width of 1080 px gives 154 px.
		itemW = width / 7;
		LogUtil.logE("itemW-->" + DensityUtil.px2dip(context, itemW));
		adapter = new BeanAdapter(context, industries,
				new BeanAdapter.ItemHandleCallBack() {
					@Override
					public void handle(BeanAdapter.ViewHolder holder, Object item,
							int postion) {
						holder.tvs.get(0).setText(
								industries.get(postion).getName());
						// Each tab gets a fixed 50dp width.
						LinearLayout.LayoutParams b2 = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(context, 50),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						holder.tvs.get(0).setLayoutParams(b2);
						if (industries.get(postion).isSelect()) {
							holder.tvs.get(0).setTextColor(AppConfig.THEME_COLOR);
						} else {
							holder.tvs.get(0).setTextColor(AppConfig.TEXT_HUI);
						}
					}
				}, R.layout.item_table_hy);
		lt.setAdapter(adapter);

		lt
				.setOnItemClickListener(new LinearListView.OnItemClickListener() {
					@Override
					public void onItemClick(ViewGroup parent, View view,
							int position, Object o) {
						// All flags are cleared before the picked one is flipped, so it always
						// becomes true and exactly one tab stays selected. The type callback then
						// runs and the bar redraws.
						for (int i = 0; i < industries.size(); i++) {
							industries.get(i).setSelect(false);
						}
						industries
								.get(position)
								.setSelect(
										!industries.get(position).isSelect());
						if (null != backType) {
							backType.callBack(industries.get(position).getType());
						}
						lt.notifyDataSetChanged();

					}
				});
	}

	@Override
	public void onClick(View v) {
		// imageView2 opens SearchActivity with a slide animation, and imageView3 opens the sort
		// popup.
		switch (v.getId()) {
		case R.id.imageView2:
			Intent intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.imageView3:
			showPopupWindow();
			break;
		case R.id.two:
			setColor();
			break;
		case R.id.one:
			setColor();
			break;
		case R.id.three:
			setColor();
			break;
		case R.id.four:
			setColor();
			break;
		case R.id.five:
			setColor();
			break;
		case R.id.six:
			setColor();
			break;
		default:
			break;
		}

	}

	private void setColor() {

	}

	/** 注入单个控件 */
	protected void initComponent(View pView) {
		// 获取该类的class
		Class clazz = getClass();
		// 获取该类的所有成员
		Field[] fields = clazz.getDeclaredFields();
		// 遍历该类的所有成员
		for (Field field : fields) {
			// getClass() is the runtime class and getDeclaredFields returns only its own fields,
			// so in a subclass the fields declared here are not bound.
			field.setAccessible(true);
			// 区别过滤非继承自View节点
			if (View.class.isAssignableFrom(field.getType())) {
				// 取到该元素设置的id值或该field的name值，设置到view上
				String idName = field.getName();
				// When present, the annotation's value replaces the field name as the id name.
				BaseActivity.ID idAnnotation = field.getAnnotation(BaseActivity.ID.class);
				if (idAnnotation != null) {
					idName = idAnnotation.value();
				}

				// getIdentifier returns 0 when the package has no id of that name.
				int id = this.getResources().getIdentifier(idName, "id",
						context.getPackageName());

				View view = pView.findViewById(id);
				if (view != null) {
					// 判断是不是button，是的话设置事件
					if ("Button".equals(view.getClass().getSimpleName())) {
						view.setOnClickListener(this);
					}
					// 为成员赋值（把命名相同的控件设置给该成员）
					try {
						field.set(this, view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void showPopupWindow() {
		view.setVisibility(View.VISIBLE);
		// The popup, its list and its adapter are built only once; later calls only refresh the
		// adapter.
		if (null == popupWindow) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View poupView = inflater.inflate(R.layout.popup_selecttype,
					null);
			// Width 100dp; height is 10dp plus 1 px plus 30dp per entry. For example, where 10dp
			// is 20 px and 30dp is 60 px, two entries give 20 + 1 + 2 * 60 = 141 px.
			popupWindow = new PopupWindow(poupView,
					DensityUtil.dip2px(context, 100),
					DensityUtil.dip2px(context, 10) + 1
							+ selectTypes.size()
							* DensityUtil.dip2px(context, 30), true);
			popList = (ListView) poupView.findViewById(R.id.list);
			// 为listview添加事件
			popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					// soBackSort has no null check, so setCallBack must have run before a pick.
					soBackSort.callBack((position + 1) + "");
				}
			});
			popAdapter = new BeanAdapter(context, selectTypes,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object item,
								int postion) {
							// The first entry gets its own icon, and every other entry gets
							// time_paixu.
							if (postion == 0) {
								holder.ivs.get(0).setImageResource(
										R.drawable.sjjpaixuricon);
							} else {
								holder.ivs.get(0).setImageResource(
										R.drawable.time_paixu);
							}
							holder.tvs.get(0).setText(
									selectTypes.get(postion));
						}
					}, R.layout.item_selelcttype);
			popList.setAdapter(popAdapter);
		} else {
			popAdapter.notifyDataSetChanged();
		}
		// Dismissing hides the overlay view again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				view.setVisibility(View.GONE);
			}
		});
		popupWindow.setFocusable(true);
		// A focusable PopupWindow with a background set closes on outside touches and on back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// It is shown only when not already showing, anchored top-right 10 px from the edge, with
		// its top 10dp above viewD's screen position.
		if (!popupWindow.isShowing()) {
			int[] location = new int[2];
			viewD.getLocationOnScreen(location);
			viewD.getMeasuredHeight();
			popupWindow.showAtLocation(imageView2, Gravity.RIGHT
					| Gravity.TOP, 10,
					location[1] - DensityUtil.dip2px(context, 10));
		}

	}

}
