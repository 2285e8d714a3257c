/*
 * Shows a paged, pull-to-refresh list of comments for the answer whose id arrives in the intent
 * extras, and lets a logged-in user post a new comment and like or unlike existing ones. getList
 * fetches one page into the shared data list, and setData then rebuilds the per-row flag lists and
 * attaches or refreshes the adapter. pageNo, total and haveLoadMore carry paging state between the
 * refresh and load listeners wired in set. After a successful post the list is refetched from page
 * one, and after a like change the rows are rebound. Comments longer than three lines are
 * collapsed, with a label that toggles them.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.Evalution;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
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

public class EvaluationListActivity extends BaseActivity {

	private SwipeRefreshLayout bgafl;
	private ListView list;
	private ImageView add;
	private EditText editText1;
	private BeanAdapter adapter;

	/**
	 * Per-row flags kept parallel to data by index: flag_ones marks that a row has been collapsed
	 * to three lines, and flag_isEs marks that the user has expanded it. Both must hold exactly
	 * data.size() entries before any row binds.
	 */
	private List<Boolean> flag_ones = new ArrayList<Boolean>();
	private List<Boolean> flag_isEs = new ArrayList<Boolean>();
	private List<Evalution> data = new ArrayList<Evalution>();
	/**
	 * The server's comment count; loading more stops once data holds this many items.
	 */
	private int total = 1;
	private int pageNo = 1;
	/**
	 * Set true after each page unless data has reached total; the load listener only advances
	 * pageNo while it is true.
	 */
	private boolean haveLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalution);
		initUi();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add:
			addEvalution();
			break;
		}
	}

	private Bundle bundle;

	private void initUi() {
		set();
		add.setOnClickListener(this);
		// Read before getList, which needs the answer id from these extras for its request.
		bundle = getIntent().getExtras();
		// isLoad is true here, so the still-empty list is not cleared, and isReset true makes
		// setData attach the adapter.
		getList(true, true);
		title.setText("评　论");
	}

	/**
	 * isReset chooses setAdapter over notifyDataSetChanged in setData. isLoad appends the page
	 * instead of replacing data, and on failure it rolls pageNo back.
	 */
	private void getList(final boolean isReset, final boolean isLoad) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("answerId",
				bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		HttpAfinalUtil.web(HTTPAction.APP_LIST_EVALUTION, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String msg, int code) {
						LogUtil.logE(msg);
						closeProgressDialog();
						// Both swipe indicators are stopped on every response, success or not.
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);
						// Code 2 is the only value treated as success here; the body's data object
						// supplies total and the comments array.
						if (code == 2) {
							list.setVisibility(View.VISIBLE);
							JsonUtil<Evalution> jsonUtil = new JsonUtil<Evalution>(
									Evalution.class);
							String dataS = jsonUtil.getKey(msg, "data");
							total = Integer.parseInt(jsonUtil.getKey(dataS,
									"total"));
							title.setText("共" + total + "条评论");
							if (!isLoad)
								data.clear();
							List<Evalution> wds = jsonUtil.getJsonListBean(
									jsonUtil.getKey(dataS, "comments"), null);
							data.addAll(wds);
							haveLoadMore = true;
							// Example: with total 25, once the pages received add up to 25 items
							// the equality turns loading off. If the count never matches exactly,
							// haveLoadMore stays true.
							if (data.size() == total)
								haveLoadMore = false;
							if (data.size() == 0)
								showShortToast("暂无数据");
							setData(isReset);
						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				}, true);
	}

	private void setData(final boolean isReset) {
		// The flags are rebuilt to data.size() entries on each refresh, because handle reads them
		// by row position.
		flag_ones.clear();
		flag_isEs.clear();
		for (int i = 0; i < data.size(); i++) {
			flag_ones.add(false);
			flag_isEs.add(false);
		}
		if (adapter == null) {
			adapter = new BeanAdapter(context, data,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						@SuppressWarnings("deprecation")
						public void handle(final BeanAdapter.ViewHolder holder, Object item,
								final int postion) {
							// Each bind resets this row's flags, so a rebound row starts collapsed
							// and unexpanded.
							flag_ones.set(postion, false);
							flag_isEs.set(postion, false);
							final Evalution evalution = data.get(postion);
							ImageLoadUtils
									.loadImage(evalution.getCommentAvatar(),
											holder.ivs.get(0),
											ImageLoadUtils.GWOptions);
							holder.tvs.get(0)
									.setText(evalution.getCommentName());
							holder.tvs.get(1).setText(evalution.getContent());
							holder.tvs.get(2).setText(
									evalution.getCommentTime());
							// isZan equal to "1" marks a comment the current user has liked. The
							// tap handler below uses the same test to choose between cancelling
							// the like and adding it.
							if (evalution.getIsZan().equals("1")) {
								holder.ivs.get(1).setImageResource(
										R.drawable.zan_red);
							} else {
								holder.ivs.get(1).setImageResource(
										R.drawable.zan);
							}
							holder.ivs.get(1).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (evalution.getIsZan().equals("1")) {
												unFocus(evalution);
											} else {
												focus(evalution);
											}
										}
									});
							holder.tvs.get(3).setVisibility(View.GONE);
							// The row starts collapsed, so the label offers to expand it.
							holder.tvs.get(3).setText("展开全文");
							// Lines are unlimited first so the pre-draw pass measures the full
							// line count of this text, not a truncation left from an earlier row.
							holder.tvs.get(1).setMaxLines(Integer.MAX_VALUE);
							ViewTreeObserver vto = holder.tvs.get(1)
									.getViewTreeObserver();
							vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									// Once per bind: a listener left behind would act on a reused row.
									holder.tvs.get(1).getViewTreeObserver().removeOnPreDrawListener(this);
									int lineCount = holder.tvs.get(1)
											.getLineCount();
									// Only text longer than three lines is cut to three with an
									// ellipsis and gets the toggle label; shorter text stays fully
									// shown and the label stays gone.
									if (lineCount > 3) {
										if (flag_ones.get(postion) == false) {
											holder.tvs.get(3).setVisibility(
													View.VISIBLE);
											holder.tvs.get(1).setEllipsize(
													TextUtils.TruncateAt.END);
											holder.tvs.get(1).setMaxLines(3);
											flag_ones.set(postion,
													!flag_ones.get(postion));
										}
									}
									// Returning true lets this frame draw with the new line limit.
									return true;
								}
							});
							holder.tvs.get(3).setOnClickListener(
									new View.OnClickListener() {
										@SuppressWarnings("deprecation")
										@Override
										public void onClick(View v) {
											// flag_isEs true means the row is expanded, so a tap
											// collapses it back to three lines; otherwise the tap
											// expands it to all lines. The flag flips after either
											// branch.
											if (flag_isEs.get(postion)) {
												holder.tvs.get(3)
														.setText("展开全文");
												holder.tvs.get(1).setMaxLines(3);
											} else {
												holder.tvs.get(3)
														.setText("收起全文");
												holder.tvs.get(1).setMaxLines(
														Integer.MAX_VALUE);
											}
											flag_isEs.set(postion,
													!flag_isEs.get(postion));
										}
									});
						}
					}, R.layout.item_ev_video);
			list.setAdapter(adapter);
		} else {
			// On a refresh or after posting, isReset re-attaches the adapter; appended pages only
			// notify it.
			if (isReset) {
				list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void addEvalution() {
		// Posting needs a logged-in user and non-empty text; otherwise no request is sent.
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else if (editText1.getText().toString().isEmpty()) {
			showShortToast("请输入你的评论类容");
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("answerId",
					bundle.getString(BundleName._BUNDLE_ANSWER_ID));
			params.put("content", editText1.getText().toString());
			HttpAfinalUtil.web(HTTPAction.APP_ADD_ANSWER_EVALUTION, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String msg, int code) {
							closeProgressDialog();
							LogUtil.logE(msg);
							if (code == 2) {
								Intent intent = new Intent();
								// The broadcast carries the same extras, including the answer id,
								// so receivers can tell which answer gained a comment.
								intent.putExtras(bundle);
								intent.setAction(BroadAction.BROADACTION_ADD_EVALUTION);
								sendBroadcast(intent);
								showShortToast("评论成功");
								// After a post, paging restarts at page one and getList replaces
								// the whole list with that page.
								pageNo = 1;
								getList(true, false);
								editText1.setText(null);
							}
						}
					}, true);
		}
	}

	private void focus(final Evalution evalution) {
		// When no user is logged in, this method only shows a toast, whereas unFocus and
		// addEvalution open the login prompt.
		if (AppConfig.user == null) {
			showShortToast("请登录后操作");
		} else {
				showProgressDialog();
				AjaxParams params = new AjaxParams();
				params.put("answerCommentId", evalution.getAnswerCommentId());
				HttpAfinalUtil.web(HTTPAction.APP_APP_ANSWER_EVALUTION_ZAN, params,
						new HttpAfinalUtil.HttpAfinalUtilCallBack() {
							@Override
							public void callBack(String msg, int code) {
								closeProgressDialog();
								LogUtil.logE(msg);
								if (code == 2) {
									// The local item is updated to match the server so the next
									// bind draws the red icon. The flags are rebuilt to data's
									// size before the adapter is notified.
									evalution.setIsZan("1");
									flag_ones.clear();
									flag_isEs.clear();
									for (int i = 0; i < data.size(); i++) {
										flag_ones.add(false);
										flag_isEs.add(false);
									}
									adapter.notifyDataSetChanged();
								}
							}
						}, true);
		}
	}

	private void unFocus(final Evalution evalution) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("answerCommentId", evalution.getAnswerCommentId());
			HttpAfinalUtil.web(HTTPAction.APP_APP_CANCEL_ANSWER_EVALUTION_ZAN, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {
						@Override
						public void callBack(String msg, int code) {
							closeProgressDialog();
							LogUtil.logE(msg);
							if (code == 2) {
								// Mirrors focus: the item is marked unliked locally, then the
								// flags are rebuilt and the rows rebound.
								evalution.setIsZan("0");
								flag_ones.clear();
								flag_isEs.clear();
								for (int i = 0; i < data.size(); i++) {
									flag_ones.add(false);
									flag_isEs.add(false);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}, true);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void set() {
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts from page one and replaces the list.
				pageNo = 1;
				getList(true, false);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// With no more pages, no request is made, so the loading indicator has to be
				// stopped here; no callback will stop it.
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
		// BOTH enables the refresh listener and the load listener set above.
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

}
