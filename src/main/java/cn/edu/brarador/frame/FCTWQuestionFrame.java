/*
 * Shows a paged list of questions fetched from the server for one counselor id, with pull-down
 * refresh from page 1 and pull-up loading of the next page. onCreateView inflates the layout once
 * and fills in the context, dialog and id when they are missing. It then wires the refresh
 * listeners in set() and requests page 1 through get(). The get() callback parses the total and
 * the problems array into the shared data list, recomputes haveLoadMore, and hands off to
 * setAdapter(). setAdapter() builds a single BeanAdapter over that same list and afterwards only
 * re-attaches it or notifies it.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.brarador.activity.PersonAboutActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.FocusWT;
import cn.edu.brarador.config.AppConfig;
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

public class FCTWQuestionFrame extends BaseFrame {
	
	private ListView list;
	private RelativeLayout emptyLayout;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * The adapter holds this same list instance, so clearing or appending here and then notifying
	 * is how the rows change.
	 */
	private List<FocusWT> data=new ArrayList<FocusWT>();
	private BeanAdapter adapter;
	
	/**
	 * The view is cached, so a later onCreateView returns the same hierarchy without fetching
	 * again.
	 */
	private View view;
	
	private int total=1;
	/**
	 * Page numbers start at 1. onRefresh sets this back to 1, and onLoad raises it before the
	 * request.
	 */
	private int pageNo=1;
	private boolean haveLoadMore=false;
	
	public Context context;
	private WebPDialog dialog;
	private String id;
	public FCTWQuestionFrame(){}
	public FCTWQuestionFrame(Context context) {
		super(context);
		this.context=context;
	}
	/**
	 * The id given here is sent as counselorId with every request.
	 */
	public FCTWQuestionFrame(Context context,String id) {
		super(context);
		this.context=context;
		dialog=new WebPDialog(context);
		this.id=id;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view==null){
			view=inflater.inflate(R.layout.frame_personhome, null);
			list=(ListView) view.findViewById(R.id.list);
			// A null context means the no-argument constructor was used. The host activity, which
			// must be a PersonAboutActivity for the cast to work, then supplies the context and
			// the id, and the base class's context field is kept in step.
			if(context==null){
				context=getActivity();
				dialog=new WebPDialog(context);
				id=((PersonAboutActivity)context).getId();
				super.context = context;
			}	
			initComponent(view);
			refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.bgafl);
			set();
			get(false, true);
		}
		// The cached view may still be attached to an old container, and Android rejects a view
		// that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();		
		if (parent != null) {		
			parent.removeView(view);		
		}		
		return view; 
	}
	@SuppressLint("ResourceAsColor")
	private void set(){
		//这个是下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNo=1;
				get(false,true);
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
					get(true,false);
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
	private void get(final boolean isLoad,final boolean isReset){
		// Every request shows the dialog, and the callback cancels it whatever the outcome.
		dialog.show();
		AjaxParams params=new AjaxParams();
		params.put("pageNo",pageNo+"");
		params.put("pageSize","10");
		params.put("counselorId", id);
		HttpAfinalUtil.web(HTTPAction.APP_GET_FC_TIWEN,params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			@Override
			public void callBack(String msg, int code) {
				dialog.cancel();
				LogUtil.logE(msg);
				// Both indicators are cleared on success and on failure alike.
				refreshLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				// Only code 2 counts as success. On any other code the list stays as it was.
				if(code==2){
					list.setVisibility(View.VISIBLE);
					JsonUtil<FocusWT> jsonUtil=new JsonUtil<FocusWT>(FocusWT.class);
					String dataS=jsonUtil.getKey(msg, "data");
					// If total is missing or not numeric, parseInt throws.
					total=Integer.parseInt(jsonUtil.getKey(dataS,"total"));
					// A refresh or first load replaces the list, while a pull-up load appends to
					// it.
					if(!isLoad){
						data.clear();
					}
					List<String> nJson=new ArrayList<String>();
					nJson.add("answerCount");
					nJson.add("attentionCount");
					List<FocusWT> wds=jsonUtil.getJsonListBean(jsonUtil.getKey(dataS,"problems"),nJson);
					data.addAll(wds);
					// With total 23 and 10 rows per page, the sizes go 10, 20, 23. Only at 23 does
					// haveLoadMore turn false.
					haveLoadMore=true;
					if(data.size()==total){
						haveLoadMore=false;
					}
					if(data.size()==0){
						ToastUtil.makeText(context, "暂无数据", 0).show();
					}
					// isReset is true only for the first load and for refreshes.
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
				public void handle(BeanAdapter.ViewHolder holder,Object item,final int postion) {
					// Binds from data at the position rather than from item, sets the title and
					// hides the second text view.
					holder.tvs.get(0).setText(data.get(postion).getTitle());
					holder.tvs.get(1).setVisibility(View.GONE);
					holder.lls.get(0).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// The clicked question's id is passed to XWDInfoActivity, and the
							// context is cast to Activity to set the transition.
							bundle.putString(BundleName._BUNDLE_PROBLEM_ID,data.get(postion).getProblemId());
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
				// Re-attaching the adapter rebuilds the list from the top. Appended pages only
				// notify, which keeps the scroll position.
				list.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
}
