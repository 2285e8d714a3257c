/*
 * Lets the user book an offline meeting by picking a date, a start time with a duration, and a
 * province-city-area address, then submits an invitation and opens the payment screen. onCreate
 * binds the view fields by reflection, wires the listeners, and reads the price from the launching
 * intent. The time dialog's confirm button computes the end time and cost into textView2 and
 * textView3, and add() validates the form and reads those texts back to build the request. The
 * address popup is built once. Its three wheels share the index state one_num, two_num and
 * three_num with set(), which reloads the lower levels from the local database.
 */
package cn.edu.brarador.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.bean.AddressData;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.TimeDialog;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.sqlite.DBManager;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.HttpAfinalUtil.HttpAfinalUtilCallBack;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXPayEntryActivity;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as click listener both for screen views and for the time dialog's bone and btwo buttons,
 * which the dialog receives through setOnclick.
 */
@SuppressWarnings("ResourceType")
public class SelelctTimeYYActivity extends FragmentActivity implements OnClickListener,DatePickerDialog.OnDateSetListener{
	
	//界面组件声明
	private RelativeLayout lBack;//返回
	private TextView title;//标题文字
	private ImageView add;//添加图片
	
	private TextView textView1;//选择日期
	private TextView textView2;//时间段
	private TextView textView3;//付款金额
	private TextView textView4;//地点选择
	
	private TextView finsh;//完成
	
	private EditText editText1;//主题
	private EditText editText2;//详细地点
	
	//数据初始化
	private float MONEY=0;
	/**
	 * Holds the date as year-MM-dd once onDateSet runs; while empty, add() refuses to submit.
	 */
	private String sDate="";//日期
	/**
	 * Serves only as a flag that a range was chosen; add() takes the actual start and end from
	 * textView2's text.
	 */
	private String sTime1="";//时间段的存储
	private String sTime2="";
	//地址选择
	private List<String> dataS1=new ArrayList<String>();
	private List<String> dataS2=new ArrayList<String>();
	private List<String> dataS3=new ArrayList<String>();
	/**
	 * Record lists behind each wheel, kept index-aligned with the dataS name lists that the wheel
	 * adapters display.
	 */
	private List<AddressData> data1=new ArrayList<AddressData>();
	private List<AddressData> data2=new ArrayList<AddressData>();
	private List<AddressData> data3=new ArrayList<AddressData>();
	private WheelView one,two,three;
	private PopupWindow popupWindow1;
	/**
	 * Current wheel positions; lower ones are reset to 0 whenever a higher wheel changes, so they
	 * stay valid for the reloaded lists.
	 */
	private int one_num=0,two_num=0,three_num=0;
	
