/*
 * Lists a counselor's question entries with answer and attention counts, paged from the server
 * with pull-down refresh and pull-up load. onCreateView inflates once, configures the swipe layout
 * in set() and requests page 1. get() sends pageNo, page size and counselor id, and its callback
 * rebuilds or extends data, total and haveLoadMore before setAdapter refreshes the list. A delete
 * broadcast receiver, registered in onCreateView and removed in onDestroy, flags matching
 * questions as deleted so their rows swap layouts.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.brarador.activity.PersonAboutActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.adapter.BeanAdapter.ItemHandleCallBack;
import cn.edu.brarador.adapter.BeanAdapter.ViewHolder;
import cn.edu.brarador.bean.FocusWT;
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

public class SDTWQuestionFrame extends BaseFrame {

	private SwipeRefreshLayout bgafl;
	private RelativeLayout ee;

	private View view;
	private ListView list;
	private BeanAdapter adapter;
	/**
	 * Shared by the adapter, the network callback and the receiver. A refresh clears it and a load
	 * appends to it.
	 */
	private List<FocusWT> data = new ArrayList<FocusWT>();
	/**
	 * Server-side item count. Its only use is the comparison with data.size() that sets
	 * haveLoadMore.
	 */
	private int total = 1;
	private int pageNo = 1;
	/**
	 * False until a page arrives, so a pull-up before the first success only shows the bottom
	 * toast.
	 */
	private boolean haveLoadMore = false;

	private WebPDialog dialog;
	public Context context = null;
	private String id;

	public SDTWQuestionFrame() {
	}

	/**
	 * Supplies context and counselor id up front. With the no-arg constructor, onCreateView
	 * fetches them from the hosting PersonAboutActivity instead.
	 */
	public SDTWQuestionFrame(Context cmain, String id) {
		super(cmain);
		context = cmain;
		dialog = new WebPDialog(context);

		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating, wiring and registering happen only on the first call. Later calls return the
		// cached view, so page 1 is not refetched and the receiver is not registered twice.
		if (this.view == null) {
			this.view = inflater.inflate(R.layout.frame_personhome, null);
			list = (ListView) view.findViewById(R.id.list);
			if (context == null) {
				context = getActivity();
				dialog = new WebPDialog(context);
				// The host must be a PersonAboutActivity here, or the cast throws
				// ClassCastException.
				id = ((PersonAboutActivity) context).getId();
				super.context = context;
			}
			this.initComponent(view);
			set();
			get(false, true);
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_DELETE_QUESTION);
			context.registerReceiver(deleteReceiver, filter);
		}
		// The cached view may still sit in an old container. Removing it first prevents the
		// IllegalStateException thrown when a view with a parent is added elsewhere.
		ViewGroup parent = (ViewGroup) this.view.getParent();
		if (parent != null) {
			parent.removeView(this.view);
		}
		return this.view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The empty catch swallows the IllegalArgumentException that occurs when the receiver was
		// never registered.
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
				// With no request sent, no callback clears the spinner, so the else branch stops
				// it directly.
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
		bgafl.setMode(Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

	/**
	 * Same contract as in the answer frame: isLoad picks append over replace, and isReset picks
	 * re-attaching the adapter over a plain notify.
	 */
	private void get(final boolean isLoad, final boolean isReset) {
		dialog.show();
		AjaxParams params = new AjaxParams();

		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("counselorId", id);
		HttpAfinalUtil.web(HTTPAction.APP_LISTCOUNSELOR_ANSEAR_DETAIL, params, new HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int flag) {
				// Every callback, success or not, dismisses the dialog and both indicators.
				dialog.cancel();
				LogUtil.logE(msg);
				bgafl.setLoading(false);
				bgafl.setRefreshing(false);
				// Only flag 2 updates the rows. On a failed refresh the old rows stay visible.
				if (flag == 2) {
					list.setVisibility(View.VISIBLE);
					JsonUtil<FocusWT> jsonUtil = new JsonUtil<FocusWT>(FocusWT.class);
					String dataS = jsonUtil.getKey(msg, "data");
					total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
					if (!isLoad) {
						data.clear();
					}
					List<FocusWT> wds = jsonUtil.getJsonListBean(jsonUtil.getKey(dataS, "answers"), null);
					data.addAll(wds);
					haveLoadMore = true;
					// Example: total 12 with 5 items a page gives 5, then 10, then 12 rows. Only
					// at 12 does haveLoadMore become false.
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

	private void setAdapter(boolean isReset) {
		if (adapter == null) {
			// Built on the first successful page and bound to data by reference, so later appends
			// need only notifyDataSetChanged.
			adapter = new BeanAdapter(context, data, new ItemHandleCallBack() {

				@Override
				public void handle(ViewHolder holder, Object item, final int postion) {

					holder.tvs.get(0).setText(data.get(postion).getTitle());
					holder.tvs.get(1).setText(data.get(postion).getAnswerCount() + "人回答 " + data.get(postion).getAttentionCount() + "人关注");
					// The whole lls[0] row opens XWDInfoActivity with that row's problem id.
					holder.lls.get(0).setOnClickListener(new OnClickListener() {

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

					// Each row sets both layouts' visibility, so a recycled row never shows a
					// stale deleted state.
					if (data.get(postion).getDel().equals("1")) {
						holder.lls.get(1).setVisibility(View.VISIBLE);
						holder.lls.get(0).setVisibility(View.GONE);
					} else {
						holder.lls.get(1).setVisibility(View.GONE);
						holder.lls.get(0).setVisibility(View.VISIBLE);
					}
				}
			}, R.layout.item_focusq);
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
			if (BroadAction.BROADACTION_DELETE_QUESTION.equals(action)) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_PROBLEM_ID);
				// The break stops at the first matching problem id, so only that item is flagged.
				for (FocusWT wd : data) {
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
