/*
 * Shows the user's saved answers as a paged list and keeps the rows in step with like, comment,
 * follow and removal events sent as broadcasts. getList fetches a page and setData binds it
 * through a BeanAdapter whose row handler wires taps to follow or unfollow, comments, the
 * answerer's page, the question and the full answer. A BroadcastReceiver registered in initUi and
 * dropped in onDestroy edits matching rows of data in place and refreshes the adapter; the removal
 * action also reloads from page 1. pageNo, total and haveLoadMore hold the paging state shared by
 * the network callback, the receiver and the swipe listeners.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.SCHD;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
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

/**
 * 我的收藏
 */
@SuppressWarnings({ "unchecked", "unused" })
public class MySCActivity extends BaseActivity {
	private SwipeRefreshLayout bgafl;
	private ListView list;

	private BeanAdapter adapter;
	private List<SCHD> data = new ArrayList<SCHD>();

	private int total = 1;
	private int pageNo = 1;
	// haveLoadMore is true only while the rows held are fewer than total; the load listener checks
	// it before asking for the next page.
	private boolean haveLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysc);

		initUi();
		set();
	}
	
	private void initUi() {
		title.setText("我的收藏");

		getList(true, false);
		
		// Each action added here has a matching branch in the receiver below; an action left out
		// of the filter never reaches it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction.BROADACTION_ZAN_GW);
		filter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
		
		filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		
		filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
		
		filter.addAction("cn.edu.brarador.broad.action.un.sc.gwhd");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// activity.
		context.registerReceiver(receiver, filter);
		
		
		// Taps on the row itself do nothing; every action is bound to views inside the row in
		// setData.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// ignored so teardown always finishes.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
	/********************* 网络部分 ********************/
	/**
	 * @desc 获取数据
	 * @param isReset
	 */
	private void getList(final boolean isReset, final boolean isLoad) {
		showProgressDialog();

		AjaxParams params = new AjaxParams();
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", AppConfig.PAGESIZE);

		HttpAfinalUtil.web(HTTPAction.APP_LIST_SC_ANSER, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						LogUtil.logE(msg);

						closeProgressDialog();
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);

						// Only code 2 parses the reply; on any other code data and the list stay
						// unchanged, and both spinners were already stopped above.
						if (code == 2) {
							list.setVisibility(View.VISIBLE);

							JsonUtil<SCHD> jsonUtil = new JsonUtil<SCHD>(
									SCHD.class);
							String dataS = jsonUtil.getKey(msg, "data");

							total = Integer.parseInt(jsonUtil.getKey(dataS,
									"total"));
							// A refresh, first load or reload after a removal replaces the rows,
							// while a load-more appends the next page to them.
							if (isLoad == false) {
								data.clear();
							}
							List<SCHD> schds = jsonUtil.getJsonListBean(
									jsonUtil.getKey(dataS, "answers"), null);
							data.addAll(schds);
							haveLoadMore = true;
							// Example: with a page size of 10 and a total of 23, pages 1 to 3
							// bring data to 23 and haveLoadMore turns false, so the next load-more
							// only shows a toast.
							if (data.size() == total) {
								haveLoadMore = false;
							}
							if (data.size() == 0) {
								ToastUtil.makeText(context, "暂无数据", 0).show();
							}

							setData(isReset);
						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				}, true);
	}

	@SuppressWarnings("rawtypes")
	private void setData(final boolean isReset) {
		// The adapter is built once; every later call either re-attaches it when isReset,
		// redrawing from the first row, or just notifies it so the scroll position is kept.
		if (adapter == null) {
			adapter = new BeanAdapter(context, data,
					new BeanAdapter.ItemHandleCallBack() {
						@SuppressLint("SetJavaScriptEnabled")
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object item,
								final int postion) {
							// The row is read from data by position, so every click handler below
							// captures this one SCHD.
							final SCHD schd = data.get(postion);
							ImageLoadUtils.loadImage(schd.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWListOptions);
							holder.tvs.get(0).setText(schd.getTitle());	// 标题
							
							holder.tvs.get(2).setText(schd.getName());
							// 设置关注
							if (schd.getIsAttention().equals("1")) {
								holder.tvs.get(3).setText(R.string.un_focus);
								holder.ivs.get(1).setVisibility(View.GONE);
							}else {
								holder.tvs.get(3).setText("关注");
								holder.ivs.get(1).setVisibility(View.VISIBLE);
							}
							holder.res.get(0).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The tap only sends the follow or unfollow request;
											// the row's label changes when a matching follow or
											// unfollow broadcast reaches the receiver below and
											// sets isAttention.
											FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
													context);
											if (schd.getIsAttention().equals(
													"1")) {
												focusOrUnUtil
														.unFocus(
																"1",
																schd.getCounselorId());
											} else {
												focusOrUnUtil.focus("1",
														schd.getCounselorId());
											}
										}
									});

							holder.tvs.get(4).setText(schd.getCompany() + " " + schd.getPosition());
							holder.tvs.get(8).setText(schd.getUserTag());
							// The content is stored as HTML and shown as styled text.
							holder.tvs.get(5).setText(Html.fromHtml(schd.getContent()));
							holder.tvs.get(6).setText(schd.getZanCount() + "赞");
							holder.tvs.get(7).setText(schd.getCommentCount() + "评");

							// 评论
							holder.res.get(2).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString(BundleName._BUNDLE_ANSWER_ID, schd.getAnswerId());
									turnActivity(EvaluationListActivity.class, context, false, bundle);
								}
							});

							// 图像
							holder.res.get(3).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
											// 生成一个给模拟的对象
											XGW xgw = new XGW(
													schd.getIsAttention(),
													schd.getPosition(), "描述",
													"0", "0", schd.getUserTag(),
													"0", schd.getCompany(),
													schd.getName(),
													schd.getAvatar(),
													schd.getCounselorId());

											bundle.putSerializable(
													BundleName._BUNDLE_XGW_INFO,
													xgw);
											turnActivity(
													GWPersonHomeActivity.class,
													context, false, bundle);
										}
									});
							holder.tvs.get(0).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putString(
													BundleName._BUNDLE_PROBLEM_ID,
													schd.getProblemId());

											// Unlike the other taps, this one starts the activity
											// directly so it can set a slide-in-left,
											// slide-out-right transition.
											Intent intent = new Intent(
													context,
													XWDInfoActivity.class);
											intent.putExtras(bundle);
											startActivity(intent);
											((Activity) context)
													.overridePendingTransition(
															android.R.anim.slide_in_left,
															android.R.anim.slide_out_right);
										}
									});
							holder.tvs.get(5).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putString(BundleName._BUNDLE_ANSWER_ID, schd.getAnswerId());
											turnActivity(GWHDActivity.class, context, false, bundle);
										}
									});
						}
					}, R.layout.item_my_shoucang);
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
	 * @desc 回答喜欢
	 * @param id
	 */
	private void answerZan(final String id) {
		// Without a logged-in user no request is sent and the login handling in MyApplication runs
		// instead.
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();

			AjaxParams params = new AjaxParams();
			params.put("answerId", id);

			HttpAfinalUtil.web(HTTPAction.APP_ANSWER_ZAN, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {
						@Override
						public void callBack(String msg, int code) {
							closeProgressDialog();
							LogUtil.logE(msg);

							// On code 2 the answer id is broadcast with the like action, and the
							// receiver in this activity raises that answer's like count by one.
							if (code == 2) {
								//刷新UI
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(BundleName._BUNDLE_ANSWER_ID, id);
								intent.putExtras(bundle);
								intent.setAction(BroadAction.BROADACTION_ZAN_GW);
								sendBroadcast(intent);
							}
						}
					}, true);
		}
	}

	/**
	 * @desc 取消喜欢回答
	 * @param id
	 */
	private void answerCancelZan(final String id) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();

			AjaxParams params = new AjaxParams();
			params.put("answerId", id);

			HttpAfinalUtil.web(HTTPAction.APP_CANCEL_ANSWER_ZAN, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {
						@Override
						public void callBack(String msg, int code) {
							closeProgressDialog();
							LogUtil.logE(msg);

							// On code 2 the answer id is broadcast with the unlike action, and the
							// receiver lowers that answer's like count by one.
							if (code == 2) {
								// 刷新UI
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString(BundleName._BUNDLE_ANSWER_ID, id);
								intent.putExtras(bundle);
								intent.putExtras(bundle);
								intent.setAction(BroadAction.BROADACTION_UN_ZAN_GW);
								sendBroadcast(intent);
							}
						}
					}, true);
		}
	}
	
	// 广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Each branch matches rows by the answer id or counselor id carried in the intent, edits
		// them in place and refreshes the adapter; rows that don't match are left alone.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadAction.BROADACTION_ZAN_GW)) {
				// 刷新
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (SCHD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						// Counts are kept as strings, so each change parses, adjusts and writes
						// back: a count of "4" becomes "5" on a like and "3" on an unlike.
						wd.setZanCount((Integer.parseInt(wd.getZanCount()) + 1) + "");
					}
				}
				adapter.notifyDataSetChanged();
			} 
			else if (action.equals(BroadAction.BROADACTION_UN_ZAN_GW)) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (SCHD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount((Integer.parseInt(wd.getZanCount()) - 1) + "");
					}
				}
				
				adapter.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
				// 刷新
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// Follow state belongs to a counselor, so every saved answer from the same
				// counselor is updated, not just one row.
				for (SCHD wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("1");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (SCHD wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("0");
					}
				}

				adapter.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION)) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (SCHD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setCommentCount(""
								+ (Integer.parseInt(wd.getCommentCount()) + 1));
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			else if (action.equals("cn.edu.brarador.broad.action.un.sc.gwhd")) {
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				// Only the first row with this answer id is removed.
				SCHD df = null;

				for (SCHD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						df = wd;
						break;
					}
				}
				if (df != null) {
					data.remove(df);
					// The server's pages move up by the removed row, so the list starts again at
					// page 1.
					pageNo = 1;
					getList(false, false);
				}
				// Notifying now shows the removal at once, before the reload from page 1 replaces
				// the rows.
				adapter.notifyDataSetChanged();
			}
		}
	};

	/****************** 事件监听 ***********************/
	@SuppressLint("ResourceAsColor")
	private void set() {
		// A pull-down always restarts from page 1 and replaces the rows.
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				getList(true, false);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// With nothing left to load no request is made, so the loading spinner is stopped
				// here by hand.
				if (haveLoadMore) {
					pageNo++;
					getList(false, true);
				} else {
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					bgafl.setLoading(false);
				}
			}
		});

		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);
		// Mode.BOTH lets the layout raise both the refresh and the load listeners set above.
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}
}