	//一般变量声明
	private View viewB;
	/**
	 * Assigned after initUiMy runs, so initUiMy must not use it.
	 */
	private Context context;
	private TimeDialog tDialog;//选择时间段的
	private Bundle bundle;
	private WebPDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttimeyy);
		//组件初始化
		initComponent();
		initUiMy();
		context=this;
		this.tDialog=new TimeDialog(context);
		this.dialog=new WebPDialog(context);
		bundle=getIntent().getExtras();
		// Halves the incoming amount because cost is charged per half hour: "100" gives MONEY 50,
		// and 1.5 hours then costs 50×3 = 150. The extras must be present and the string must
		// parse as a number.
		MONEY=Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_Y_TW))/2f;//得到Y的钱
	}
	
	/**
	 * 初始化组件（解析主布局所有组件-将属性实例化）
	 */
	protected void initComponent() {
		// For every declared field whose type is a View, finds the id with the same name (or the
		// BaseActivity.ID value) in the content layout and assigns it. Fields with no matching
		// view stay null, as the wheels do until Show assigns them.
		Class<?> clazz = this.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (View.class.isAssignableFrom(field.getType())) {
				String idName = field.getName();
				BaseActivity.ID ann = field.getAnnotation(BaseActivity.ID.class);
				if (ann != null) {
					idName = ann.value();
				}
				final View view = findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
				if (view != null) {
					//给所有Button添加点击事件
					if("Button".equals(view.getClass().getSimpleName())){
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
	 * 自定义初始化
	 */
	private void initUiMy() {
		// Depends on initComponent having filled these fields; an id missing from the layout
		// leaves a field null and makes these calls throw.
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		
		lBack.setOnClickListener(this);
		add.setOnClickListener(this);
		finsh.setOnClickListener(this);
		textView4.setOnClickListener(this);
		
		title.setText("线下约见");
		Calendar calendar = Calendar.getInstance();
		// Starts at today; the Calendar month is zero-based, which matches what onDateSet
		// receives.
		datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			//选择日期
			datePickerDialog.setVibrate(true);
			datePickerDialog.setYearRange(1985, 2028);
			datePickerDialog.setCloseOnSingleTapDay(true);
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			break;
		case R.id.textView2:
			//选择时间段
			tDialog.show();
			tDialog.setOnclick(SelelctTimeYYActivity.this);
			break;
		case R.id.finsh:
			//完成
			add();
			break;
		case R.id.textView4:
			//选择地点
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		    imm.hideSoftInputFromWindow(editText1.getWindowToken() , 0); 
		    imm.hideSoftInputFromWindow(editText2.getWindowToken() , 0); 
			Show();
			break;
		case R.id.bone:
			//确定
			tDialog.cancel();
			// getTime yields the start and the duration separated by a space, with the duration
			// suffixed by 小时.
			String[] sTime=tDialog.getTime().split(" ");//00：00 18小时
			//自动算钱
			float time=(float)(Float.parseFloat(sTime[1].replace("小时", ""))/0.5);
			textView3.setText("￥"+String.format("%.2f", (MONEY*time)));
			// Whole hours come from the unit count; an odd count adds 30 minutes, which carry into
			// the hour when they reach 60.
			int hour=(int)(time/2f);
			String[] sTime2=sTime[0].split(":");
			int hourTime=Integer.parseInt(sTime2[0]);
			int minTime=Integer.parseInt(sTime2[1]);
			if(time%2f!=0){
				if((minTime+(time%2f)*30)>=60){
					//加1小时
					hourTime+=1;
					minTime=(int)(minTime+(time%2f)*30-60);
				}else{
					minTime=(int)(minTime+(time%2f)*30);
				}
			}
			// Trace: a start of 22:30 with 2.5 hours gives time 5 and hour 2. The minutes become
			// 30+30 = 60, so the time is 23:00; then 23+2 = 25 wraps to 01, and the text is
			// "22:30~01:00". The date is not advanced past midnight.
			if(hourTime+hour>=24){
				hourTime=hourTime+hour-24;
			}else{
				hourTime+=hour;
			}
			// Zero-pads both parts to two digits.
			String sM=(hourTime<10) ? "0"+hourTime : ""+hourTime;
			String sD=(minTime<10) ? "0"+minTime : ""+minTime;
			textView2.setText(sTime[0]+"~"+sM+":"+sD);
			sTime1=sTime[0]+"~"+sM+":"+sD;
			break;
		case R.id.btwo:
			//取消
			tDialog.cancel();
			break;
		case R.id.lBack:
			this.finish();
			//还原
			overridePendingTransition(0,android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//还原
		overridePendingTransition(0,android.R.anim.slide_out_right);
	}
	
	/**
	 * 付款
	 */
	private void add() {
		// Checks run in this order, and only the first missing item is reported; textView4 stays
		// empty until an address is confirmed in the popup.
		if(editText1.getText().toString().isEmpty()){
			ToastUtil.makeText(context, "请输入约见主题", 0).show();
		}else if(textView4.getText().toString().isEmpty()){
			ToastUtil.makeText(context, "请选择地点", 0).show();
		}else if(editText2.getText().toString().isEmpty()){
			ToastUtil.makeText(context, "请输入详细地点", 0).show();
		}else if(sDate.isEmpty()){
			ToastUtil.makeText(context, "请选择时间", 0).show();
		}else if(sTime1.isEmpty()){
			ToastUtil.makeText(context, "请选择时间段", 0).show();
		}else{
			//发送网络请求
			dialog.show();
			AjaxParams params=new AjaxParams();
			params.put("counselorId", bundle.getString(BundleName._BUNDLE_GW_ADD_ID));
			params.put("content", editText1.getText().toString());
			params.put("address", textView4.getText().toString()+"-"+editText2.getText().toString());
			params.put("date", sDate);
			//开始结束
			String[] sTime2=textView2.getText().toString().split("~");
			params.put("startTime", sTime2[0]);
			params.put("endTime", sTime2[1]);
			// substring(1) strips the leading "￥" added in the bone case.
			params.put("money", textView3.getText().toString().substring(1));
			HttpAfinalUtil.web(HTTPAction.APP_ADD_INVITE, params, new HttpAfinalUtilCallBack() {
				
				@Override
				public void callBack(String msg, int code) {
					//取消弹窗
					dialog.cancel();
					// Only code 2 counts as success; any other code just closes the progress
					// dialog and leaves the form open.
					if (code==2) {
						// 约见成功
						// 成功后发送广播
						ToastUtil.makeText(context, "邀请成功！", 0).show();
						Intent intent=new Intent(BroadAction.BROADACTION_ADD_INVITE);
						// Here bundle is still the field holding the launching extras; the local
						// Bundle declared below shadows it for the payment intent.
						intent.putExtras(bundle);
						sendBroadcast(intent);
						//跳转微信支付界面
				    	JsonUtil<String> jsonUtil=new JsonUtil<>(String.class);
				    	Bundle bundle=new Bundle();
				    	bundle.putString(BundleName._BUNDLE_IS_XB_ADD, "0");//是否是购买线下约见
				    	bundle.putString(BundleName._BUNDLE_MONEY_ADD, ""+textView3.getText().toString().substring(1));//普通的钱
				    	// Reads inviteId from the response's "data" object and passes it to the
				    	// payment screen as the order number.
				    	bundle.putString(BundleName._BUNDLE_PAY_JSON, ""+jsonUtil.getKey(jsonUtil.getKey(msg, "data"), "inviteId"));//推送过来的订单编号
				    	Intent intent2=new Intent();
				    	intent2.setClass(context, WXPayEntryActivity.class);
				    	intent2.putExtras(bundle);
				    	startActivity(intent2);
				    	// Closes this form so that going back from payment does not return to it.
				    	finish();
					}
				}
			}, true);
		}
	}
	
	/*************************************************************************************/
	/************************************日期*********************************************/
	/*************************************************************************************/
	public static final String DATEPICKER_TAG = "datepicker";
	private DatePickerDialog datePickerDialog;
	
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// The picker month is zero-based, so month 0 with day 5 becomes "-01-05" after the year.
		sDate=year+"-"+((month+1)<10 ? "0"+(month+1):(month+1))+"-"+(day<10 ? "0"+day : day);
		textView1.setText(sDate);
	}
	
	/*************************************************************************************/
	/************************************地址*********************************************/
	/*************************************************************************************/
	
	//选择地址
	private void Show() {
		// viewB is shown while the popup is open and hidden again by the dismiss listener.
		viewB.setVisibility(View.VISIBLE);
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
		// The popup is built only on the first call; later calls reuse the same wheels, lists and
		// selections.
		if (popupWindow1 == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//加载数据
			data1.clear();data2.clear();data3.clear();
			dataS1.clear();dataS2.clear();dataS3.clear();
			List<AddressData> datas=DBManager.getInstance(context).queryProvince();//省市区
			for(AddressData data:datas){
				data1.add(data);
				dataS1.add(data.getName());
			}
			//加载接下来的数据
			set(true);
			//加载界面
			View view = layoutInflater.inflate(R.layout.pop_selelctaddress, null);
			// These wheels exist only in the popup layout. On the first call, set(true) runs
			// before they are assigned, so it skips its adapter updates; the adapters are created
			// here instead.
			one=(WheelView) view.findViewById(R.id.one);
			three=(WheelView) view.findViewById(R.id.three);
			two=(WheelView) view.findViewById(R.id.two);
			// 设置adapter
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, dataS1);
			one.setViewAdapter(adapter);
			one.setCyclic(false);
			ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, dataS2);
			two.setViewAdapter(adapter1);
			two.setCyclic(false);
			ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(adapter2);
			three.setCyclic(false);
			// The popup is 250dp tall and full width, and it is focusable.
			popupWindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 250), true);
			//滚动实现
			one.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					LogUtil.logE("one-->"+one.getCurrentItem());
					// Changing the province resets city and area to their first entries and
					// reloads both lists.
					one_num=one.getCurrentItem();
					two_num=0;//还原
					three_num=0;//还原
					set(true);//设置接下来的数据
				}
			});
			two.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					LogUtil.logE("two-->"+two.getCurrentItem());
					// Changing the city reloads only the area list.
					two_num=two.getCurrentItem();
					three_num=0;//还原
					set(false);//设置接下来的数据
				}
			});
			three.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {
					LogUtil.logE("three-->"+three.getCurrentItem());
					three_num=three.getCurrentItem();
				}
			});
			//确定和取消
			TextView textView1=(TextView) view.findViewById(R.id.textView1);
			TextView textView2=(TextView) view.findViewById(R.id.textView2);
			textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow1.dismiss();
					//给选中地点的数据加入到地点中
					textView4.setText(data1.get(one_num).getName()+"-"+data2.get(two_num).getName()+"-"+data3.get(three_num).getName());
				}
			});
			textView2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow1.dismiss();
				}
			});
		}
		// The dismiss listener and background are reassigned on every call, not only when the
		// popup is built.
		popupWindow1.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow1.setFocusable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// Top gravity with a y offset of screen height minus the popup height places the popup at
		// the bottom of the screen.
		if (!popupWindow1.isShowing())
			popupWindow1.showAtLocation(viewB, Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight()-DensityUtil.dip2px(context, 250));
	}
	
	/**
	 * 假如one、two、three
	 * 是true的话，进行不同的设置（one更改不仅two更改，three也要更改）
	 */
	private void set(boolean isCo) {
		// Rebuilds the city list for one_num and the area list for two_num. data1 and data2 must
		// be non-empty with those indexes in range, or get throws.
		data2.clear();data3.clear();//先移除另外两个
		dataS2.clear();dataS3.clear();
		List<AddressData> datas2=DBManager.getInstance(context).queryCityOfProvince(data1.get(one_num).getId());//选中的城市
		for(AddressData data:datas2){
			data2.add(data);
			dataS2.add(data.getName());
		}
		//three
		List<AddressData> datas3=DBManager.getInstance(context).queryAreaOfCity(data2.get(two_num).getId());//选中的地点
		for(AddressData data:datas3){
			data3.add(data);
			dataS3.add(data.getName());
		}
		// When a city has no areas, the city itself becomes the only third entry, so index 0 stays
		// valid on confirm.
		if(data3.size()==0){
			//没有下级地区时用选中的城市本身
			data3.add(data2.get(two_num));
			dataS3.add(data2.get(two_num).getName());
		}
		// isCo is true when the province changed, and only then is two's adapter replaced. The
		// null checks cover the first call from Show, which happens before the wheels are
		// inflated.
		if (isCo&&two!=null) {
			ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, dataS2);
			two.setViewAdapter(adapter1);
			two.setCyclic(false);
		}
		if (three!=null) {
			ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(adapter2);
			three.setCyclic(false);
		}
	}
}
