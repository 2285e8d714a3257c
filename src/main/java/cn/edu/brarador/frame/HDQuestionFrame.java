/*
 * Shows a counselor's answer entries as a paged list with pull-down refresh and pull-up load,
 * fetched from the server and drawn through a BeanAdapter. onCreateView builds the view once,
 * wires the swipe layout in set() and asks for page 1. A pull-down resets pageNo to 1 and replaces
 * the rows, while a pull-up raises pageNo and appends. The callback in get() rewrites data, total
 * and haveLoadMore, and the load listener reads haveLoadMore. A delete broadcast, registered in
 * onCreateView and unregistered in onDestroy, marks a matching question as deleted so its row
 * switches to the deleted layout.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.brarador.activity.GWHDActivity;
import cn.edu.brarador.activity.PersonAboutActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.adapter.BeanAdapter.ItemHandleCallBack;
import cn.edu.brarador.adapter.BeanAdapter.ViewHolder;
import cn.edu.brarador.bean.CounselorAnser;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.HttpAfinalUtil.HttpAfinalUtilCallBack;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class HDQuestionFrame extends BaseFrame {

	private SwipeRefreshLayout bgafl;
	private RelativeLayout ee;

	private View view;
	private ListView list;
	private BeanAdapter adapter;
	/**
	 * The one list behind the adapter and the receiver. It is cleared on refresh and appended to
	 * on load, so both always see the current rows.
	 */
	private List<CounselorAnser> data = new ArrayList<CounselorAnser>();
	/**
	 * Item count reported by the server. Its only use is the comparison with data.size() that sets
	 * haveLoadMore.
	 */
	private int total = 1;
	private int pageNo = 1;
	/**
	 * Stays false until a page succeeds, so a pull-up before then only shows the bottom toast.
	 */
	private boolean haveLoadMore = false;

	private WebPDialog dialog;
	public Context context = null;
	private String id;

	public HDQuestionFrame() {
	}

	/**
	 * Used when the caller supplies context and counselor id. The no-arg constructor leaves
	 * context null, and onCreateView then takes both from the host activity.
	 */
	public HDQuestionFrame(Context cmain, String id) {
		super(cmain);
		context = cmain;
		dialog = new WebPDialog(context);

		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so a later call reuses the inflated list, its listeners and the
		// receiver registration instead of asking for page 1 again and registering twice.
		if (this.view == null) {
			this.view = inflater.inflate(R.layout.frame_personhome, null);
			list = (ListView) view.findViewById(R.id.list);
			if (context == null) {
				context = getActivity();
				dialog = new WebPDialog(context);
				// In the no-arg path the host must be a PersonAboutActivity, or this cast throws
				// ClassCastException.
				id = ((PersonAboutActivity) context).getId();
				super.context = context;
			}
			this.initComponent(view);
			set();
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			get(false, true);
			// Registered on context, the same object that onDestroy unregisters from.
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_DELETE_QUESTION);
			context.registerReceiver(deleteReceiver, filter);
		}
		// A cached view can still be attached to its previous container. Detaching it avoids the
		// IllegalStateException the framework throws when adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) this.view.getParent();
		if (parent != null) {
			parent.removeView(this.view);
		}
		return this.view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if onCreateView never registered the
		// receiver. The empty catch absorbs that.
		try {
			context.unregisterReceiver(deleteReceiver);
		} catch (Exception e) {
		}
	}

	@SuppressLint("ResourceAsColor")
	private void set() {
		bgafl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新， 初始化数据
				pageNo = 1;
				get(false, true);
			}

		});
		bgafl.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// When no request is made, no callback will clear the loading indicator, so the
				// else branch clears it here.
				if (haveLoadMore) {
					pageNo++;
					get(true, false);
				} else {
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					bgafl.setLoading(false);
				}
			}
		});
		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2], AppConfig.colors[3]);
		// BOTH enables pull-down refresh and pull-up load together.
		bgafl.setMode(Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

	/**
	 * isLoad true appends the fetched page to data and false replaces it. isReset is passed on to
	 * setAdapter. The dialog shown here is cancelled at the start of every callback.
	 */
	private void get(final boolean isLoad, final boolean isReset) {
		dialog.show();
		AjaxParams params = new AjaxParams();

		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("counselorId", id);
		HttpAfinalUtil.web(HTTPAction.APP_LISTCOUNSELOR_ANSEAR, params, new HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int flag) {
				// The dialog and both swipe indicators are cleared whatever the flag, so a failed
				// request leaves no spinner running.
				dialog.cancel();
				LogUtil.logE(msg);
				bgafl.setLoading(false);
				bgafl.setRefreshing(false);
				// Flag 2 counts as success. On any other flag data and the list stay as they were.
				if (flag == 2) {
					list.setVisibility(View.VISIBLE);
					JsonUtil<CounselorAnser> jsonUtil = new JsonUtil<CounselorAnser>(CounselorAnser.class);
					String dataS = jsonUtil.getKey(msg, "data");
					// parseInt throws NumberFormatException if "total" is missing or not numeric.
					total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
					if (!isLoad) {
						data.clear();
					}
					List<CounselorAnser> wds = jsonUtil.getJsonListBean(jsonUtil.getKey(dataS, "answers"), null);
					data.addAll(wds);
					haveLoadMore = true;
					// Example: with total 25 and 10 items a page, data holds 20 after page 2, so
					// more can load. After page 3 it holds 25, equal to total, so loading stops.
					if (data.size() == total) {
						haveLoadMore = false;
					}
					if (data.size() == 0) {
						ToastUtil.makeText(context, "暂无数据", 0).show();
					}
					setAdapter(isReset);
				} else if (isLoad) {
					// The page that failed is asked for again by the next load.
					pageNo--;
				}
			}
		}, true);
	}

	/**
	 * The first call builds the adapter over data. After that, a reset re-attaches the same
	 * adapter and an append only notifies it.
	 */
	private void setAdapter(boolean isReset) {
		if (adapter == null) {
			adapter = new BeanAdapter(context, data, new ItemHandleCallBack() {

				@Override
				@SuppressLint("SetJavaScriptEnabled")
				public void handle(ViewHolder holder, Object item, final int postion) {

					holder.tvs.get(0).setText(data.get(postion).getTitle());
					holder.tvs.get(1).setText(Html.fromHtml(data.get(postion).getContent()));
					holder.tvs.get(2).setText(data.get(postion).getAnswerCount() + "人回答  " + data.get(postion).getAttentionCount() + "人关注  " + data.get(postion).getCommentCount() + "人评论");
					holder.tvs.get(1).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString(BundleName._BUNDLE_ANSWER_ID, data.get(postion).getAnswerId());
							Intent intent = new Intent(context, GWHDActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						}
					});
					holder.tvs.get(0).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString(BundleName._BUNDLE_PROBLEM_ID, data.get(postion).getProblemId());
							Intent intent = new Intent(context, XWDInfoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						}
					});

					// Both branches set both layouts because rows are recycled. A reused row would
					// otherwise keep the previous row's visibility.
					if (data.get(postion).getDel().equals("1")) {
						holder.lls.get(1).setVisibility(View.VISIBLE);
						holder.lls.get(0).setVisibility(View.GONE);
					} else {
						holder.lls.get(1).setVisibility(View.GONE);
						holder.lls.get(0).setVisibility(View.VISIBLE);
					}
				}
			}, R.layout.item_huida);
			list.setAdapter(adapter);
		} else if (isReset) {
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Only the first item whose problem id matches is marked, because of the break. Later
			// duplicates keep their state.
			if (BroadAction.BROADACTION_DELETE_QUESTION.equals(action)) {
				// This local id is the deleted problem's id and shadows the counselor id field.
				String id = intent.getExtras().getString(BundleName._BUNDLE_PROBLEM_ID);
				for (CounselorAnser wd : data) {
					if (wd.getProblemId().equals(id)) {
						wd.setDel("1");
						break;
					}
				}
				// the adapter is only created after the first page has loaded
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
}
