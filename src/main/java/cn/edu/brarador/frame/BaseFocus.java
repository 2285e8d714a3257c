/*
 * Shows a pull-to-refresh, paged list of followed users, fetched from one of two server lists
 * picked by type. onCreateView inflates the layout once, wires the swipe listeners in set(),
 * fetches page 1 and registers a receiver for follow and unfollow broadcasts. Each fetch goes
 * through getListOne or getListTwo. Their callback replaces or appends rows in the shared data
 * list, then calls setAdapter to bind or refresh the adapter. pageNo, total and haveLoadMore carry
 * paging state between calls, and the receiver edits rows of data in place when follow states
 * change.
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
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.SCUser;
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class BaseFocus extends BaseFrame {

	/**
	 * Built once in setAdapter over the data list itself, so later clear and addAll calls on data
	 * show up after notifyDataSetChanged.
	 */
	private BeanAdapter adapter;
	public Context context;
	private View view;
	private WebPDialog webPDialog;
	private ListView list;
	private SwipeRefreshLayout swipeRefresh;
	private RelativeLayout emptyLayout;
	/**
	 * Picks the source: 1 uses getListOne, and any other value, including the default -1, uses
	 * getListTwo; setType must run before onCreateView for the first fetch to use it.
	 */
	private int type = -1;

	/**
	 * Fetch callbacks and the receiver mutate this same instance and never replace it, which the
	 * adapter relies on.
	 */
	private List<SCUser> data = new ArrayList<SCUser>();

	/**
	 * Row count reported by the server in the last successful response, compared with data.size()
	 * to decide whether another page exists.
	 */
	private int total = 1;
	/**
	 * Page number of the next request, starting at 1; refresh resets it, a load increments it
	 * before requesting, and a failed load decrements it.
	 */
	private int pageNo = 1;
	private boolean haveLoadMore = false;

	public BaseFocus() {
	}

	/**
	 * The dialog is built here because context is known; with the no-argument constructor both are
	 * set in onCreateView instead.
	 */
	public BaseFocus(Context context) {
		super(context);
		this.context = context;
		webPDialog = new WebPDialog(context);

	}

	@SuppressLint("ResourceAsColor")
	private void set() {
		// A pull-down refresh restarts at page 1 with isLoad false, so rows are replaced, and
		// isReset true, so the adapter is attached to the list again.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				if (type == 1) {
					getListOne(false, true);
				} else {
					getListTwo(false, true);
				}
			}
		});
		swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Example: total 25 with 20 rows held, so the flag is true and pageNo goes from 2
				// to 3 for an appended page; once rows reach 25 the flag is false, and a load only
				// shows the toast and stops the spinner.
				if (haveLoadMore) {
					pageNo++;
					if (type == 1) {
						getListOne(true, false);
					} else {
						getListTwo(true, false);
					}
				} else {
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					swipeRefresh.setLoading(false);
				}
			}
		});
		swipeRefresh.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);

		swipeRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefresh.setLoadNoFull(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, as when no view was created, so the exception is swallowed.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once per instance, so the receiver is registered and
		// the first page fetched only once; later calls reuse it.
		if (null == view) {
			view = inflater.inflate(R.layout.frame_list, null);
			// 初始化控件
			list = (ListView) view.findViewById(R.id.list);
			emptyLayout = (RelativeLayout) view.findViewById(R.id.ee);
			swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.bgafl);
			message = (TextView) view.findViewById(R.id.message);

			// get data

			if (null == context) {
				// With the no-argument constructor context is still null here, so it comes from
				// the host activity and is also copied to the inherited field.
				context = this.getActivity();
				webPDialog = new WebPDialog(context);
				super.context = context;
			}
			set();
			if (type == 1) {
				getListOne(false, true);
			} else {
				getListTwo(false, true);
			}

			// Listens for both follow and unfollow; onDestroy unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
			filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
			context.registerReceiver(receiver, filter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 打开人脉情况
					Intent intent = new Intent(context,
							GWPersonHomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
					// The row's userId travels as the counselor id, together with its follow state
					// and name, inside a serializable XGW in the bundle.
					XGW xgw = new XGW();
					xgw.setCounselorId(data.get(position).getUserId());
					xgw.setIsAttention(data.get(position).getIsAttention());
					xgw.setName(data.get(position).getName());
					bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
					intent.putExtras(bundle);
					startActivity(intent);
					((Activity) context).overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			});
		}

		// 防止重复加载
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view can still be attached to the container of an earlier call, and adding a
		// view that already has a parent throws, so it is detached first.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Requests page pageNo of APP_LIST_FOCUS_USER. isLoad true appends the page and false replaces
	 * all rows; isReset is passed on to setAdapter. The dialog stays up until the callback runs.
	 */
	private void getListOne(final boolean isLoad, final boolean isReset) {
		webPDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);

		HttpAfinalUtil.web(HTTPAction.APP_LIST_FOCUS_USER, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						webPDialog.cancel();
						LogUtil.logE(msg);
						swipeRefresh.setLoading(false);
						swipeRefresh.setRefreshing(false);
						// Only code 2 is parsed; any other code leaves data and the adapter
						// untouched.
						if (code == 2) {
							list.setVisibility(View.VISIBLE);
							JsonUtil<SCUser> jsonUtilXwgs = new JsonUtil<SCUser>(
									SCUser.class);
							String dataS = jsonUtilXwgs.getKey(msg,
									"data");
							// Integer.parseInt throws when "total" is missing or not a number.
							total = Integer.parseInt(jsonUtilXwgs.getKey(dataS,
									"total"));
							if (!isLoad) {
								data.clear();
							}
							List<String> nJson = new ArrayList<String>();
							nJson.add("counselorId");
							List<SCUser> xwgs = jsonUtilXwgs.getJsonListBean(
									jsonUtilXwgs.getKey(dataS,
											"attentionUsers"), nJson);
							data.addAll(xwgs);
							haveLoadMore = true;
							// More pages are assumed unless the row count equals total exactly.
							if (data.size() == total) {
								haveLoadMore = false;
							}
							if (data.size() == 0) {
								ToastUtil.makeText(context, "暂无数据",
										0).show();
							}
							// 设置List页面数据
							setAdapter(isReset);

						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}// end if

					}// end callback
				}, true);
	}

	/**
	 * Same flow as getListOne, but against APP_LIST_FOCUS_USER_ME; used whenever type is not 1.
	 */
	private void getListTwo(final boolean isLoad, final boolean isReset) {

		webPDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);

		HttpAfinalUtil.web(HTTPAction.APP_LIST_FOCUS_USER_ME, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						webPDialog.cancel();
						LogUtil.logE(msg);
						swipeRefresh.setLoading(false);
						swipeRefresh.setRefreshing(false);
						if (code == 2) {
							list.setVisibility(View.VISIBLE);
							JsonUtil<SCUser> jsonUtilXwgs = new JsonUtil<SCUser>(
									SCUser.class);
							String dataS = jsonUtilXwgs.getKey(msg,
									"data");
							total = Integer.parseInt(jsonUtilXwgs.getKey(dataS,
									"total"));
							if (!isLoad) {
								data.clear();
							}
							List<String> nJson = new ArrayList<String>();
							nJson.add("counselorId");
							List<SCUser> xwgs = jsonUtilXwgs.getJsonListBean(
									jsonUtilXwgs.getKey(dataS,
											"attentionUsers"), nJson);
							data.addAll(xwgs);
							haveLoadMore = true;
							if (data.size() == total) {
								haveLoadMore = false;
							}
							if (data.size() == 0) {
								ToastUtil.makeText(context, "暂无数据",
										0).show();
							}
							// 设置List页面数据
							setAdapter(isReset);

						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}// end if

					}// end callback
				}, true);
	}

	/**
	 * The first call creates the adapter and attaches it. Later calls either attach it again
	 * (isReset, which resets the list's position) or only notify it of changed rows (loads and
	 * receiver reloads).
	 */
	private void setAdapter(boolean isReset) {
		if (adapter == null) {
			adapter = new BeanAdapter(context, data,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object item,
								final int postion) {
							// Rows are read from data by position, so the adapter must stay bound
							// to this same list.
							final SCUser xgw = data.get(postion);
							ImageLoadUtils.loadImage(xgw.getAvatar(),
									holder.ivs.get(0),
									ImageLoadUtils.GWListOptions);
							holder.tvs.get(0).setText(xgw.getTitle());
							holder.tvs.get(1).setText(
									xgw.getName() + "　" + xgw.getCompany()
											+ " " + xgw.getPosition());

							holder.tvs.get(3).setText(xgw.getTag());
							holder.tvs.get(4).setText(
									xgw.getAnswerCount() + "回答  "
											+ xgw.getAttentionCount() + "关注  "
											+ xgw.getInviteCount() + "邀请");

							// An isAttention of "1" means followed: the icon is hidden and the
							// un_focus label shown; any other value shows "关注". A null value would
							// throw here.
							if (xgw.getIsAttention().equals("1")) {
								holder.ivs.get(1).setVisibility(View.GONE);
								holder.tvs.get(2).setText(R.string.un_focus);
							} else {
								holder.ivs.get(1).setVisibility(View.VISIBLE);
								holder.tvs.get(2).setText("关注");
							}
							holder.res.get(0).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The row's state is not changed here; it changes when
											// the matching follow or unfollow broadcast reaches
											// the receiver below.
											FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
													context);
											if (xgw.getIsAttention().equals("1")) {
												focusOrUnUtil.unFocus("1",
														xgw.getUserId());
											} else {
												focusOrUnUtil.focus("1",
														xgw.getUserId());
											}
										}
									});
						}
					}, R.layout.item_table_three);
			list.setAdapter(adapter);
		} else {
			if (isReset) {
				list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Both branches find the row whose userId equals the _BUNDLE_FOCUS_OR_UNFOCUS_ID extra; only
	 * the first match is changed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (SCUser wd : data) {
					if (wd.getUserId().equals(id)) {
						wd.setIsAttention("1");
						// Example: a count of "4" becomes "5". When no row matches, the adapter is
						// only notified.
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) + 1)
								+ "");
						break;
					}
				}
				if (adapter != null) adapter.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				SCUser xwgO = null;
				for (SCUser wd : data) {
					if (wd.getUserId().equals(id)) {
						// Example: a count of "5" becomes "4", and the state becomes "0".
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) - 1)
								+ "");
						wd.setIsAttention("0");
						xwgO = wd;
						break;
					}
				}
				// With type 1 the unfollowed user is removed and page 1 is fetched again,
				// replacing data; for other types the row stays with its new state.
				if (null != xwgO) {
					if (type == 1) {
						data.remove(xwgO);
						// The server's pages move up by the removed row, so the list starts again
						// at page 1.
						pageNo = 1;
						getListOne(false, false);
					}
				}
				if (data.size() == 0) {
					ToastUtil.makeText(context, "暂无数据", 0).show();
				}
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		}
	};

}
