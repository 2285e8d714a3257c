/*
 * A Fragment that fetches the WD question list for one problemHomeId from the server and shows it
 * in a pull-to-refresh ListView through a BeanAdapter. The adapter's callback binds each row:
 * title, counts, focus buttons and an optional counselor answer block. onCreateView builds the
 * view once and caches it in `view`, reads the id and title from the hosting HomeGoodActivity,
 * registers a broadcast receiver and starts the first fetch. The receiver patches items in the
 * shared `data` list when focus, zan or comment broadcasts arrive, then asks the adapter to
 * redraw; onDestroy unregisters it. Taps on row parts open detail, counselor home or answer
 * screens.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.activity.GWHDActivity;
import cn.edu.brarador.activity.GWPersonHomeActivity;
import cn.edu.brarador.activity.HomeGoodActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.adapter.BeanAdapter.ItemHandleCallBack;
import cn.edu.brarador.adapter.BeanAdapter.ViewHolder;
import cn.edu.brarador.bean.WD;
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
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class TableHomeGoodFrameLayout extends Fragment implements
		OnClickListener {

	/**
	 * Each branch reads one id extra and updates every WD in data whose matching id equals it, so
	 * several rows can change at once. It then calls notifyDataSetChanged so visible rows rebind.
	 * Counts are kept as strings, so they go through parseInt and back.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals(BroadAction.BROADACTION_FOCUS_GW)) {
				// The id here is compared with counselor ids, so all rows for that counselor get
				// isAttention "1".
				String id = intent
						.getExtras()
						.getString(
								BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("1");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				String id = intent
						.getExtras()
						.getString(
								BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("0");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_FOCUS_WT)) {
				String id = intent
						.getExtras()
						.getString(
								BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data) {
					if (wd.getProblemId().equals(id)) {
						wd.setIsAttProblem("1");
						// The expression evaluates left to right as int addition before the string
						// concatenation, so an attentionCount of "12" becomes "13".
						wd.setAttentionCount(Integer
								.parseInt(wd.getAttentionCount())
								+ 1 + "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_UNFOCUS_WT)) {
				String id = intent
						.getExtras()
						.getString(
								BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data) {
					if (wd.getProblemId().equals(id)) {
						wd.setIsAttProblem("0");
						// Here the same pattern subtracts one, so "12" becomes "11".
						wd.setAttentionCount(Integer
								.parseInt(wd.getAttentionCount())
								- 1 + "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_ZAN_GW)) {
				// Zan and comment broadcasts carry an answer id rather than a counselor or problem
				// id.
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount(Integer.parseInt(wd.getZanCount())
								+ 1 + "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_UN_ZAN_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount(Integer.parseInt(wd.getZanCount())
								- 1 + "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_ADD_EVALUTION)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data) {
					if (wd.getAnswerId().equals(id)) {
						// The comment count goes up by one for the matching answer; no broadcast
						// in this receiver lowers it.
						wd.setCommentCount((Integer.parseInt(wd
								.getCommentCount()) + 1) + "");
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	private ListView listView1;
	private SwipeRefreshLayout bgafl;
	/**
	 * Created lazily on the first successful fetch, so it is null until then.
	 */
	private BeanAdapter adapter;
	private View view;
	private Context context;
	/**
	 * This same list instance is handed to the adapter. clear/addAll in getWD and the receiver's
	 * in-place edits are therefore seen by the adapter without rebuilding it.
	 */
	private List<WD> data = new ArrayList<WD>();
	private WebPDialog dialog;
	/**
	 * This value is sent as the only request parameter in getWD.
	 */
	private String problemHomeId;
	public RelativeLayout lBack;
	public TextView title;

	/**
	 * The framework uses the no-argument constructor when it re-creates a fragment; all fields it
	 * needs are filled in onCreateView.
	 */
	public TableHomeGoodFrameLayout() {

	}

	/**
	 * onCreateView later overwrites dialog, problemHomeId and context from the host activity on
	 * first build, so the values passed here are replaced.
	 */
	public TableHomeGoodFrameLayout(Context context, String problemHomeId) {
		dialog = new WebPDialog(context);
		this.problemHomeId = problemHomeId;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs once per instance. On later calls the cached view is returned as is, so the
		// receiver is registered and the first fetch made only once.
		if (view == null) {
			context = getActivity();
			dialog = new WebPDialog(context);
			// Precondition: the host activity must be a HomeGoodActivity, or this cast throws.
			problemHomeId = ((HomeGoodActivity) context).getPId();
			view = inflater.inflate(R.layout.frame_homegood, null);
			listView1 = (ListView) view.findViewById(R.id.listView1);
			bgafl = (SwipeRefreshLayout) view.findViewById(R.id.bgafl);

			lBack = (RelativeLayout) view.findViewById(R.id.lBack);
			title = (TextView) view.findViewById(R.id.title);
			title.setText(((HomeGoodActivity) context).getMyTitle());
			lBack.setOnClickListener(this);

			set();
			// 注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
			filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_ZAN_GW);
			filter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
			filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
			// The receiver is registered on the activity context and removed in onDestroy rather
			// than onDestroyView, which pairs with the once-only registration above.
			context.registerReceiver(br, filter);
			// The first load passes isReset true; when the adapter is null it is created and
			// attached either way.
			getWD(true);

		}
		// A cached view can still be attached to the container it was added to before. Adding a
		// view that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is swallowed, so onDestroy finishes even if
			// onCreateView never registered the receiver.
			context.unregisterReceiver(br);
		} catch (Exception e) {
		}
	}

	@SuppressLint("ResourceAsColor")
	private void set() {
		// Pulling down reloads the whole list with isReset true.
		bgafl.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getWD(true);
			}
		});
		// 设置多个颜色当bgafl的进度条加载
		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);
		// Only the top-edge pull gesture is enabled.
		bgafl.setMode(Mode.PULL_FROM_START);
		bgafl.setLoadNoFull(true);
	}

	/**
	 * Shows the dialog, then posts problemHomeId to APP_LISTPROBLEM_HOME. The callback always
	 * hides the dialog and both spinners. Only when code is 2 does it replace data with the parsed
	 * list. isReset picks between re-attaching the adapter and notifying it.
	 */
	private void getWD(final boolean isReset) {
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("problemHomeId", problemHomeId);
		HttpAfinalUtil.web(HTTPAction.APP_LISTPROBLEM_HOME, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					@SuppressLint("SetJavaScriptEnabled")
					public void callBack(String msg, int code) {
						// These steps run before the code check, so a failed request does not
						// leave the dialog or the spinners showing.
						dialog.cancel();
						LogUtil.logE(msg);
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);
						if (code == 2) {
							listView1.setVisibility(View.VISIBLE);
							JsonUtil<WD> json = new JsonUtil<WD>(WD.class);
							// The list is read in two steps: msg's "data" value, then that value's
							// "problems" array.
							String dataS = json.getKey(msg, "data");
							// The list is cleared before addAll so a refresh replaces rows instead
							// of appending them, while the list object bound to the adapter stays
							// the same.
							data.clear();
							List<WD> wds = json.getJsonListBean(
									json.getKey(dataS, "problems"), null);
							data.addAll(wds);
							// An empty result only shows a toast; the ListView stays visible with
							// no rows.
							if (data.size() == 0) {
								ToastUtil.makeText(context, "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
							// On the first success the adapter is built and attached. Later,
							// isReset true calls setAdapter again, which rebinds from the top.
							// isReset false only notifies the existing adapter.
							if (adapter == null) {
								adapter = new BeanAdapter(
										context,
										data,
										new ItemHandleCallBack() {
											@Override
											public void handle(ViewHolder holder,
													Object item, final int postion) {
												// The row's item is read from data by position.
												// Captured as final, it gives each listener below
												// the item this row was bound to.
												final WD wd = data.get(postion);
												holder.tvs.get(1).setText(
														wd.getTitle());
												holder.tvs
														.get(2)
														.setText(
																wd.getAttentionCount()
																		+ "人关注  "
																		+ wd.getAnswerCount()
																		+ "人回答");
												// A flag of exactly "1" selects the un_focus string;
												// any other value shows the focus text.
												if (wd.getIsAttProblem()
														.equals("1")) {
													holder.tvs
															.get(3)
															.setText(
																	R.string.un_focus);
												} else {
													holder.tvs
															.get(3)
															.setText(
																	"关注");
												}
												holder.tvs
														.get(3)
														.setOnClickListener(
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		// The choice is made from the flag at click time.
																		// This click does not change the flag itself; only
																		// the receiver's FOCUS_WT or UNFOCUS_WT branch does
																		// that. Problem calls pass "2" with the problem id.
																		FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
																				context);
																		if (wd.getIsAttProblem()
																				.equals("1")) {
																			focusOrUnUtil
																					.unFocus(
																							"2",
																							wd.getProblemId());
																		} else {
																			focusOrUnUtil
																					.focus("2",
																							wd.getProblemId());
																		}
																	}
																});

												// 能获取到顾问的话，显示
												if (!wd.getCounselorId().equals(
														"0")
														&& !wd.getCounselorId()
																.isEmpty()) {
													// The counselor block is shown only when counselorId
													// is neither "0" nor empty. An id of "0" goes to the
													// else branch and hides lls[0].
													holder.lls.get(0)
															.setVisibility(
																	View.VISIBLE);
													ImageLoadUtils.loadImage(
															wd.getAvatar(),
															holder.ivs.get(0),
															ImageLoadUtils.GWOptions);
													holder.tvs.get(4)
															.setText(
																	wd.getName());
													// When the counselor flag is "1", the icon in ivs[1]
													// is hidden; otherwise it is shown next to the focus
													// text.
													if (wd.getIsAttention()
															.equals("1")) {
														holder.tvs
																.get(5)
																.setText(
																		"已关注");
														holder.ivs.get(1)
																.setVisibility(
																		View.GONE);
													} else {
														holder.tvs
																.get(5)
																.setText(
																		"关注");
														holder.ivs.get(1)
																.setVisibility(
																		View.VISIBLE);
													}
													// The whole res[0] area toggles focus on the
													// counselor, passing "1" with counselorId and
													// deciding from isAttention at click time.
													holder.res
															.get(0)
															.setOnClickListener(
																	new OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
																					context);
																			if (wd.getIsAttention()
																					.equals("1")) {
																				focusOrUnUtil
																						.unFocus(
																								"1",
																								wd.getCounselorId());
																			} else {
																				focusOrUnUtil
																						.focus("1",
																								wd.getCounselorId());
																			}
																		}
																	});
													// tvs[6] shows company and position on one line and
													// the tag on the next; tvs[10] also shows the tag on
													// its own.
													holder.tvs
															.get(6)
															.setText(
																	wd.getCompany()
																			+ " "
																			+ wd.getPositon()
																			+ "\n"
																			+ wd.getTag());
													holder.tvs
															.get(10)
															.setText(
																	wd.getTag());
													// The answer text is rendered as HTML through
													// Html.fromHtml instead of plain text.
													holder.tvs
															.get(7)
															.setText(
																	Html.fromHtml(wd
																			.getAnswer()));
													holder.tvs.get(8).setText(
															wd.getZanCount()
																	+ "赞");
													holder.tvs
															.get(9)
															.setText(
																	wd.getCommentCount()
																			+ "评");
												} else {
													// Rows are recycled, so both branches must set
													// lls[0] visibility. Otherwise a row without a
													// counselor could keep a shown block from an earlier
													// item.
													holder.lls.get(0)
															.setVisibility(
																	View.GONE);
												}
												// tvs[0] is visible only when answerCount is exactly
												// "0".
												if (wd.getAnswerCount()
														.equals("0")) {
													holder.tvs.get(0)
															.setVisibility(
																	View.VISIBLE);
												} else {
													holder.tvs.get(0)
															.setVisibility(
																	View.GONE);
												}
												// Tapping the title opens XWDInfoActivity with this
												// row's problem id.
												holder.tvs
														.get(1)
														.setOnClickListener(
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		Bundle bundle = new Bundle();
																		bundle.putString(
																				BundleName._BUNDLE_PROBLEM_ID,
																				wd.getProblemId());
																		Intent intent = new Intent(
																				context,
																				XWDInfoActivity.class);
																		intent.putExtras(bundle);
																		// The Fragment's startActivity is used, while the
																		// slide animation is set on the host activity.
																		startActivity(intent);
																		((Activity) context)
																				.overridePendingTransition(
																						android.R.anim.slide_in_left,
																						android.R.anim.slide_out_right);
																	}
																});

												// res[1] opens the counselor's home screen. It
												// passes an XGW built from this row's fields; some
												// constructor arguments are fixed literals rather
												// than row fields.
												holder.res
														.get(1)
														.setOnClickListener(
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		Bundle bundle = new Bundle();
																		bundle.putString(
																				BundleName._BUNDLE_HOME_TW_OR_JD,
																				"1");
																		XGW xgw = new XGW(
																				wd.getIsAttention(),
																				wd.getPositon(),
																				"描述",
																				wd.getAnswerCount(),
																				wd.getAttentionCount(),
																				wd.getTag(),
																				"0",
																				wd.getCompany(),
																				wd.getName(),
																				wd.getAvatar(),
																				wd.getCounselorId());

																		bundle.putSerializable(
																				BundleName._BUNDLE_XGW_INFO,
																				xgw);
																		Intent intent = new Intent(
																				context,
																				GWPersonHomeActivity.class);
																		intent.putExtras(bundle);
																		startActivity(intent);
																		((Activity) context)
																				.overridePendingTransition(
																						android.R.anim.slide_in_left,
																						android.R.anim.slide_out_right);
																	}
																});
												// Tapping the answer text opens GWHDActivity with
												// this row's answer id.
												holder.tvs
														.get(7)
														.setOnClickListener(
																new OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		Bundle bundle = new Bundle();
																		bundle.putString(
																				BundleName._BUNDLE_ANSWER_ID,
																				wd.getAnswerId());
																		Intent intent = new Intent(
																				context,
																				GWHDActivity.class);
																		intent.putExtras(bundle);
																		startActivity(intent);
																		((Activity) context)
																				.overridePendingTransition(
																						android.R.anim.slide_in_left,
																						android.R.anim.slide_out_right);
																	}
																});
											}

										}, R.layout.item_table_two);
								// The first successful fetch attaches the new adapter here.
								listView1.setAdapter(adapter);
							} else if (isReset) {
								listView1.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}

				}, true);
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; it finishes the host activity, which also ends this
		// fragment.
		switch (v.getId()) {
		case R.id.lBack:
			((Activity) context).finish();
			break;
		default:
			break;
		}

	}
}
