/*
 * Shows a search screen: on open it fetches suggested keywords, caching the raw reply and falling
 * back to the cache on failure, and shows them in a grid. Tapping a keyword or the search icon
 * sends that keyword, then fills three lists of counselors, videos and problems from the reply.
 * setData rebuilds adapters over those lists after each successful search, and the screen swaps
 * between the keyword panel and the result panel by changing visibility. A broadcast receiver
 * registered in onCreate edits the same list entries in place when follow, like or comment events
 * arrive, then refreshes the adapters. Header rows open a category search screen with the last
 * searched keyword.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.WD;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.bean.XGWSearch;
import cn.edu.brarador.bean.XSPVideo;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.ListViewForScrollView;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

public class SearchActivity extends BaseActivity {
	private ImageView imageView1, imageView2;
	private EditText editText1;
	private TextView textView1;
	private RelativeLayout re1, re2, re3;
	private ListViewForScrollView list1, list2, list3;
	private BeanAdapter adapter1, adapter2, adapter3;
	/**
	 * Last searched term; it stays empty until a search, and while it is empty get() sends no
	 * keyWord parameter.
	 */
	private String keyWord = "";
	/**
	 * The result lists are filled by get() and read by the adapters and the receiver; they are
	 * cleared and refilled in place, and the list objects themselves are never replaced.
	 */
	private List<WD> data3 = new ArrayList<WD>();
	private List<XGWSearch> data1 = new ArrayList<XGWSearch>();
	private List<XSPVideo> data2 = new ArrayList<XSPVideo>();
	private GridView grid;
	private BeanAdapter adapterG;
	/**
	 * Suggested keywords parsed by setKey and shown in grid.
	 */
	private List<String> dataG = new ArrayList<String>();
	/**
	 * lKey holds the keyword grid and lReslut the results; initUi hides both, and setAdapterG and
	 * setData each show one while hiding the other.
	 */
	private LinearLayout lKey, lReslut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initUi();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		intentFilter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		intentFilter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
		intentFilter.addAction(BroadAction.BROADACTION_FOCUS_WT);
		intentFilter.addAction(BroadAction.BROADACTION_ZAN_GW);
		intentFilter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
		intentFilter.addAction(BroadAction.BROADACTION_USER_LOGIN);
		intentFilter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
		intentFilter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
		// Paired with the unregister in onDestroy, so events are handled only while this activity
		// is alive.
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any failure from unregistering is ignored, so destruction always completes.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps visible rows in step with follow, like and comment events: each branch finds every
	 * entry whose id matches the broadcast id, changes its flag or count string in place, and
	 * refreshes the affected adapter. Counts are decimal strings that are parsed, adjusted by one
	 * and written back, e.g. an attention count of "5" becomes "6" on a follow.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// A followed counselor can appear both in the counselor list, where its attention
				// count also rises, and as the answering counselor in problem rows, where only the
				// flag changes.
				for (XGWSearch wd : data1) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("1");
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) + 1) + "");
					}
				}
				for (WD wd : data3) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("1");
					}
				}
				adapter1.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// Unfollow mirrors the follow branch, e.g. "6" drops back to "5" in data1 while
				// data3 only loses the flag.
				for (XGWSearch wd : data1) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("0");
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) - 1) + "");
					}
				}
				for (WD wd : data3) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("0");
					}
				}
				adapter1.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_FOCUS_WT)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// Problem follows match on problem id and touch only data3, whose attention count
				// is the problem's own.
				for (WD wd : data3) {
					if (wd.getProblemId().equals(id)) {
						wd.setIsAttProblem("1");
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) + 1) + "");
					}
				}
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_WT)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data3) {
					if (wd.getProblemId().equals(id)) {
						wd.setIsAttProblem("0");
						wd.setAttentionCount((Integer.parseInt(wd
								.getAttentionCount()) - 1) + "");
					}
				}
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_ZAN_GW)) {
				// Like and comment broadcasts carry an answer id under
				// "cn.edu.brarador.answer.bundle.id", not the focus id key.
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				// Likes match on answer id, not counselor or problem id, so only the row showing
				// that answer changes.
				for (WD wd : data3) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount((Integer.parseInt(wd.getZanCount()) + 1)
								+ "");
					}
				}
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UN_ZAN_GW)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				// Unlike lowers the like count by one, e.g. "3" becomes "2".
				for (WD wd : data3) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount((Integer.parseInt(wd.getZanCount()) - 1)
								+ "");
					}
				}
				adapter3.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION)) {
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				// Each new comment on a matching answer adds one, e.g. "0" becomes "1".
				for (WD wd : data3) {
					if (wd.getAnswerId().equals(id)) {
						wd.setCommentCount(Integer.parseInt(wd.getCommentCount()) + 1 + "");
					}
				}
				adapter3.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Looks up views, wires clicks to this activity's onClick, hides both panels and the three
	 * result headers until data arrives, then starts the keyword fetch.
	 */
	private void initUi() {
		lReslut = (LinearLayout) findViewById(R.id.l1);
		lKey = (LinearLayout) findViewById(R.id.l2);
		grid = (GridView) findViewById(R.id.gridView1);
		re1 = (RelativeLayout) findViewById(R.id.re1);
		re2 = (RelativeLayout) findViewById(R.id.re2);
		re3 = (RelativeLayout) findViewById(R.id.re3);
		list1 = (ListViewForScrollView) findViewById(R.id.lv1);
		list2 = (ListViewForScrollView) findViewById(R.id.lv2);
		list3 = (ListViewForScrollView) findViewById(R.id.lv3);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		editText1 = (EditText) findViewById(R.id.editText1);
		textView1 = (TextView) findViewById(R.id.textView1);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		textView1.setOnClickListener(this);
		re1.setVisibility(View.GONE);
		re2.setVisibility(View.GONE);
		re3.setVisibility(View.GONE);
		re1.setOnClickListener(this);
		re2.setOnClickListener(this);
		re3.setOnClickListener(this);
		lReslut.setVisibility(View.GONE);
		lKey.setVisibility(View.GONE);
		// The keyword panel first becomes visible only through this request's callback.
		getRkey();
		grid.setSelector(android.R.color.transparent);
		// The tapped position indexes data1 directly, so data1 must match what adapter1 shows.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
				// The search bean is repacked as an XGW, because GWPersonHomeActivity receives an
				// XGW under "cn.edu.brarador.xge.info".
				XGWSearch xgwSearch = data1.get(position);
				XGW xgw = new XGW(xgwSearch.getIsAttention(),
						xgwSearch.getPosition(), xgwSearch.getDescription(),
						xgwSearch.getAnswerCount(),
						xgwSearch.getAttentionCount(), xgwSearch.getTag(),
						xgwSearch.getInviteCount(), xgwSearch.getCompany(),
						xgwSearch.getName(), xgwSearch.getAvatar(),
						xgwSearch.getCounselorId());
				bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
				turnActivity(GWPersonHomeActivity.class, context, false, bundle);
			}
		});
		
		// Video rows open the video screen with just the video id.
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString(BundleName._BUNDLE_VIDEO_ID, data2.get(position).getVideoId());
				turnActivity(VideoActivity.class, context, false, bundle);
			}
		});
	}

	/**
	 * Sends keyWord to the search endpoint. When the callback's code is 2, it replaces all three
	 * lists from the reply and rebuilds the result panel; any other code leaves the lists and the
	 * screen as they were.
	 */
	private void get() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// An empty keyword sends the request with no parameters at all.
		if (!keyWord.isEmpty())
			params.put("keyWord", keyWord);
		HttpAfinalUtil.web(HTTPAction.APP_SEARCH_KEY, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String msg, int code) {
						closeProgressDialog();
						LogUtil.logE(msg);
						if (code == 2) {
							// Clearing first makes each search replace earlier results rather than
							// add to them.
							data1.clear();
							data2.clear();
							data3.clear();
							JsonUtil<XGWSearch> jsonUtil1 = new JsonUtil<XGWSearch>(
									XGWSearch.class);
							JsonUtil<XSPVideo> jsonUtil2 = new JsonUtil<XSPVideo>(
									XSPVideo.class);
							JsonUtil<WD> jsonUtil3 = new JsonUtil<WD>(WD.class);
							// Each list comes from a two-level path in the reply:
							// data.counselorInfo.counselors, data.videoInfo.videos and
							// data.problemInfo.problems.
							String dataS1 = jsonUtil1.getKey(
									jsonUtil1.getKey(msg, "data"),
									"counselorInfo");
							String dataS2 = jsonUtil2.getKey(
									jsonUtil2.getKey(msg, "data"), "videoInfo");
							String dataS3 = jsonUtil3.getKey(
									jsonUtil3.getKey(msg, "data"),
									"problemInfo");
							List<XGWSearch> xgws = jsonUtil1.getJsonListBean(
									jsonUtil1.getKey(dataS1, "counselors"),
									null);
							data1.addAll(xgws);
							List<XSPVideo> xspVideos = jsonUtil2
									.getJsonListBean(
											jsonUtil2.getKey(dataS2, "videos"),
											null);
							data2.addAll(xspVideos);
							List<WD> wds = jsonUtil3.getJsonListBean(
									jsonUtil3.getKey(dataS3, "problems"), null);
							data3.addAll(wds);
							// Headers are shown after any successful reply, even when a list came
							// back empty.
							re1.setVisibility(View.VISIBLE);
							re2.setVisibility(View.VISIBLE);
							re3.setVisibility(View.VISIBLE);
							setData();
						}
					}
				}, true);
	}

	/**
	 * Builds a fresh adapter over each shared list, attaches it, and switches to the result panel.
	 * Each handle callback reads its row by position from the list rather than from the item
	 * argument.
	 */
	private void setData() {
		adapter1 = new BeanAdapter(context, data1, new BeanAdapter.ItemHandleCallBack() {

			@Override
			public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
				final XGWSearch xgw = data1.get(postion);
				ImageLoadUtils.loadImage(xgw.getAvatar(), holder.ivs.get(0),
						ImageLoadUtils.GWListOptions);
				holder.tvs.get(0).setText(xgw.getDescription());
				holder.tvs.get(1).setText(
						xgw.getName() + "　" + xgw.getCompany() + " "
								+ xgw.getPosition());
				holder.tvs.get(3).setText(xgw.getTag());
				holder.tvs.get(4).setText(
						xgw.getAnswerCount() + "回答  "
								+ xgw.getAttentionCount() + "关注  "
								+ xgw.getInviteCount() + "邀请");

				// An attention flag of "1" hides the follow icon and shows 已关注; any other value
				// shows the icon and 关注.
				if (xgw.getIsAttention().equals("1")) {
					holder.ivs.get(1).setVisibility(View.GONE);
					holder.tvs.get(2).setText("已关注");
				} else {
					holder.ivs.get(1).setVisibility(View.VISIBLE);
					holder.tvs.get(2).setText("关注");
				}
				holder.res.get(0).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tap sends a follow or unfollow with type "1" and the counselor id
						// but does not change xgw; the row changes only when the receiver updates
						// data1 on a focus broadcast.
						FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
								context);
						if (xgw.getIsAttention().equals("1")) {
							focusOrUnUtil.unFocus("1", xgw.getCounselorId());
						} else {
							focusOrUnUtil.focus("1", xgw.getCounselorId());
						}
					}
				});
			}
		}, R.layout.item_table_three);
		list1.setAdapter(adapter1);

		adapter2 = new BeanAdapter(context, data2, new BeanAdapter.ItemHandleCallBack() {

			@Override
			public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
				// Video rows only display data; their taps are handled by list2's item listener.
				final XSPVideo xspVideo = data2.get(postion);
				ImageLoadUtils.loadImage(xspVideo.getLogo(),
						holder.ivs.get(0));
				holder.tvs.get(0).setText(xspVideo.getTitle());
				holder.tvs.get(1).setText(
						xspVideo.getName() + " " + xspVideo.getCompany() + " "
								+ xspVideo.getPosition() + "\n"
								+ xspVideo.getTag());

			}
		}, R.layout.item_table_four);
		list2.setAdapter(adapter2);

		adapter3 = new BeanAdapter(context, data3, new BeanAdapter.ItemHandleCallBack() {

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
				final WD wd = data3.get(postion);
				holder.tvs.get(1).setText(wd.getTitle());
				holder.tvs.get(2).setText(
						wd.getAttentionCount() + "人关注  " + wd.getAnswerCount()
								+ "人回答");
				// The problem's own follow state uses isAttProblem, separate from the counselor
				// flag below.
				if (wd.getIsAttProblem().equals("1")) {
					holder.tvs.get(3).setText("已关注");
				} else {
					holder.tvs.get(3).setText("关注");
				}
				holder.tvs.get(3).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
								context);
						if (wd.getIsAttProblem().equals("1")) {
							// Problem follows pass type "2" with the problem id; like counselor
							// follows, they leave wd unchanged until a broadcast arrives.
							focusOrUnUtil.unFocus("2", wd.getProblemId());
						} else {
							focusOrUnUtil.focus("2", wd.getProblemId());
						}
					}
				});

				// A counselor id of "0" or empty hides the whole answer block, so such rows show
				// only the question and counts.
				if (wd.getCounselorId().equals("0")
						|| wd.getCounselorId().isEmpty()) {
					holder.lls.get(0).setVisibility(View.GONE);
				} else {
					holder.lls.get(0).setVisibility(View.VISIBLE);
					ImageLoadUtils.loadImage(wd.getAvatar(),
							holder.ivs.get(0), ImageLoadUtils.GWOptions);
					holder.tvs.get(4).setText(wd.getName());
					// The counselor flag inside a problem row is the one the counselor focus
					// broadcasts update in data3.
					if (wd.getIsAttention().equals("1")) {
						holder.tvs.get(5).setText(R.string.un_focus);
						holder.ivs.get(1).setVisibility(View.GONE);
					} else {
						holder.tvs.get(5).setText("关注");
						holder.ivs.get(1).setVisibility(View.VISIBLE);
					}
					holder.res.get(0).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(
											context);
									if (wd.getIsAttention().equals("1")) {
										focusOrUnUtil.unFocus("1",
												wd.getCounselorId());
									} else {
										focusOrUnUtil.focus("1",
												wd.getCounselorId());
									}
								}
							});

					holder.tvs.get(6).setText(
							wd.getCompany() + " " + wd.getPositon() + "\n"
									+ wd.getTag());
					holder.tvs.get(10).setText(wd.getTag());
					// The answer text is parsed as HTML, so markup in it is rendered, not shown
					// literally.
					holder.tvs.get(7).setText(Html.fromHtml(wd.getAnswer()));

					holder.tvs.get(8).setText(wd.getZanCount() + "赞");
					holder.tvs.get(9).setText(wd.getCommentCount() + "评");
				}

				// tvs index 0 is visible only when the answer count string is exactly "0".
				if (wd.getAnswerCount().equals("0")) {
					holder.tvs.get(0).setVisibility(View.VISIBLE);
				} else {
					holder.tvs.get(0).setVisibility(View.GONE);
				}
				// Tapping the title opens the problem detail with the problem id.
				holder.tvs.get(1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString(BundleName._BUNDLE_PROBLEM_ID,
								wd.getProblemId());
						turnActivity(XWDInfoActivity.class, context, false,
								bundle);
					}
				});

				holder.res.get(1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
						// Builds the counselor bean from the problem row for the counselor home
						// screen; description and invite count come from fixed literals rather
						// than from wd.
						XGW xgw = new XGW(wd.getIsAttention(),
								wd.getPositon(), "描述", wd.getAnswerCount(),
								wd.getAttentionCount(), wd.getTag(), "0",
								wd.getCompany(), wd.getName(), wd.getAvatar(),
								wd.getCounselorId());
						bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
						turnActivity(GWPersonHomeActivity.class, context,
								false, bundle);
					}
				});
				// Tapping the answer text opens the answer screen with the answer id.
				holder.tvs.get(7).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString(BundleName._BUNDLE_ANSWER_ID,
								wd.getAnswerId());
						turnActivity(GWHDActivity.class, context, false,
								bundle);
					}
				});

			}
		}, R.layout.item_table_two);
		list3.setAdapter(adapter3);
		lReslut.setVisibility(View.VISIBLE);
		lKey.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView1:
			finish();
			break;
		case R.id.textView1:
			// Clears only the box; keyWord and the results on screen stay.
			editText1.setText(null);
			break;
		case R.id.imageView2:
			// keyWord is taken from the box here (and from a tapped key), so the "more" screens keep
			// the term that produced the results on screen.
			keyWord = editText1.getText().toString();
			get();
			break;
		// The three headers open the same screen with search type 0, 1 or 2 and the keyWord of the
		// last search.
		case R.id.re1:
			Bundle bundle = new Bundle();
			bundle.putInt(BundleName._BUNDLE_SEARCH_TYPE, 0);
			bundle.putString(BundleName._BUNDLE_SEARCH_KEYWORD, keyWord);
			turnActivity(SearchMoreActivity.class, context, false, bundle);
			break;
		case R.id.re2:
			Bundle bundle2 = new Bundle();
			bundle2.putInt(BundleName._BUNDLE_SEARCH_TYPE, 1);
			bundle2.putString(BundleName._BUNDLE_SEARCH_KEYWORD, keyWord);
			turnActivity(SearchMoreActivity.class, context, false, bundle2);
			break;
		case R.id.re3:
			Bundle bundle3 = new Bundle();
			bundle3.putInt(BundleName._BUNDLE_SEARCH_TYPE, 2);
			bundle3.putString(BundleName._BUNDLE_SEARCH_KEYWORD, keyWord);
			turnActivity(SearchMoreActivity.class, context, false, bundle3);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches suggested keywords. On code 2 the raw reply is cached under "rKey" before parsing,
	 * so a later failed fetch can show the last good keys. If the cached string is empty, setKey
	 * never runs and the keyword panel stays hidden.
	 */
	private void getRkey() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		HttpAfinalUtil.web(HTTPAction.APP_GET_SEARCH_KEY, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String msg, int code) {
						closeProgressDialog();
						if (code == 2) {
							SharedPreferencesUtil.putString(
									"rKey", msg);
							setKey(msg);
						} else {
							// fall back to the last cached keys
							String key = SharedPreferencesUtil.getString("rKey");
							if(!key.isEmpty()){
								setKey(key);
							}
						}
					}
				}, true);
	}

	/**
	 * Rebuilds dataG from data.keys in msg. Any parse failure is swallowed, leaving only the
	 * entries added before it (none if the path fails), and the grid is still shown.
	 */
	private void setKey(String msg) {
		dataG.clear();
		try {
			JsonUtil<String> jsonUtil = new JsonUtil<String>(String.class);
			JSONArray jsonArray = new JSONArray(jsonUtil.getKey(
					jsonUtil.getKey(msg, "data"), "keys"));
			for (int i = 0; i < jsonArray.length(); i++) {
				dataG.add(jsonArray.getString(i));
			}
		} catch (Exception e) {
		}
		setAdapterG();
	}

	/**
	 * Shows the keyword panel, hides results, and binds a new adapter and tap listener over dataG
	 * each time keys are set.
	 */
	private void setAdapterG() {
		lReslut.setVisibility(View.GONE);
		lKey.setVisibility(View.VISIBLE);
		adapterG = new BeanAdapter(context, dataG, new BeanAdapter.ItemHandleCallBack() {

			@Override
			public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
				// Each grid cell shows one keyword string by position.
				holder.tvs.get(0).setText(dataG.get(postion));
			}
		}, R.layout.item_reg);
		grid.setAdapter(adapterG);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a key fills the edit box, makes it the keyword and calls get().
				editText1.setText(dataG.get(position));
				keyWord = dataG.get(position);
				get();
			}
		});
	}
}
