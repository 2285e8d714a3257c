/*
 * A list screen that shows pages of XGW records from the server, reloaded by pull-down and
 * extended by pull-up. The type and sort callbacks, the swipe gestures, the login broadcast and
 * show() all set pageNo and call getXGE. On success, getXGE replaces or appends to the shared data
 * list that the adapter draws. Focus and unfocus broadcasts edit matching rows of data in place.
 * onCreateView builds the view and registers the receiver once, and onDestroy unregisters it;
 * needRe records that a reload is owed the next time show() runs.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.GWPersonHomeActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TableThreeFrameLayout extends BaseTable2Two4 {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView1;  
	private View view;  
	private BeanAdapter adapter;   
	public TextView message;
	/**
	 * The adapter is built over this same list object, so it is only ever cleared and refilled,
	 * never reassigned; a new list would leave the adapter drawing the old one.
	 */
	private List<XGW> data = new ArrayList<XGW>();
	
	
	private WebPDialog dialog;
	

	private View viewB;

	
	/**
	 * While empty, getXGE leaves the sort parameter out of the request.
	 */
	private String sort ="";
	private String type = "";
	
	/**
	 * Replaced from the "total" key of each successful response and compared with data.size() to
	 * stop paging.
	 */
	private int total = 1;
	/**
	 * Counts from 1; a load increments it before the request, and a failed load decrements it
	 * again.
	 */
	private int pageNo = 1 ;
	/**
	 * Starts false, so a pull-up before the first successful response only shows the end-of-list
	 * toast.
	 */
	private boolean haveLoadMore = false;
	/**
	 * Set by logout, or by login while getNowShow() is not 3; cleared at the start of every
	 * response callback, failed ones included.
	 */
	private boolean needRe = false;
	private RelativeLayout relativeLayout;
	
	/**
	 * A new type filter goes back to page 1 and replaces the list instead of appending to it.
	 */
	private CallBackType backType = new CallBackType() {
		
		@Override
		public void callBack(String type) {
			TableThreeFrameLayout.this.type = type ; 
			pageNo = 1;
			getXGE(TableThreeFrameLayout.this.type,false,true);
		}
	};
	
	/**
	 * The sort value is sent with the current type, again from page 1.
	 */
	private CallBackSort sortCallBack = new CallBackSort() {
		
		@Override
		public void callBack(String type) {
			sort = type ; 
			pageNo = 1;
			getXGE(TableThreeFrameLayout.this.type,false,true);
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every row whose counselor id matches is updated, and its attention count, held as a
			// string, is parsed, shifted by one and stored back as a string.
			if(action.equals(BroadAction.BROADACTION_FOCUS_GW)){
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for(XGW wd : data){
					if(wd.getCounselorId().equals(id)){
						wd.setIsAttention("1");
						wd.setAttentionCount(Integer.parseInt(wd.getAttentionCount())+1+"");
					}
				}
				if(adapter!=null)adapter.notifyDataSetChanged();
			}else if(action.equals(BroadAction.BROADACTION_UNFOCUS_GW)){
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for(XGW wd : data){
					if(wd.getCounselorId().equals(id)){
						wd.setIsAttention("0");
						wd.setAttentionCount(Integer.parseInt(wd.getAttentionCount())-1+"");
					}
				}
				if(adapter!=null)adapter.notifyDataSetChanged();
			}else if(action.equals(BroadAction.BROADACTION_USER_LOGIN)){
				// The list reloads at once only when getNowShow() returns 3; otherwise the reload
				// waits for show().
				int n = ((MainActivity)getActivity()).getNowShow();
				LogUtil.logE("n---->"+n);
				if(n==3){
					pageNo = 1;
					getXGE(type,false,true);
				}else{
					needRe = true;
				}
			}else if(action.equals(BroadAction.BROADACTION_USER_LOGOUT)){
				needRe = true;
			}
		}
	};


	
	/**
	 * 默认构造函数
	 */
	public TableThreeFrameLayout(){	 
	}

	/**
	 * 含一个参数的构造函数
	 */
	public TableThreeFrameLayout(Context context) {
		super(context);
		// Only this constructor creates the dialog here; the default-constructor path creates it
		// in onCreateView once context is known.
		dialog = new WebPDialog(context);
	}
	
	@SuppressLint("ResourceAsColor") private void set(){
		swipeRefreshLayout .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				pageNo = 1;
				getXGE(type,false,true);
			}});
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// haveLoadMore is set only by getXGE, so pull-up asks for the next page only after
				// a response left more rows to fetch.
				if(haveLoadMore){
					pageNo ++;
					getXGE(type, true, false);
				}else{
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					// Without this, the load indicator would keep spinning, since no request runs
					// to clear it.
					swipeRefreshLayout.setLoading(false);
				}
			}
		});

		swipeRefreshLayout.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2],  AppConfig.colors[3]);//设定颜色方案
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);//刷新方式 RefreshOnly表示只能下拉 , LoadOnly表示只能上拉 , BOTH则都可以
		swipeRefreshLayout.setLoadNoFull(true);//表示是否占满全屏幕
	 }
	
	 



	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	 }
	 
	 public void onResume() {
		LogUtil.logE("-----onResume------");
		super.onResume();
	 }
	 
	 /**
	  * Does nothing before onCreateView has built the view, so swipe views and listView1 exist
	  * whenever a reload runs from here.
	  */
	 public void show(){
		 if(view!=null){
			 if(needRe){
				 pageNo = 1;
				getXGE(type,false,true);
			 }
		 }
	 }
	 
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 if(view == null){//只在视图为null时初始化
				if(context == null){//没有通过带context的构造函数创建时这里的context为null
					//这里用MainActivity的getContext()方法来获取context
					context = ((MainActivity)getActivity()).getContext();
					dialog = new WebPDialog(context);
					this.context = context;
				}
				view = inflater.inflate(R.layout.frame_tablethree, null);
				set(view,"响行家");
				initComponent(view);
				// The view taken from MainActivity goes to the base class before its filter
				// callbacks are set.
				viewB = ((MainActivity)context).viewB();
				setViewB(viewB);
				set();
				setCallBack(backType, sortCallBack);
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						Bundle b = new Bundle();
						b.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
						// The position indexes data directly, and the record is cast to
						// Serializable to pass through the Bundle.
						b.putSerializable(BundleName._BUNDLE_XGW_INFO, (Serializable) data.get(position));
						Intent i = new Intent(context,GWPersonHomeActivity.class);
						i.putExtras(b);
						startActivity(i);
						((Activity)context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					}
				});
				IntentFilter filter = new IntentFilter();
				filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
				filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
				filter.addAction(BroadAction.BROADACTION_USER_LOGIN);
				filter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
				// Registered once together with the view; onDestroy must unregister it against the
				// same context.
				context.registerReceiver(receiver, filter);
			}
		    //每次进来之后都应该删除自己的父节点因为它只需要被添加进主加载布局文件一次
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
			return view;
		 
	  }    
	
	 public void onDestroy() {
		 super.onDestroy();
		 // unregisterReceiver throws if the receiver was never registered, for example when
		 // onCreateView never ran, so the exception is swallowed.
		 try {
			context.unregisterReceiver(receiver); //不用这个广播了之后应该立即注销它
		} catch (Exception e) {}
	 }


	 
	 /**
	  * 获取行家列表
	  * @param type
	  * @param isLoad
	  * @param isReset
	  */
	 private void getXGE(String type,final boolean isLoad,final boolean isReset){
				// The dialog shows before the request, and the response callback cancels it first,
				// whatever the result code.
				dialog.show();
				AjaxParams params = new AjaxParams();
				params.put("pageNo", pageNo+"");
				params.put("pageSize", AppConfig.PAGESIZE);
				if(!sort.isEmpty()){
					params.put("sort", sort);
				}
				// The type is always sent, even when it is the empty initial value.
				params.put("type", type);
				HttpAfinalUtil.web(HTTPAction.APP_LISTCOUNSELOR, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						needRe = false;
						dialog.cancel();
						LogUtil.logE(msg);
						swipeRefreshLayout.setLoading(false);
						swipeRefreshLayout.setRefreshing(false);
						// Only code 2 is parsed; with any other code, data, total and haveLoadMore
						// stay as they were.
						if(code == 2){
							listView1.setVisibility(View.VISIBLE);
							JsonUtil<XGW> jsonUtil = new JsonUtil<XGW>(XGW.class);
	 						String dataS = jsonUtil.getKey(msg, "data");
	 						total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
	 						// A refresh or filter change (isLoad false) empties the list so page 1
	 						// replaces it; a load keeps the rows and appends.
	 						if(!isLoad){
		 						data.clear();
	 						}
	 						List<XGW> xwgs = jsonUtil.getJsonListBean(jsonUtil.getKey(dataS, "counselors"), null);
	 						data.addAll(xwgs);
	 						haveLoadMore = true;
	 						// More pages are offered until the list size equals total exactly, or
	 						// a page comes back empty. With total 23 and pageSize 10, pages 1 and 2
	 						// give 20 items and page 3 brings the list to 23, which stops loading.
	 						if(data.size() == total || xwgs.isEmpty()){
								haveLoadMore = false;
							}
	 						// The empty-data toast follows the append, so it shows only when the
	 						// whole list is empty, not when a later page is.
	 						if(data.size()==0){
	 							ToastUtil.makeText(context, "暂无数据", 0).show();
	 						}
	 						// The adapter is built on the first successful response, with
	 						// item_table_three as its row layout.
	 						if(adapter == null){
	 							adapter = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {
								
								@Override
								public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
									// The row is read back from data by position rather than from
									// item.
									final XGW xgw = data.get(postion);
									ImageLoadUtils.loadImage(xgw.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWOptions);
									holder.tvs.get(0).setText(xgw.getTitle());
									holder.tvs.get(1).setText(xgw.getName()+"\u3000"+xgw.getCompany()+" "+xgw.getPosition());
									holder.tvs.get(3).setText(xgw.getTag());
									holder.tvs.get(4).setText(xgw.getAnswerCount()+"回答  "+xgw.getAttentionCount()+"关注  "+xgw.getInviteCount()+"邀请");
									if(xgw.getIsAttention().equals("1")){
										holder.ivs.get(1).setVisibility(View.GONE);
										holder.tvs.get(2).setText("已关注");
									}else{
										holder.ivs.get(1).setVisibility(View.VISIBLE);
										holder.tvs.get(2).setText("关注");
									}
									// The click only sends the focus or unfocus request; the row's
									// state changes later, when the matching broadcast reaches the
									// receiver.
									holder.res.get(0).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FocusOrUnUtil focusOrUnUtil =  new FocusOrUnUtil(context);
											if(xgw.getIsAttention().equals("1")){
												focusOrUnUtil.unFocus("1", xgw.getCounselorId());
											}else{
												focusOrUnUtil.focus("1", xgw.getCounselorId());
											}
										}
									});
								}
							},R.layout.item_table_three);
	 							listView1.setAdapter(adapter);
	 						}else{
	 							// On a reset the adapter is attached again, so the list is rebuilt
	 							// from its first row; an appended page only notifies the adapter,
	 							// so the scroll position stays.
	 							if(isReset){
	 								LogUtil.logE("isReset--->true");
	 								listView1.setAdapter(adapter);
	 							}else{
	 								LogUtil.logE("isReset--->false");
	 								adapter.notifyDataSetChanged();
	 							}
	 						}
						}else if(isLoad){
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				},true);
	 }

}
