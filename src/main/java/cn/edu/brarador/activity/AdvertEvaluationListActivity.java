/*
 * Shows the comments on one advert as a paged list with pull-to-refresh and load-more, and lets a
 * logged-in user post a comment and like or unlike each one. Every load goes through getList. On
 * success it fills the shared data list and calls setData, which sizes the per-row flag lists and
 * binds the rows. Refresh and posting reset pageNo to 1 and replace the rows, while load-more
 * raises pageNo and appends. Long comments are cut to three lines after layout, with a label that
 * toggles the full text.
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
import cn.edu.brarador.bean.Advert;
import cn.edu.brarador.bean.AdvertEvalution;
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

public class AdvertEvaluationListActivity extends BaseActivity {
	/**
	 * total is the server's count of all comments; pageNo is the next page to request, starting at
	 * 1.
	 */
	private int total = 1, pageNo = 1;
	/**
	 * Set after each successful load; it turns false once the rows held equal total, which stops
	 * further page requests.
	 */
	private boolean haveLoadMore = false;
	private ListView list;
	private ImageView add;
	private SwipeRefreshLayout bgafl;
	private List<AdvertEvalution> data = new ArrayList<AdvertEvalution>();
	/**
	 * Parallel to data, one entry per row: flag_ones marks a row already collapsed in its current
	 * bind, and flag_isEs marks a row the user expanded. Both are rebuilt whenever data changes,
	 * so every index the bind callback sets exists.
	 */
	private List<Boolean> flag_ones = new ArrayList<Boolean>(), flag_isEs = new ArrayList<Boolean>();
	private EditText editText1;
	private Bundle bundle;
	/**
	 * The advert whose id keys every request.
	 */
	private Advert ae;
	private BeanAdapter adapter;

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

	private void initUi() {
		// Must be read before getList runs, since its params need the advert id.
		ae = (Advert) getIntent().getExtras().getSerializable(BundleName._BUNDLE_ADVRERT);
		set();
		add.setOnClickListener(this);
		// Kept so the broadcast after a new comment carries the same extras this screen was opened
		// with.
		bundle = getIntent().getExtras();
		getList(true, true);
		title.setText("评　论");
	}

	/**
	 * isReset reattaches the adapter instead of only notifying it, and isLoad appends the page
	 * instead of replacing the rows. The first call passes both as true, which appends to the
	 * still empty list.
	 */
	private void getList(final boolean isReset, final boolean isLoad) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("advertId", ae.getAdvertId());
		HttpAfinalUtil.web(HTTPAction.APP_LIST_EVALUTION_ADVERT, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			@Override
			public void callBack(String msg, int code) {
				LogUtil.logE(msg);
				closeProgressDialog();
				// Both spinners stop on any response code, success or not.
				bgafl.setLoading(false);
				bgafl.setRefreshing(false);
				if (code == 2) {
					list.setVisibility(View.VISIBLE);
					JsonUtil<AdvertEvalution> ju = new JsonUtil<AdvertEvalution>(AdvertEvalution.class);
					String data_ = ju.getKey(msg, "data");
					// The reply holds a data object with a total count and a comments array.
					total = Integer.parseInt(ju.getKey(data_, "total"));
					if (!isLoad) {
						data.clear();
					}					
					List<AdvertEvalution> wds = ju.getJsonListBean(ju.getKey(data_, "comments"), null);
					data.addAll(wds);
					haveLoadMore = true;
					// With total 25, pages of 10, 10 and 5 rows bring the size to 25 and end
					// loading more.
					if (data.size() == total) {
						haveLoadMore = false;
					}
					if (data.size() == 0) {
						showShortToast("暂无数据");
					}				
					setData(isReset);
				} else if (isLoad) {
					// The page that failed is asked for again by the next load.
					pageNo--;
				}
			}
		}, true);
	}

	/**
	 * Resizes both flag lists to match data before the adapter binds, since the bind calls set at
	 * each row index. The adapter is built once; later calls either reattach it or only notify it.
	 */
	private void setData(final boolean isReset) {
		flag_ones.clear();
		flag_isEs.clear();
		for (int i = 0; i < data.size(); i++) {
			flag_ones.add(false);
			flag_isEs.add(false);
		}
		if (adapter == null) {
			adapter = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(final BeanAdapter.ViewHolder holder, Object item, final int postion) {
					// Every bind restarts the row's flags at false, so a recycled view does not
					// inherit another row's state.
					flag_ones.set(postion, false);
					flag_isEs.set(postion, false);
					final AdvertEvalution evalution = data.get(postion);
					ImageLoadUtils.loadImage(evalution.getCommentAvatar(), holder.ivs.get(0), ImageLoadUtils.GWOptions);
					holder.tvs.get(0).setText(evalution.getCommentName());
					holder.tvs.get(1).setText(evalution.getContent());
					holder.tvs.get(2).setText(evalution.getCommentTime());
					// isZan "1" means the current user liked this comment. The click handler
					// rereads it at click time to choose between unlike and like.
					if (evalution.getIsZan().equals("1")) {
						holder.ivs.get(1).setImageResource(R.drawable.zan_red);
					} else {
						holder.ivs.get(1).setImageResource(R.drawable.zan);
					}			
					holder.ivs.get(1).setOnClickListener(new View.OnClickListener() {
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
					// Lifts the line limit first so getLineCount on the next draw measures the
					// full text.
					holder.tvs.get(1).setMaxLines(Integer.MAX_VALUE);
					ViewTreeObserver vto = holder.tvs.get(1).getViewTreeObserver();
					vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// Once per bind: a listener left behind would act on a reused row.
							holder.tvs.get(1).getViewTreeObserver().removeOnPreDrawListener(this);
							int LineCount = holder.tvs.get(1).getLineCount(); // 得到文本的行数
							// Collapse only once per bind, so a row the user expanded stays so.
							if (LineCount > 3 && !flag_ones.get(postion)) {
								holder.tvs.get(3).setVisibility(View.VISIBLE);
								holder.tvs.get(1).setEllipsize(TextUtils.TruncateAt.END);
								holder.tvs.get(1).setMaxLines(3);
								flag_ones.set(postion, !flag_ones.get(postion));
							}
							return true;
						}
					});
					// Toggles between three lines and the full text; flag_isEs true means the row
					// is currently expanded.
					holder.tvs.get(3).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (flag_isEs.get(postion)) {
								holder.tvs.get(3).setText("展开全文");
								holder.tvs.get(1).setMaxLines(3);
							} else {
								holder.tvs.get(3).setText("收起全文");
								holder.tvs.get(1).setMaxLines(Integer.MAX_VALUE);
							}
							flag_isEs.set(postion, !flag_isEs.get(postion));
						}
					});
				}
			}, R.layout.item_ev_video);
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
	 * Needs a logged-in user and non-empty text. On success it resets to page 1 and replaces the
	 * rows, so the new comment shows up after the reload.
	 */
	private void addEvalution() {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			if (editText1.getText().toString().isEmpty()) {
				showShortToast("请输入你的评论类容");
			} else {
				showProgressDialog();
				AjaxParams params = new AjaxParams();
				params.put("advertId", ae.getAdvertId());
				params.put("content", editText1.getText().toString());
				HttpAfinalUtil.web(HTTPAction.APP_ADD_ADVERT_EVALUTION, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						closeProgressDialog();
						LogUtil.logE(msg);
						if (code == 2) {
							Intent in = new Intent();
							in.putExtras(bundle);
							in.setAction(BroadAction.BROADACTION_ADD_EVALUTION_ADVERT);
							sendBroadcast(in);
							showShortToast("评论成功");
							pageNo = 1;
							getList(true, false);
							editText1.setText(null);
						}
					}
				}, true);
			}
		}
	}

	/**
	 * Likes the comment on the server, then flips the local flag and refreshes. The flag lists are
	 * rebuilt first, so every row starts collapsed again.
	 */
	private void focus(final AdvertEvalution evalution) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("advertCommentId", evalution.getAdvertCommentId());
			HttpAfinalUtil.web(HTTPAction.APP_ADVERT_EVALUTION_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
				@Override
				public void callBack(String msg, int code) {
					closeProgressDialog();
					LogUtil.logE(msg);
					if (code == 2) {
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

	/**
	 * Does the same as focus with the unlike action, and on success sets isZan to "0".
	 */
	private void unFocus(final AdvertEvalution evalution) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("advertCommentId", evalution.getAdvertCommentId());
			HttpAfinalUtil.web(HTTPAction.APP_UN_ADVERT_EVALUTION_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
				@Override
				public void callBack(String msg, int code) {
					closeProgressDialog();
					LogUtil.logE(msg);
					if (code == 2) {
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
				pageNo = 1;
				getList(true, false);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (haveLoadMore) {
					pageNo++;
					getList(false, true);
				} else {
					// With no more pages, this only stops the load spinner and tells the user the
					// end is reached.
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					bgafl.setLoading(false);
				}
			}
		});
		// Uses the first four entries of AppConfig.colors.
		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2], AppConfig.colors[3]);
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

}
