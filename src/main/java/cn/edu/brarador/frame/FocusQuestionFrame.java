/*
 * Shows a paged list of followed questions fetched from the server without an id parameter, and
 * keeps it in step with broadcasts. onCreateView inflates the layout once, wires the refresh
 * listeners, requests page 1 and registers a receiver for focus, unfocus and delete-question
 * actions, which onDestroy unregisters. The getListOne() callback fills the shared data list and
 * calls setAdapter(), which builds one BeanAdapter over that list. The receiver changes the same
 * list in place: a focus adds one to a row's attention count, an unfocus removes the row and
 * reloads from page 1, and a delete marks the row so it shows its alternate layout.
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

import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.FocusWT;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class FocusQuestionFrame extends BaseFrame {
	
	private ListView list;
	private RelativeLayout emptyLayout;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * The adapter holds this same list instance, so both fetch results and receiver edits show up
	 * after a notify.
	 */
	private List<FocusWT> data=new ArrayList<FocusWT>();
	private BeanAdapter adapter;
	
	private View view;
	
	private int total=1;
	private int pageNo=1;
	/**
	 * Stays false until the first successful response, so a pull-up before then only shows the
	 * bottom toast.
	 */
	private boolean haveLoadMore=false;

	private WebPDialog webPDialog;
	

	/**
	 * The receiver's onReceive parameter shadows this field, so the receiver uses the broadcast's
	 * context, not this one.
	 */
	public Context context;
	public FocusQuestionFrame(){}
	public FocusQuestionFrame(Context context) {
		super(context);
		this.context=context;
		webPDialog=new WebPDialog(context);
	}

	@SuppressLint("ResourceAsColor")
	private void set(){
		//这个是下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down clears the list and re-attaches the adapter through
				// getListOne(false, true).
				pageNo=1;
				getListOne(false,true);
			}
		});
		//这个是加载更多数据,上拉加载
		refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// When haveLoadMore is false no request is sent, so the loading indicator has to
				// be stopped here.
				if(haveLoadMore){
					++pageNo;
					getListOne(true,false);
				}else{
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					refreshLayout.setLoading(false);
				}
			}
		});
		//设置主题颜色
		refreshLayout.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2], AppConfig.colors[3]);
		//设置上拉和下拉都是可用
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		//设置当内容不填充的时候可是加载更多
		refreshLayout.setLoadNoFull(true);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, for example when no view
		// was created. The exception is ignored.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration happens inside this block, so the cached view means the receiver is
		// registered once, matching the single unregister in onDestroy.
		if(view==null){
			view=inflater.inflate(R.layout.frame_list, null);
			list=(ListView) view.findViewById(R.id.list);
			emptyLayout=(RelativeLayout) view.findViewById(R.id.ee);
			refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.bgafl);
			// message is not declared in this class, so it is the field inherited from BaseFrame.
			message=(TextView) view.findViewById(R.id.message);
			if(context==null){
				context=getActivity();
				webPDialog=new WebPDialog(context);
			}
			set();
			getListOne(false, true);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			IntentFilter filter=new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_DELETE_QUESTION);
			// The receiver is registered on the activity context, and onDestroy unregisters it
			// through that same field.
			context.registerReceiver(receiver, filter);
		}
		ViewGroup parent = (ViewGroup) view.getParent();		
		if (parent != null) {		
			parent.removeView(view);		
		}		
		return view;
	}
	private void getListOne(final boolean isLoad,final boolean isReset){
		// The dialog is shown for each request, and the callback cancels it.
		webPDialog.show();
		AjaxParams params=new AjaxParams();
		params.put("pageNo",pageNo+"");
		params.put("pageSize","10");
		HttpAfinalUtil.web(HTTPAction.APP_LIST_FOCUS_PROBLEM,params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			@Override
			public void callBack(String msg, int code) {
				webPDialog.cancel();
				LogUtil.logE(msg);
				refreshLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				// Only code 2 counts as success. A failed pull-up load rolls pageNo back.
				if(code==2){
					list.setVisibility(View.VISIBLE);
					JsonUtil<FocusWT> jsonUtil=new JsonUtil<FocusWT>(FocusWT.class);
					String dataS=jsonUtil.getKey(msg, "data");
					total=Integer.parseInt(jsonUtil.getKey(dataS,"total"));
					if(!isLoad){
						data.clear();
					}
					// No key list is passed here, while FCTWQuestionFrame passes answerCount and
					// attentionCount.
					List<FocusWT> xwgs=jsonUtil.getJsonListBean(jsonUtil.getKey(dataS,"problems"), null);
					data.addAll(xwgs);
					haveLoadMore=true;
					// With total 23 and 10 rows per page, the sizes go 10, 20, 23. Only at 23 does
					// loading more stop.
					if(data.size()==total){
						haveLoadMore=false;
					}
					if(data.size()==0){
						ToastUtil.makeText(context, "暂无数据", 0).show();
					}
					setAdapter(isReset);
				}else if(isLoad){
					// The page that failed is asked for again by the next load.
					pageNo--;
				}
			}
		}, true);
	}
	private void setAdapter(boolean isReset){
		if(adapter==null){
			adapter=new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {
				
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
					// The item is captured as final so the click listener opens the question this
					// row was bound to.
					final FocusWT xgw=data.get(postion);
					holder.tvs.get(0).setText(xgw.getTitle());
					// Renders, for example, "3人回答  5人关注" from the two counts, which are stored as
					// strings.
					holder.tvs.get(1).setText(xgw.getAnswerCount() + "人回答  " + xgw.getAttentionCount() + "人关注");
					// A del of "1" shows the second layout and hides the first, which is the one
					// that carries the click listener.
					if(xgw.getDel().equals("1")){
						holder.lls.get(1).setVisibility(View.VISIBLE);
						holder.lls.get(0).setVisibility(View.GONE);
					}else{
						holder.lls.get(1).setVisibility(View.GONE);
						holder.lls.get(0).setVisibility(View.VISIBLE);
					}
					holder.lls.get(0).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString(BundleName._BUNDLE_PROBLEM_ID,xgw.getProblemId());
							Intent intent=new Intent(context,XWDInfoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);		
							((Activity)context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						}
					});
				}
			}, R.layout.item_focusq);
			list.setAdapter(adapter);
		}else{
			if(isReset){
				list.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Matches rows by problem id and changes only the first match.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(BroadAction.BROADACTION_FOCUS_WT)){
				String id=intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for(FocusWT wd:data){
					if(wd.getProblemId().equals(id)){
						// The count is kept as a string, so it is parsed, increased and stored
						// back, for example "4" becomes "5".
						wd.setAttentionCount((Integer.parseInt(wd.getAttentionCount())+1)+"");
						break;
					}
				}
				if(adapter!=null)adapter.notifyDataSetChanged();
			}else if(action.equals(BroadAction.BROADACTION_UNFOCUS_WT)){
				String id=intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				FocusWT wd=null;
				for(FocusWT tw:data){
					if(tw.getProblemId().equals(id)){
						wd=tw;
						break;
					}
				}
				if(wd!=null){
					data.remove(wd);
					// The server's pages move up by the removed row, so the list starts again at page 1.
					pageNo=1;
					getListOne(false,false);
				}
				// The toast shows when the removal empties the local list, before the reload
				// returns.
				if(data.size()==0){
					ToastUtil.makeText(context, "暂无数据", 0).show();
				}
				if(adapter!=null)adapter.notifyDataSetChanged();
			}else if(BroadAction.BROADACTION_DELETE_QUESTION.equals(action)){
				String wdId=intent.getExtras().getString(BundleName._BUNDLE_PROBLEM_ID);
				LogUtil.logE("----------"+wdId);
				for(FocusWT wd:data){
					if(wd.getProblemId().equals(wdId)){
						wd.setDel("1");
						LogUtil.logE("----------"+wd.toString());
						break;
					}
				}
				LogUtil.logE("----------");
				if(adapter!=null)adapter.notifyDataSetChanged();
			}
		}
	};
}
