/*
 * Shows one video's detail and its paged comments, using the video id passed in the launching
 * Intent for every request. onCreate builds the focus receiver, then the UI, then requests the
 * detail; the detail callback fills the header and chains the first comment request. Comment pages
 * accumulate in the shared data list, which the list adapter reads directly, and two flag lists
 * kept the same size as data track each row's collapse state. Follow, like and play-count changes
 * are server calls whose success updates the local model before the views are refreshed.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.VideoDetil;
import cn.edu.brarador.bean.VideoEvalution;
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
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class VideoActivity extends BaseActivity{
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private EditText editText1;
	private RelativeLayout re1;
	private ImageView imageView1;
	private ImageView imageView2;
	private ListView list;
	private ImageView add;
	private LinearLayout lll;
	/**
	 * Set once the description first exceeds five lines, so the pre-draw listener truncates it
	 * only on that first pass.
	 */
	private boolean flag_one = false;
	/**
	 * True while the description is shown in full; toggled by the textView8 label.
	 */
	private boolean flag_isE = false;
	private VideoDetil detil;
	private TextView textViewV1;
	private TextView textViewV2;
	private ImageView imageViewV;
	private RelativeLayout reV;
	private SwipeRefreshLayout bgafl;
	private RelativeLayout reb ;
	private RelativeLayout share;
	/**
	 * total comes from the server, pageNo is the page last requested, and haveLoadMore turns false
	 * once data holds exactly total rows.
	 */
	private int total = 1;
	private int pageNo = 1;
	private boolean haveLoadMore = false;
	private BeanAdapter adapter;
	/**
	 * The adapter is built over this same list, so clearing or appending here followed by
	 * notifyDataSetChanged is how rows change.
	 */
	private List<VideoEvalution> data = new ArrayList<VideoEvalution>();
	private WebPDialog dialog;
	private Bundle bundle;
	private ListView hList;
	private BeanAdapter adapterH;
	/**
	 * Parallel to data and indexed by row position: flag_ones marks rows already truncated,
	 * flag_isEs marks rows expanded. They are rebuilt to data's size before any rebind, or get/set
	 * by position would go out of range.
	 */
	private List<Boolean> flag_ones = new ArrayList<Boolean>();
	private List<Boolean> flag_isEs = new ArrayList<Boolean>();
	private View head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// initUi registers focusReceiver, which gw creates, so gw has to run first or a null
		// receiver is registered.
		gw();
		initUi();
		// The comment list is requested only from inside this request's success callback.
		getVideodetil();
		title.setText("视频详情");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the player with the detail's URL and separately reports one play to the server.
		case R.id.reV:
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_VIDEO_URL, detil.getUrl());
			turnActivity(VideoPlayActivity.class, context, false, bundle);
			addBFNum();
			break;
		case R.id.re1:
			FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
			if (detil != null) {
				// isAttention "1" means already followed, so the tap unfollows. The counters on
				// screen change only when focusReceiver gets the matching broadcast.
				if (detil.getIsAttention().equals("1")) {
					focusOrUnUtil.unFocus("1", detil.getCounselorId());
				} else {
					focusOrUnUtil.focus("1", detil.getCounselorId());
				}
			}
			break;
		case R.id.textView8:
			// Switches the description between a five-line ellipsized view and unlimited lines,
			// with the label naming the opposite action.
			if (flag_isE) {
				textView8.setText("展开全文");
				textView7.setEllipsize(TextUtils.TruncateAt.END);
				textView7.setMaxLines(5);
			} else {
				textView8.setText("收起全文");
				textView7.setEllipsize(null);
				textView7.setMaxLines(Integer.MAX_VALUE);
			}
			flag_isE = !flag_isE ? true : false;
			break;
		case R.id.add:
			addEvalution();
			break;
		case R.id.share:
			if (detil == null) {
				ToastUtil.makeText(context, "网络错误，无法分享", Toast.LENGTH_SHORT)
						.show();
			} else {
				AppConfig.isLgoin = false;
				Bundle bundle2 = new Bundle();
				bundle2.putString(BundleName._BUNDLE_SHARE_TITLE, "【响视频】"
						+ detil.getTitle());
				// Share text is cut to 30 characters only when the description is longer than 31;
				// a 31-character description is kept whole, while a 40-character one gives 30.
				int n = detil.getDescription().length();
				if (n > 31) {
					n = 30;
				}
				bundle2.putString(BundleName._BUNDLE_SHARE_MESSAGE, ""
						+ detil.getDescription().substring(0, n));
				bundle2.putString(BundleName._BUNDLE_SHARE_LOGO, ""
						+ detil.getLogo());
				turnActivity(WXEntryActivity.class, context, false, bundle2);
			}
			break;
		default:
			break;
		}
	}

	private void initUi() {
		// These extras carry the video id read by every request in this screen.
		bundle = getIntent().getExtras();
		// Inflated without a parent and added below as the list header, so the detail scrolls
		// together with the comments.
		head = LayoutInflater.from(context).inflate(
				R.layout.layout_head_video, null);
		initComponent(head);
		textView8.setOnClickListener(this);
		re1.setOnClickListener(this);
		add.setOnClickListener(this);
		reV.setOnClickListener(this);
		share.setOnClickListener(this);

		// 屏幕的宽与高
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The video area's height is half the screen width, using integer division first: width
		// 1080 gives 270 * 2 = 540, width 1082 also gives 540.
		int h = (wm.getDefaultDisplay().getWidth() / 4) * 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		reV.setLayoutParams(params);

		// Measuring lll unconstrained yields its natural height, which then sets both sides of the
		// square avatar imageView1.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		lll.measure(w, h2);
		int height1 = lll.getMeasuredHeight();
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(height1, height1);
		imageView1.setLayoutParams(params2);

		list.addHeaderView(head);

		// Two empty strings give hList two rows that each show a fixed drawable; the list is
		// hidden right after.
		List<String> data1 = new ArrayList<String>();

		data1.add("");
		data1.add("");
		adapterH = new BeanAdapter(context, data1,
				new BeanAdapter.ItemHandleCallBack() {

					@Override
					public void handle(BeanAdapter.ViewHolder holder, Object perform,
							int postion) {
						ImageLoadUtils.loadRe(R.drawable.test_head,
								holder.ivs.get(0));
					}
				}, R.layout.item_table_four);
		hList.setAdapter(adapterH);
		hList.setVisibility(View.GONE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		// Registered on context and unregistered in onDestroy.
		context.registerReceiver(focusReceiver, filter);
		// The listener stays attached and runs before every draw; flag_one limits the truncation
		// to the first time the text is laid out with more than five lines. Returning true lets
		// the draw proceed.
		ViewTreeObserver vto = textView7.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int i = textView7.getLineCount();
				if (i > 5 && !flag_one) {
					textView8.setVisibility(View.VISIBLE);
					textView7.setEllipsize(TextUtils.TruncateAt.END);
					textView7.setMaxLines(5);
					flag_one = !flag_one ? true : false;
				}
				return true;
			}
		});
		set();
		// The header body stays hidden until the detail loads successfully.
		reb.setVisibility(View.GONE);
	}

	@SuppressLint("ResourceAsColor") private void set() {
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and passes isReset, so getList clears data and
				// re-sets the adapter.
				pageNo = 1;
				getList(false, true);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// With no further pages no request is made, so the loading indicator has to be
				// cleared here instead of in getList's callback.
				if (haveLoadMore) {
					pageNo++;
					getList(true, false);
				} else {
					ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT)
							.show();
					bgafl.setLoading(false);
				}

			}
		});

		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);

		// BOTH enables pull-down refresh as well as the bottom load.
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering, for example when the receiver was never registered, is
		// ignored so destruction continues.
		try {
			unregisterReceiver(focusReceiver);
		} catch (Exception e) {
		}
	}

	private void gw() {
		focusReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each branch sets the follow state, moves the count by one, rebuilds the summary
				// line and updates the button; a count of "12" becomes "13" on follow or "11" on
				// unfollow.
				String action = intent.getAction();
				if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
					Bundle bundle = intent.getExtras();
					String str = bundle
							.getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
					detil.setIsAttention("1");
					detil.setAttentionCount(""
							+ (Integer.parseInt(detil.getAttentionCount()) + 1));
					textView5.setText(detil.getAnswerCount() + "回答·"
							+ detil.getAttentionCount() + "关注·"
							+ detil.getInviteCount() + "邀约");
					// isAttention was just set to "1", so this picks the followed look.
					if (detil.getIsAttention().equals("1")) {
						imageView2.setVisibility(View.GONE);
						textView6.setText(R.string.un_focus);
					} else {
						imageView2.setVisibility(View.VISIBLE);
						textView6.setText("关注");
					}

				} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
					Bundle bundle = intent.getExtras();
					String str = bundle
							.getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
					detil.setIsAttention("0");
					detil.setAttentionCount(""
							+ (Integer.parseInt(detil.getAttentionCount()) - 1));
					textView5.setText(detil.getAnswerCount() + "回答·"
							+ detil.getAttentionCount() + "关注·"
							+ detil.getInviteCount() + "邀约");
					// isAttention was just set to "0", so this picks the unfollowed look.
					if (detil.getIsAttention().equals("1")) {
						imageView2.setVisibility(View.GONE);
						textView6.setText(R.string.un_focus);
					} else {
						imageView2.setVisibility(View.VISIBLE);
						textView6.setText("关注");
					}
				}
			}
		};
	}

	private BroadcastReceiver focusReceiver;

	private void getVideodetil() {
		// On success the dialog is left open here; getList's callback closes it.
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("videoId",
				bundle.getString(BundleName._BUNDLE_VIDEO_ID) + "");
		HttpAfinalUtil.web(HTTPAction.APP_VIDEODETAIL, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String s, int code) {
						LogUtil.logE(s);
						if (code == 2) {
							reb.setVisibility(View.VISIBLE);
							JsonUtil<VideoDetil> jsonUtil = new JsonUtil<VideoDetil>(
									VideoDetil.class);
							// The detail object is read from data.videoDetail in the response.
							String data = jsonUtil.getKey(s, "data");
							detil = jsonUtil.jsonNoList(
									jsonUtil.getKey(data, "videoDetail"), null);
							ImageLoadUtils.loadImage(detil.getAvatar(),
									imageView1);
							textView1.setText(detil.getName());
							textView2.setText(detil.getCompany() + " "
									+ detil.getPosition());
							textView3.setText(detil.getTag());
							textView4.setText(detil.getDescription());
							textView5.setText(detil.getAnswerCount() + "回答·"
									+ detil.getAttentionCount() + "关注·"
									+ detil.getInviteCount() + "邀约");
							textView7.setText(detil.getContent());
							textViewV1.setText(detil.getTitle());
							textViewV2.setText(detil.getPlayCount() + "播放");
							ImageLoadUtils.loadImage(detil.getLogo(),
									imageViewV);

							if (detil.getIsAttention().equals("1")) {
								imageView2.setVisibility(View.GONE);
								textView6.setText(R.string.un_focus);
							} else {
								imageView2.setVisibility(View.VISIBLE);
								textView6.setText("关注");
							}
						} else {
							// On failure the dialog is closed and no comments are requested, so
							// the header stays hidden.
							closeProgressDialog();
							return;
						}

						// Reached only after a successful detail parse; it loads page 1 without
						// clearing the adapter.
						getList(false, false);
					}
				}, true);
	}

	private void addEvalution() {
		// Posting needs a logged-in user and non-empty text; text of only spaces is not empty and
		// is sent.
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else if (editText1.getText().toString().isEmpty()) {
			showShortToast("评论类容不可以为空");
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("videoId", bundle.getString(BundleName._BUNDLE_VIDEO_ID)
					+ "");
			params.put("content", editText1.getText().toString() + "");
			HttpAfinalUtil.web(HTTPAction.APP_ADD_EVALTION_VIDEO, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String s, int code) {
							closeProgressDialog();
							LogUtil.logE(s);
							if (code == 2) {
								// After a post the list reloads from page 1 with a reset, so the
								// new comment appears in the server's order.
								editText1.setText(null);
								showShortToast("评论成功");
								pageNo = 1;
								getList(false, true);
							}
						}
					}, true);
		}
	}

	// 获取列表的数据源
	private void getList(final boolean isLoad, final boolean isReset) {
		// isLoad appends the next page instead of replacing data; isReset re-sets the adapter
		// instead of notifying it. The video id is sent under the key answerId.
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("answerId", bundle.getString(BundleName._BUNDLE_VIDEO_ID));
		HttpAfinalUtil.web(HTTPAction.APP_LIST_EVALUTION_VIDEO, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String s, int code) {
						LogUtil.logE(s);
						closeProgressDialog();
						// Both swipe indicators are cleared on every response, success or not.
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);
						if (code == 2) {
							JsonUtil<VideoEvalution> jsonUtil = new JsonUtil<VideoEvalution>(
									VideoEvalution.class);

							String dataS = jsonUtil.getKey(s, "data");
							// total comes from data.total and drives both the count label and the
							// end-of-list test.
							total = Integer.parseInt(jsonUtil.getKey(dataS,
									"total"));
							textView9.setText("共" + total + "条评论");
							// Any request other than a page load replaces the accumulated rows.
							if (!isLoad) {
								data.clear();
							}
							List<String> nJson = new ArrayList<String>();
							nJson.add("answerCommentId");
							List<VideoEvalution> wds = jsonUtil.getJsonListBean(
									jsonUtil.getKey(dataS, "comments"), nJson);
							data.addAll(wds);
							// More pages are assumed unless data size equals total exactly; with
							// 25 comments and 10 per page, data reaches 25 after page 3 and
							// loading stops.
							haveLoadMore = true;
							if (data.size() == total) {
								haveLoadMore = false;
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
	 * The flags are rebuilt first so every position the adapter binds has an entry. The first call
	 * creates the adapter; after that a reset attaches it to the list again, otherwise the list is
	 * only notified.
	 */
	private void setData(boolean isReset) {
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
						public void handle(final BeanAdapter.ViewHolder holder, Object perform,
								final int postion) {
							// Each bind starts the row untruncated and collapsed, so a recycled
							// row does not keep another comment's state.
							flag_ones.set(postion, false);
							flag_isEs.set(postion, false);
							final VideoEvalution evalution = data.get(postion);
							ImageLoadUtils.loadImage(
									evalution.getCommentAvatar(),
									holder.ivs.get(0),
									ImageLoadUtils.GWOptions);
							holder.tvs.get(0).setText(
									evalution.getCommentName());
							holder.tvs.get(1).setText(evalution.getContent());
							holder.tvs.get(2).setText(
									evalution.getCommentTime());
							// isZan "1" marks a comment the user has liked and picks the red icon.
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
											// The tap toggles: a liked comment is unliked through
											// unFocus, otherwise liked through focus.
											if (evalution.getIsZan().equals("1")) {
												unFocus(evalution);
											} else {
												focus(evalution);
											}
										}
									});
							// The label is hidden and lines unlimited so the line count read
							// before drawing is the full length of this comment.
							holder.tvs.get(3).setVisibility(View.GONE);
							// The row starts collapsed, so the label offers to expand it.
							holder.tvs.get(3).setText("展开全文");
							holder.tvs.get(1).setMaxLines(Integer.MAX_VALUE);
							ViewTreeObserver vto = holder.tvs.get(1)
									.getViewTreeObserver();
							vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

								@Override
								public boolean onPreDraw() {
									// Once per bind: a listener left behind would act on a reused row.
									holder.tvs.get(1).getViewTreeObserver().removeOnPreDrawListener(this);
									int i = holder.tvs.get(1).getLineCount();
									// Comments longer than three lines are cut to three with an
									// ellipsis, and the label is shown.
									if (i > 3 && !flag_ones.get(postion)) {
										holder.tvs.get(3).setVisibility(
												View.VISIBLE);
										holder.tvs.get(1).setEllipsize(
												TextUtils.TruncateAt.END);
										holder.tvs.get(1).setMaxLines(3);
										flag_ones.set(postion, !flag_ones
												.get(postion));
									}
									return true;
								}
							});
							holder.tvs.get(3).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											LogUtil.logE("postion-->"
													+ flag_ones.get(postion)
													+ ","
													+ flag_isEs.get(postion));
											// The expand state is per row in flag_isEs, so tapping
											// one comment's label does not affect the others.
											if (flag_isEs.get(postion)) {
												holder.tvs.get(3).setText(
														"展开全文");
												holder.tvs.get(1).setMaxLines(3);
											} else {
												holder.tvs.get(1).setMaxLines(
														Integer.MAX_VALUE);
												holder.tvs.get(3).setText(
														"收起全文");
											}
											flag_isEs.set(postion, !flag_isEs
													.get(postion));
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
	 * Likes one comment. On success the comment is marked liked, the flags are rebuilt to data's
	 * size and all rows rebind, which also collapses every row again.
	 */
	private void focus(final VideoEvalution evalution) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			LogUtil.logE(evalution.toString());
			// The comment is identified only by its videoCommentId.
			params.put("videoCommentId", evalution.getVideoCommentId());
			HttpAfinalUtil.web(HTTPAction.APP_APP_VIDOE_EVALUTION_ZAN, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String s, int code) {
							closeProgressDialog();
							LogUtil.logE(s);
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
	 * Reports a play of this video; on success the shown count goes up by one, for example "7"
	 * becomes "8". No progress dialog is shown for this request.
	 */
	private void addBFNum() {
		AjaxParams params = new AjaxParams();
		params.put("videoId",
				bundle.getString(BundleName._BUNDLE_VIDEO_ID) + "");
		HttpAfinalUtil.web(HTTPAction.APP_VIDEO_BF_NUMBER, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String s, int code) {
						LogUtil.logE(s);
						if (code == 2) {
							detil.setPlayCount(Integer.parseInt(detil
									.getPlayCount()) + 1 + "");
							textViewV2.setText(detil.getPlayCount() + "播放");
						} else {
							return;
						}
					}
				}, false);
	}

	/**
	 * Mirrors focus: on success the comment is marked not liked, the flags are rebuilt and the
	 * rows rebind.
	 */
	private void unFocus(final VideoEvalution evalution) {
		if (AppConfig.user == null) {
			MyApplication.getInstance().NoLogin(context);
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("videoCommentId", evalution.getVideoCommentId());
			HttpAfinalUtil.web(HTTPAction.APP_APP_CANCEL_VIDOE_EVALUTION_ZAN, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {

						@Override
						public void callBack(String s, int code) {
							closeProgressDialog();
							LogUtil.logE(s);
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
}
