/*
 * Builds the home tab of the main screen: a pull-to-refresh list whose header holds a banner
 * gallery with indicator dots, three question cards and three video cards, followed by a list of
 * users who can be followed or unfollowed. getHome fetches one JSON response, clears and refills
 * the four data lists, then InitFocusIndicatorContainer rebuilds the gallery and setDta fills the
 * header cards and the user list adapter. The inflated view is cached, so setup and the first
 * request run once however often onCreateView is called. A broadcast receiver, registered in
 * onCreateView and unregistered in onDestroy, keeps follow state in step and marks the data stale
 * on login or logout so that show() or an immediate reload refreshes it.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.AddQuestionActivity;
import cn.edu.brarador.activity.AdvertHDActivity;
import cn.edu.brarador.activity.AdvertInfoActivity;
import cn.edu.brarador.activity.GWPersonHomeActivity;
import cn.edu.brarador.activity.HomeGoodActivity;
import cn.edu.brarador.activity.LoginActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.activity.SearchActivity;
import cn.edu.brarador.activity.VideoActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.adapter.BeanAdapter.ItemHandleCallBack;
import cn.edu.brarador.adapter.BeanAdapter.ViewHolder;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.Advert;
import cn.edu.brarador.bean.HomeUser;
import cn.edu.brarador.bean.HomeVideo;
import cn.edu.brarador.bean.HomeWD;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.MyGallery;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class TableOneFrameLayout extends BaseFrame {
	
	/**
	 * Set by the one- and two-argument constructors, or taken from MainActivity in onCreateView
	 * when the no-argument constructor was used; that path also copies it into the base class
	 * field.
	 */
	private Context context;
	private View view,headView;
	private TextView title;
	public TextView message;
	private ListView listView1;
	private ImageView imageView1,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8;
	private MyGallery myGallery;
	private TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView14,textView15,textView8,textView9,textView10,textView11,textView12,textView13;
	private LinearLayout.LayoutParams layoutParams12;
	private LinearLayout ll1,ll2,ll_focus_indicator_container;
	private RelativeLayout addQ,viewpager;
	/**
	 * Index of the dot currently drawn as selected; it doubles as the dot's view id because dots
	 * get ids 0 to n-1, and it is reset to 0 whenever the dots are rebuilt.
	 */
	private int preSelImgIndex = 0;
	/**
	 * These three lists and binners are only cleared and refilled, never reassigned, so the
	 * adapters and click handlers that read them by index always see the current response.
	 */
	private List<HomeVideo> vData = new ArrayList<HomeVideo>();
	private List<HomeUser> GWdata = new ArrayList<HomeUser>();
	private List<HomeWD> WDdata = new ArrayList<HomeWD>();
	/**
	 * Leaves context, webPDialog and callBackFrame null; onCreateView and onClick fill them in
	 * from MainActivity.
	 */
	public TableOneFrameLayout() {
		super();
	}

	public TableOneFrameLayout(Context context) {
		super(context);
		this.context = context;
		webPDialog = new WebPDialog(context);
	}
	
	/**
	 * The callback receives the numeric requests that onClick forwards from the header text views.
	 */
	public TableOneFrameLayout(Context context,MainActivity.CallBackFrame call) {
		super(context);
		this.context = context;
		webPDialog = new WebPDialog(context);
		this.callBackFrame = call;
	}
	

	/**
	 * Pull-to-refresh container; getHome's callback clears both its loading and refreshing flags
	 * whatever the result code.
	 */
	private SwipeRefreshLayout bgafl;
	private RelativeLayout ee;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	@Override
	public void onResume() {
		LogUtil.logE("-----onResume------");
		super.onResume();
	}
	private WebPDialog webPDialog;
	private MainActivity.CallBackFrame callBackFrame;
	/**
	 * True when a login or logout happened while this tab was not the one being shown; show()
	 * reloads in that case, and every getHome response sets it back to false.
	 */
	private boolean needRe = false;
	/**
	 * Does nothing before onCreateView has built the view, since the first load happens there, and
	 * nothing when the data is not stale.
	 */
	public void show(){
		if(view!=null&&needRe){
			getHome();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//控件加载和适配默认值
		if(view==null){
		// Everything inside this block runs only on the first call; later calls reuse the same
		// view, listeners, receiver registration and loaded data.
		view = inflater.inflate(R.layout.frame_tableone, null);

		// Context is still null only when the no-argument constructor was used, so the dialog is
		// created here instead.
		if(context==null){
			context = ((MainActivity)getActivity()).getContext();
			webPDialog = new WebPDialog(context);
			super.context = context;
			
		}
		
		headView = inflater.inflate(R.layout.head_table_one, null);
		initComponent(view);
		initComponent(headView);
		// The header is added as not selectable and shifts list positions by one: position 0 is
		// the header and the user at GWdata index i sits at position i + 1.
		listView1.addHeaderView(headView,null,false);
		title.setText("首页");
		imageView1.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView14.setOnClickListener(this);
		textView15.setOnClickListener(this);
		addQ.setOnClickListener(this);
		
		
		set();
		// The first request is sent only after the views are bound and the refresh control is
		// configured, because its callback writes to all of them.
		getHome();
		
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		filter2.addAction(BroadAction.BROADACTION_FOCUS_GW);
		filter2.addAction(BroadAction.BROADACTION_USER_LOGIN);
		filter2.addAction(BroadAction.BROADACTION_USER_LOGOUT);
		// Registered once per cached view; onDestroy unregisters it from the same context.
		context.registerReceiver(focusReceiver, filter2);
		
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the header are ignored; for any other row, position 3 maps to GWdata
				// index 2.
				if(position==0){
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
				HomeUser xgw1 = GWdata.get(position-1);
				// Copies the HomeUser fields into an XGW, which is what the profile screen
				// receives through the bundle.
				XGW xgw = new XGW(xgw1.getIsAttention(), xgw1.getPosition(), xgw1.getDescription(), xgw1.getAnswerCount(), xgw1.getAttentionCount(), xgw1.getTag(),
						xgw1.getInviteCount(), xgw1.getCompany(), xgw1.getName(), xgw1.getAvatar(), xgw1.getUserId());
				bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
				if(TableOneFrameLayout.this.context==null){
					TableOneFrameLayout.this.context = getContext();
				}
				Intent intent = new Intent(TableOneFrameLayout.this.context,GWPersonHomeActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				((Activity) TableOneFrameLayout.this.context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		}
        // The cached view may still be attached to a container from an earlier call; Android
        // refuses to add a view that already has a parent, so it is detached before being
        // returned.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
		return view;
	}

	@Override
	public void onClick(View v) {
		// When no callback came through the constructor it is fetched lazily from MainActivity on
		// the first click.
		if(callBackFrame==null){
			callBackFrame = ((MainActivity)getActivity()).getCall();
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView1:
		{
			Intent intent = new Intent(context,SearchActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		// Each of these three text views hands a fixed number (3, 4 or 2) to the host callback
		// unchanged; nothing happens if no callback is available.
		case R.id.textView14:
		{
			if(callBackFrame!=null){
				callBackFrame.callBack(3);
			}
		}
		break;
		case R.id.textView15:
		{
			if(callBackFrame!=null){
				callBackFrame.callBack(4);
			}
		}
		break;
		case R.id.textView1:
		{
			if(callBackFrame!=null){
				callBackFrame.callBack(2);
			}
		}
		break;
		case R.id.addQ:
		{
			// Without a logged-in user NoLogin is called and the question screen is not opened.
			if(AppConfig.user == null){
				MyApplication.getInstance().NoLogin(context);
				return;
			}
			Intent intent = new Intent(context,AddQuestionActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		case R.id.imageView3:
		{
			// The three question cards map to WDdata indices 0, 1 and 2; setDta attaches their
			// click listeners only when that many questions were loaded.
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_ID, WDdata.get(0).getProblemHomeId());
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_NAME, WDdata.get(0).getHomeTitle());
			Intent intent = new Intent(context,HomeGoodActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		case R.id.imageView4:
		{
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_ID, WDdata.get(1).getProblemHomeId());
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_NAME, WDdata.get(1).getHomeTitle());
			Intent intent = new Intent(context,HomeGoodActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		case R.id.imageView5:
		{
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_ID, WDdata.get(2).getProblemHomeId());
			bundle.putString(BundleName._BUNDLE_HOME_GOOD_NAME, WDdata.get(2).getHomeTitle());
			Intent intent = new Intent(context,HomeGoodActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}

		break;
		case R.id.imageView6:
		{
			// The three video cards map to vData indices 0, 1 and 2 in the same way, passing only
			// the video id to VideoActivity.
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_VIDEO_ID, vData.get(0).getVideoId());
			Intent intent = new Intent(context,VideoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		case R.id.imageView7:
		{
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_VIDEO_ID, vData.get(1).getVideoId());
			Intent intent = new Intent(context,VideoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		case R.id.imageView8:
		{
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_VIDEO_ID, vData.get(2).getVideoId());
			Intent intent = new Intent(context,VideoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		break;
		default:
			break;
		}
	}
	
	
	private List<String> data = new ArrayList<String>();
	private List<Advert> binners = new ArrayList<Advert>();
	/**
	 * Rebuilds the banner area from binners: it sizes the gallery, recreates one indicator dot per
	 * banner, binds the adapter and installs the click routing, so it must run after binners has
	 * been refilled.
	 */
	private void InitFocusIndicatorContainer() {
		//设置轮播图的平展比例
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Integer division gives half the screen width, rounded down in steps of two: width 1080
		// gives 270 * 2 = 540, and width 1083 also gives 540.
		int height = (width/4*2);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
 		viewpager.setLayoutParams(layoutParams);
		
		ll_focus_indicator_container.removeAllViews();//先移除所有的ImageView，否则notify时会出现重复添加
		// The new dots start from the first one.
		preSelImgIndex = 0;
		// The selection listener is attached only when there are at least two banners, since a
		// single banner has no other dot to move to.
		if(binners.size()>1)
		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int selIndex, long arg3) {
					try {
						// Gallery positions can run past the banner count, so they are reduced
						// modulo it: with 3 banners, position 7 lights dot 1 and turns the
						// previous dot white; any failure while updating the dots is ignored.
						int index = selIndex % binners.size();
 
						ImageView sel_img = (ImageView)ll_focus_indicator_container.findViewById(preSelImgIndex);
						sel_img.setImageResource(R.drawable.yuan_white);
						sel_img = (ImageView)ll_focus_indicator_container.findViewById(index);
						sel_img.setImageResource(R.drawable.yuan_theme);
						preSelImgIndex = index;
						
					} catch (Exception e) {
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		// Each dot is a 30 by 30 pixel image with 5 pixels of padding and an id equal to its
		// index, which is what lets findViewById(index) find it; all start white.
		for (int i = 0; i < binners.size(); i++) {
			//点
			ImageView dot = new ImageView(getActivity());
			dot.setId(i);
			dot.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(30,30);

			dot.setLayoutParams(dotParams);
			dot.setPadding(5,5, 5,5);
			dot.setImageResource(R.drawable.yuan_white);
			ll_focus_indicator_container.addView(dot);

		}
		// With no banners the gallery is hidden entirely, and it shows again with the next banners.
		if(binners.size()>0){
			BeanAdapter adapter = new BeanAdapter(context, binners, new ItemHandleCallBack() {
				
				@Override
				public void handle(ViewHolder holder, Object item, int postion) {
					// The position is reduced modulo the banner count, so any position the gallery
					// asks for maps back to an existing banner.
					ImageLoadUtils.loadImage(binners.get(postion%binners.size()).getImage(), holder.ivs.get(0));
					holder.tvs.get(0).setText(binners.get(postion%binners.size()).getTitle());
				}
			},R.layout.item_binner);
			myGallery.setAdapter(adapter);
			myGallery.setVisibility(View.VISIBLE);
		}else{
			myGallery.setVisibility(View.GONE);
		}
 
		myGallery.setSoundEffectsEnabled(false);
		myGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The banner type string selects the action: "0" opens the advert details, "2"
				// opens login or shows a toast when already logged in, "1" opens the activity
				// screen, "3" opens a question; any other type does nothing.
				if(binners.get(position%binners.size()).getType().equals("0")){
					Bundle bundle = new Bundle();
					bundle.putSerializable(BundleName._BUNDLE_ADVRERT, (Serializable)binners.get(position%binners.size()));
					Intent intent = new Intent(context,AdvertInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}else if (binners.get(position%binners.size()).getType().equals("2")) {
					if(AppConfig.user==null){
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
						((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					}else{
						ToastUtil.makeText(context, "你已经登录了，不需要再去登录哦！", 0).show();
					}
				}else if (binners.get(position%binners.size()).getType().equals("1")) {
					Bundle bundle = new Bundle();
					JsonUtil<String> JsonUtil = new JsonUtil<String>(String.class);
					bundle.putSerializable(BundleName._BUNDLE_ADVRERT, (Serializable)binners.get(position%binners.size()));
					// The extra type is read from the "type" key of the banner's extras JSON
					// string.
					bundle.putSerializable(BundleName._BUNDLE_ADVERT_HD_TYPE,JsonUtil.getKey(binners.get(position%binners.size()).getExtras(), "type"));
					Intent intent = new Intent(context,AdvertHDActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}else if (binners.get(position%binners.size()).getType().equals("3")) {
					JsonUtil<String> JsonUtil = new JsonUtil<String>(String.class);
					Bundle bundle = new Bundle();
					// The question id comes from the "problemId" key of the banner's extras JSON
					// string.
					bundle.putString(BundleName._BUNDLE_PROBLEM_ID, JsonUtil.getKey(binners.get(position%binners.size()).getExtras(), "problemId"));
					Intent intent = new Intent(context,XWDInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});
 
	}
	/**
	 * Shows the loading dialog and posts empty parameters to the home info endpoint; the third
	 * argument to web is passed as true.
	 */
	private void getHome(){
		webPDialog.show();
		AjaxParams params = new AjaxParams();
		HttpAfinalUtil.web(HTTPAction.APP_HOME_INFO, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			
			@Override
			public void callBack(String msg, int code) {
				// These resets run for every result code, so the dialog and refresh spinner never
				// stay up after a failed request.
				needRe = false;
				bgafl.setLoading(false);
				bgafl.setRefreshing(false);
				webPDialog.cancel();
				LogUtil.logE(msg);
				// Only code 2 replaces the data; with any other code the previously loaded content
				// stays on screen.
				if(code==2){
					listView1.setVisibility(View.VISIBLE);
					// All four lists are emptied first, so a refresh replaces the content instead
					// of appending duplicates.
					binners.clear();
					vData.clear();
					GWdata.clear();
					WDdata.clear();
					JsonUtil<Advert> jsonUtil1 = new JsonUtil<Advert>(Advert.class);
					// msg is replaced by its "data" object, and the keys "adverts", "problems",
					// "videos" and "users" are all read from inside it.
					msg = jsonUtil1.getKey(msg, "data");
					String temp = jsonUtil1.getKey(msg, "adverts");
					List<Advert> temp_1 = jsonUtil1.getJsonListBean(temp, null);
					binners.addAll(temp_1);
					// The gallery is rebuilt right after binners is filled, before the remaining
					// lists are parsed, because it depends only on the banners.
					InitFocusIndicatorContainer();

					
					JsonUtil<HomeWD> jsonUtil = new JsonUtil<HomeWD>(HomeWD.class);
					temp = jsonUtil.getKey(msg, "problems");
					List<HomeWD> temp_2 = jsonUtil.getJsonListBean(temp, null);
					WDdata.addAll(temp_2);
					JsonUtil<HomeVideo> jsonUtil2 = new JsonUtil<>(HomeVideo.class);
					temp = jsonUtil.getKey(msg, "videos");
					List<HomeVideo> temp_3 = jsonUtil2.getJsonListBean(temp, null);
					vData.addAll(temp_3);
					JsonUtil<HomeUser> jsonUtil3 = new JsonUtil<>(HomeUser.class);
					temp = jsonUtil.getKey(msg, "users");
					List<HomeUser> temp_4= jsonUtil3.getJsonListBean(temp, null);
					GWdata.addAll(temp_4);
					// Runs once all four lists are filled, since it reads WDdata, vData and
					// GWdata.
					setDta();
				}
 
			}
		}, true);
	}
	/**
	 * Fills the six header cards from the first three questions and first three videos and binds
	 * or refreshes the user list adapter.
	 */
	private void setDta(){
		//设置首页第一个标题的比例
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = (width/4*3);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);

		// The large card is full width with half its height: width 1080 gives 540; the small cards
		// use half of the width less 10dp at a 3:4 ratio, so with a 10dp margin of 30 px the
		// height is (1080 - 30) / 2 / 4 * 3 = 393.
		layoutParams12 = new LayoutParams(LayoutParams.MATCH_PARENT, (width/4*2));
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ((width-DensityUtil.dip2px(context, 10))/2/4*3));
		
		// Every card is hidden first, so cards from an earlier, longer response do not stay
		// visible when fewer items arrive.
		imageView3.setVisibility(View.GONE);
		imageView4.setVisibility(View.GONE);
		imageView5.setVisibility(View.GONE);
		imageView6.setVisibility(View.GONE);
		imageView7.setVisibility(View.GONE);
		imageView8.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		textView3.setVisibility(View.GONE);
		textView4.setVisibility(View.GONE);
		textView5.setVisibility(View.GONE);
		textView6.setVisibility(View.GONE);
		textView7.setVisibility(View.GONE);
		textView8.setVisibility(View.GONE);
		textView9.setVisibility(View.GONE);
		textView10.setVisibility(View.GONE);
		textView11.setVisibility(View.GONE);
		textView12.setVisibility(View.GONE);
		textView13.setVisibility(View.GONE);
		// Question 0 gets the large layout and questions 1 and 2 the small one; each card is shown
		// and made clickable only when its item exists.
		if(WDdata.size()>=1){
			imageView3.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.VISIBLE);
			textView3.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(WDdata.get(0).getHomeImage(), imageView3);
			imageView3.setLayoutParams(layoutParams12);
			textView2.setText(WDdata.get(0).getHomeTitle());
			textView3.setText(WDdata.get(0).getHomeDesc());
			imageView3.setOnClickListener(this);
		}
		if(WDdata.size()>=2){
			imageView4.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			textView5.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(WDdata.get(1).getHomeImage(), imageView4);
			imageView4.setLayoutParams(layoutParams);
			textView4.setText(WDdata.get(1).getHomeTitle());
			textView5.setText(WDdata.get(1).getHomeDesc());
			imageView4.setOnClickListener(this);
		}
		if(WDdata.size()>=3){
			imageView5.setVisibility(View.VISIBLE);
			textView6.setVisibility(View.VISIBLE);
			textView7.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(WDdata.get(2).getHomeImage(), imageView5);
			imageView5.setLayoutParams(layoutParams);
			textView6.setText(WDdata.get(2).getHomeTitle());
			textView7.setText(WDdata.get(2).getHomeDesc());
			imageView5.setOnClickListener(this);
		}
		// Videos follow the same pattern: item 0 is large and items 1 and 2 are small.
		if(vData.size()>=1){
			imageView6.setVisibility(View.VISIBLE);
			textView8.setVisibility(View.VISIBLE);
			textView9.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(vData.get(0).getHomeImage(), imageView6);
			imageView6.setLayoutParams(layoutParams12);
			textView8.setText(vData.get(0).getHomeTitle());
			textView9.setText(vData.get(0).getHomeDesc());
			imageView6.setOnClickListener(this);
		}
		if(vData.size()>=2){
			imageView7.setVisibility(View.VISIBLE);
			textView10.setVisibility(View.VISIBLE);
			textView11.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(vData.get(1).getHomeImage(), imageView7);
			imageView7.setLayoutParams(layoutParams);
			textView10.setText(vData.get(1).getHomeTitle());
			textView11.setText(vData.get(1).getHomeDesc());
			imageView7.setOnClickListener(this);
		}
		if(vData.size()>=3){
			imageView8.setVisibility(View.VISIBLE);
			textView12.setVisibility(View.VISIBLE);
			textView13.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImage(vData.get(2).getHomeImage(), imageView8);
			imageView8.setLayoutParams(layoutParams);
			textView12.setText(vData.get(2).getHomeTitle());
			textView13.setText(vData.get(2).getHomeDesc());
			imageView8.setOnClickListener(this);
		}
		

		
		// The adapter is created once over GWdata; later loads refill that same list, so a notify
		// is enough to redraw it.
		if(beanAdapter==null){
			beanAdapter = new BeanAdapter(context, GWdata,new ItemHandleCallBack() {
				
				@Override
				public void handle(final ViewHolder holder, Object item, int postion) {
					final HomeUser xgw = GWdata.get(postion);
					ImageLoadUtils.loadImage(xgw.getAvatar(), holder.ivs.get(0));
					holder.tvs.get(0).setText(xgw.getDescription());
					holder.tvs.get(1).setText(xgw.getName()+"　"+xgw.getCompany()+" "+xgw.getPosition());
					holder.tvs.get(3).setText(xgw.getTag());
					holder.tvs.get(4).setText(xgw.getAnswerCount()+"回答  "+xgw.getAttentionCount()+"关注  "+xgw.getInviteCount()+"邀请");
					// An attention value of "1" means the user is already followed: the follow
					// icon is hidden and the text switches to the unfollow string.
					if(xgw.getIsAttention().equals("1")){
						holder.ivs.get(1).setVisibility(View.GONE);
						holder.tvs.get(2).setText(R.string.un_focus);
					}else{
						holder.ivs.get(1).setVisibility(View.VISIBLE);
						holder.tvs.get(2).setText("关注");
					}
					// The tap only sends the follow or unfollow request; the row changes when
					// focusReceiver gets the matching broadcast and updates GWdata.
					holder.res.get(0).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(TableOneFrameLayout.this.context);
							if(xgw.getIsAttention().equals("1")){
								focusOrUnUtil.unFocus("1",xgw.getUserId());
							}else{
								focusOrUnUtil.focus("1",xgw.getUserId());
							}
						}
					});
				}
			},R.layout.item_table_one_yxhj);
			listView1.setAdapter(beanAdapter);
		}else{
			beanAdapter.notifyDataSetChanged();
		}
	}
	private BeanAdapter beanAdapter;
	/**
	 * Follow and unfollow broadcasts set the attention flag on every user whose id matches and
	 * redraw the list; login and logout broadcasts decide whether the home data must be reloaded.
	 */
	private BroadcastReceiver focusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(BroadAction.BROADACTION_FOCUS_GW)){
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (HomeUser ty : GWdata) {
					if(ty.getUserId().equals(id)){
						ty.setIsAttention("1");
					}
				}
				if(beanAdapter!=null){
					beanAdapter.notifyDataSetChanged();
				}
			}else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (HomeUser ty : GWdata) {
					if(ty.getUserId().equals(id)){
						ty.setIsAttention("0");
					}
				}
				if(beanAdapter!=null){
					beanAdapter.notifyDataSetChanged();
				}
			}else if (action.equals(BroadAction.BROADACTION_USER_LOGIN)){
				// Reloads at once only when getNowShow returns 1; with any other value the reload
				// waits for show().
				int n = ((MainActivity)getActivity()).getNowShow();
				LogUtil.logE("n---->"+n);
				if(n==1){
					getHome();
				}else{
					needRe = true;
				}
			}else if (action.equals(BroadAction.BROADACTION_USER_LOGOUT)){
				// Logout only marks the data stale; nothing is requested until show() is called.
				needRe = true;
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			context.unregisterReceiver(focusReceiver);
		} catch (Exception e) {
		}

	}
	@SuppressLint("ResourceAsColor")
	private void set(){
		bgafl.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getHome();
			}
		});
		bgafl.setColor(AppConfig.colors[0],AppConfig.colors[1],AppConfig.colors[2],AppConfig.colors[3]);
		bgafl.setMode(Mode.PULL_FROM_START);
		bgafl.setLoadNoFull(true);
	}
}
