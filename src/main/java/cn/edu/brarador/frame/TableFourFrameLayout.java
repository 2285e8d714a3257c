/*
 * Shows a paged list of videos in a swipe-to-refresh ListView and opens a video screen when a row
 * is tapped. Pull-down, pull-up, and the type and sort callbacks from the base class all funnel
 * into getList, which posts the page number, page size, optional sort and type, then replaces or
 * extends the shared data list. The fields pageNo, type, sort, total and haveLoadMore carry paging
 * state between requests. The list view is inflated once and cached, so listeners and callbacks
 * are registered only on the first onCreateView.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.activity.BaseActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.activity.VideoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.XSPVideo;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TableFourFrameLayout extends BaseTable2Two4 {

	@BaseActivity.ID("swipeRefreshLayout")
	private SwipeRefreshLayout refreshLayout;
	public TextView message;
	private View view;
	private View viewB;
	 private RelativeLayout relativeLayout;
	 private ListView listView1;
	 private String type = "",sort="";
	 /**
	  * Server-reported item count from the latest successful response; compared with data.size()
	  * to decide whether more pages exist.
	  */
	 private int total = 1;
	 private int pageNo=1;
	 private BeanAdapter adapter;
	 /**
	  * Starts false, so a pull-up before any successful load only shows the bottom-reached toast.
	  */
	 private boolean  haveLoadMore = false;
	  private WebPDialog dialog;
	  
	  /**
	   * A type change restarts from page 1 with isReset true, so the list is replaced rather than
	   * appended to.
	   */
	  private BaseTable2Two4.CallBackType backType = new BaseTable2Two4.CallBackType() {
		
		@Override
		public void callBack(String type) {
			TableFourFrameLayout.this.type = type;
			pageNo = 1;
			getList(TableFourFrameLayout.this.type , false , true);
		}
	};
	
	  /**
	   * Stores the new sort but requests with the current type; sort is read inside getList.
	   */
	  private BaseTable2Two4.CallBackSort sortCallBack = new BaseTable2Two4.CallBackSort() {
		
		@Override
		public void callBack(String type) {
			TableFourFrameLayout.this.sort = type;
			pageNo = 1;
			getList(TableFourFrameLayout.this.type , false , true);
		}
	};
	
	private List<XSPVideo> data = new ArrayList<XSPVideo>();
	
	
	public TableFourFrameLayout(){
		
	}
	
	public TableFourFrameLayout(Context context){
		super(context);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@SuppressLint("ResourceAsColor")
	private void set(){
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { // 刷新监听
			@Override
			public void onRefresh() {
				pageNo=1;
				getList(TableFourFrameLayout.this.type, false , true);
			}
		});
		refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() { // 加载监听
			@Override
			public void onLoad() {
				// Each pull-up asks for the next page only while the last response showed fewer
				// items held than total.
				if(haveLoadMore){
					pageNo=pageNo+1;
					getList(TableFourFrameLayout.this.type , true , false);
				}else{
					ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT).show();
					refreshLayout.setLoading(false);
				}

			}
		});
		// 设置颜色属性的时候一定要注意保持长度一致
		refreshLayout.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2],
				AppConfig.colors[3]);

		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH); // 模式，支持上拉和下拉
		// Lets pull-up loading fire even when the rows do not fill the screen.
		refreshLayout.setLoadNoFull(true); // 不满屏是否可以上拉加载
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so inflation and listener setup run once per
		// instance.
		if (view == null) {
			if(context==null){
				context = ((MainActivity)this.getActivity()).getContext();
				dialog=new WebPDialog(context);
				this.context = context; 
			}
			
			dialog=new WebPDialog(context);
			view = inflater.inflate(R.layout.frame_tablethree, null);
			set(view, "响视频");
			
			initComponent(view);
			
			viewB = ((MainActivity)context).viewB();
			setViewB(viewB);
			set();
			setCallBack(backType, sortCallBack);
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
					Bundle bundle=new Bundle();  
					// Row position indexes data directly, the same list the adapter draws from.
					bundle.putString(BundleName._BUNDLE_VIDEO_ID, data.get(index).getVideoId());
					Intent intent=new Intent(context,VideoActivity.class);
					intent.putExtras(bundle);  
					startActivity(intent);
					((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			});
			lt.setVisibility(View.GONE);
		}
		
		// The cached view may still be attached to a previous container; adding a view that
		// already has a parent throws IllegalStateException.
		ViewGroup group = (ViewGroup) view.getParent();
		if (group != null) {
			group.removeView(view);
		}
		return view;
	}

	
	private void getList(String type,final boolean isLoad,final boolean isReset){

		// The dialog is shown for every request and cancelled first in the callback, whatever the
		// result code.
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo+""); // 当前页
		params.put("pageSize", AppConfig.PAGESIZE); // 页面大小
		// sort starts empty, so the parameter is left out until the sort callback sets it; type is
		// always sent.
		if(!sort.isEmpty()){
			params.put("sort", sort);
		}
		params.put("type", type); // 类型

		HttpAfinalUtil.web(HTTPAction.APP_LISTVIDEO,params,new HttpAfinalUtil.HttpAfinalUtilCallBack(){


			@Override
			public void callBack(String msg, int code) {
				dialog.cancel();
				LogUtil.logE(msg);
				// Both indicators are stopped on every response so neither gesture stays stuck.
				refreshLayout.setLoading(false);
				refreshLayout.setRefreshing(false);
				if(code == 2){
				
					listView1.setVisibility(View.VISIBLE);
					JsonUtil<XSPVideo> jsonUtil=new JsonUtil<XSPVideo>(XSPVideo.class);			
					String dataS=jsonUtil.getKey(msg, "data");
					// A non-numeric total string throws NumberFormatException inside this
					// callback.
					total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
					// A refresh or filter change drops old rows; a load-more appends to them.
					if(!isLoad){
						data.clear();
					}
					List<XSPVideo> wds=jsonUtil.getJsonListBean(jsonUtil.getKey(dataS, "videos"), null);
					data.addAll(wds);
					haveLoadMore = true;
					// Example: with total 25 and 25 rows held after three pages, haveLoadMore
					// becomes false and the next pull-up only toasts.
					if(data.size() == total){
						haveLoadMore = false;
					}
					if(data.size()==0){
						ToastUtil.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
					}

					// The adapter is built once over the same data list, so later clear and addAll
					// calls change what it shows.
					if(adapter==null){
						adapter=new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack(){

							@Override
							public void handle(BeanAdapter.ViewHolder vh, Object item,int position) {
								XSPVideo xspVideo=data.get(position);


								ImageLoadUtils.loadImage(xspVideo.getLogo(),vh.ivs.get(0));

								vh.tvs.get(0).setText(xspVideo.getTitle());
								vh.tvs.get(1).setText("有问必答，更垂直的知识共享平台\n"+xspVideo.getPlayCount()+"次播放");

							}


							
						},R.layout.item_table_four);
						listView1.setAdapter(adapter);
					}else{
						// Setting the same adapter again rebuilds the list from the first row
						// after a reset; otherwise the visible position is kept.
						if(isReset){
							listView1.setAdapter(adapter);
						}else{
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
