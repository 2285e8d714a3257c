/*
 * Searches the server by keyword for counselors, short videos or questions, in one of three modes
 * picked by the search type in the launch intent, and shows the paged results in a
 * swipe-to-refresh list. initUi reads the mode and keyword, wires the listeners and asks for the
 * first page. getList then posts the keyword and page to the endpoint for that mode, and its
 * callback replaces or extends the matching list before setData builds or refreshes that mode's
 * adapter. Pull-down, pull-up and the search button all reuse getList, with pageNo and
 * haveLoadMore deciding what to ask for. A broadcast receiver keeps cached rows in step with
 * follow, like and comment changes, editing their string flags and counts in place.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.WD;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.bean.XGWSearch;
import cn.edu.brarador.bean.XSPVideo;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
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
 * 首页搜索更多界面（顾问 or 小视频 or 问题）
 * 
 */
public class SearchMoreActivity extends BaseActivity
{
	/**
	 * onClick gives these views their roles: imageView1 closes the screen, textView1 clears the
	 * input and imageView2 runs a new search.
	 */
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView textView1;
	private EditText editText1;
	private ListView list;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * One adapter per mode, each built by setData the first time its mode gets results and reused
	 * after that.
	 */
	private BeanAdapter adapter1, adapter2, adapter3;

	// 搜索关键词
	private String keyWord = "";
	// 搜索结果总数
	private int total = 1;
	// 第几页
	private int pageNo = 1;
	// 是否还能加载更多
	private boolean haveLoadMore = false;

	/**
	 * Only the list matching type is filled, but every successful non-load response clears all
	 * three.
	 */
	private List<WD> data3 = new ArrayList<WD>();
	private List<XGWSearch> data1 = new ArrayList<XGWSearch>();
	private List<XSPVideo> data2 = new ArrayList<XSPVideo>();
	// type=0显示数据1 即顾问，type=1显示数据2 即小视频，type=2显示数据3 即问题
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initUi, which sets up the list and the swipe layout.
		setContentView(R.layout.activity_searchmore);
		initUi();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
		filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
		filter.addAction(BroadAction.BROADACTION_ZAN_GW);
		filter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
		filter.addAction(BroadAction.BROADACTION_USER_LOGIN);
		filter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
		filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
		// Registered here and released in onDestroy.
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the empty catch keeps that from crashing teardown.
		try{
			unregisterReceiver(broadcastReceiver);
		}catch(Exception e){}
	}

	/**
	 * A counselor can show up both as a search result in data1 and as the answerer of a question
	 * in data3, so counselor events touch both lists. Only the adapter for the mode on screen is
	 * notified, because the other lists have no adapter attached.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(BroadAction.BROADACTION_FOCUS_GW))
			{
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// Every entry with the matching counselor id is updated; the count is stored as a
				// string, so it is parsed, raised by one and stored back, for example "12"
				// becoming "13".
				for (XGWSearch wd : data1)
					if (wd.getCounselorId().equals(id))
					{
						wd.setIsAttention("1");
						wd.setAttentionCount("" + (Integer.parseInt(wd
								.getAttentionCount()) + 1));
					}
				// In data3 only the counselor flag changes here; WD's attentionCount counts the
				// question's followers and is moved by the FOCUS_WT and UNFOCUS_WT branches.
				for (WD wd : data3)
					if (wd.getCounselorId().equals(id))
						wd.setIsAttention("1");

				if (type == 0)
					adapter1.notifyDataSetChanged();
				else if (type == 2)
					adapter3.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW))
			{
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (XGWSearch wd : data1)
					if (wd.getCounselorId().equals(id))
					{
						wd.setIsAttention("0");
						wd.setAttentionCount("" + (Integer.parseInt(wd
								.getAttentionCount()) - 1));
					}
				for (WD wd : data3)
					if (wd.getCounselorId().equals(id))
						wd.setIsAttention("0");

				if (type == 0)
					adapter1.notifyDataSetChanged();
				else if (type == 2)
					adapter3.notifyDataSetChanged();
			}

			else if (action.equals(BroadAction.BROADACTION_FOCUS_WT))
			{
				// Question follows are matched by problemId and touch only data3, the one list
				// that holds questions.
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data3)
					if (wd.getProblemId().equals(id))
					{
						wd.setIsAttProblem("1");
						wd.setAttentionCount("" + (Integer.parseInt(wd
								.getAttentionCount()) + 1));
					}
				if (type == 2)
					adapter3.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_UNFOCUS_WT))
			{
				String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (WD wd : data3)
					if (wd.getProblemId().equals(id))
					{
						wd.setIsAttProblem("0");
						wd.setAttentionCount("" + (Integer.parseInt(wd
								.getAttentionCount()) - 1));
					}
				if (type == 2)
					adapter3.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_ZAN_GW))
			{
				// Likes are matched by answer id, so every question row showing that answer gains
				// one like.
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data3)
					if (wd.getAnswerId().equals(id))
						wd.setZanCount("" + (Integer.parseInt(wd.getZanCount()) + 1));

				if (type == 2)
					adapter3.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_UN_ZAN_GW))
			{
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data3)
					if (wd.getAnswerId().equals(id))
						wd.setZanCount("" + (Integer.parseInt(wd.getZanCount()) - 1));

				if (type == 2)
					adapter3.notifyDataSetChanged();
			}
			else if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION))
			{
				// A new comment on an answer raises that row's comment count by one, the same way
				// as a like.
				String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
				for (WD wd : data3)
					if (wd.getAnswerId().equals(id))
						wd.setCommentCount("" + (Integer.parseInt(wd.getCommentCount()) + 1));

				if (type == 2)
					adapter3.notifyDataSetChanged();
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	private void set()
	{
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh always starts again from the first page and reattaches the adapter.
				pageNo = 1;
				getList(true, false);
			}
		});

		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				// haveLoadMore is set by the last successful response; the page is raised before
				// the request so getList sends the next page.
				if (haveLoadMore)
				{
					pageNo++;
					getList(false, true);
				}
				else
				{
					ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT).show();
					// No request is sent on this branch, so the loading spinner must be stopped
					// here or it would keep spinning.
					swipeRefreshLayout.setLoading(false);
				}
			}
		});

		swipeRefreshLayout.setColor(AppConfig.colors[0], AppConfig.colors[1], AppConfig.colors[2],
				AppConfig.colors[3]);
		// BOTH turns on pull-down refresh and pull-up load together.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		// 内容未填满列表时也可加载
		swipeRefreshLayout.setLoadNoFull(true);
	}

	private void initUi()
	{
		// Both extras are required: getExtras and the keyword are used without null checks, and
		// isEmpty is called on the keyword.
		type = getIntent().getExtras().getInt(BundleName._BUNDLE_SEARCH_TYPE);
		keyWord = getIntent().getExtras().getString(BundleName._BUNDLE_SEARCH_KEYWORD);

		if (!keyWord.isEmpty())
			editText1.setText(keyWord);

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		textView1.setOnClickListener(this);

		set();
		getList(true, false);

		// Whole-row clicks are handled only for counselors and videos; question rows wire their
		// own clickable parts in setData.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (type == 0)
				{
					Bundle bundle = new Bundle();
					bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");

					// position indexes data1 directly, which holds because the list has no header
					// rows.
					XGWSearch search = data1.get(position);
					// xgw在这里仅仅起到传递顾问数据的作用
					XGW xgw = new XGW(search.getIsAttention(), search.getPosition(), search.getDescription(),
							search.getAnswerCount(), search.getAttentionCount(), search.getTag(),
							search.getInviteCount(), search.getCompany(), search.getName(), search.getAvatar(),
							search.getCounselorId());

					bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);

					turnActivity(GWPersonHomeActivity.class, context, false, bundle);
				}
				else if (type == 1)
				{
					Bundle bundle = new Bundle();
					bundle.putString(BundleName._BUNDLE_VIDEO_ID, data2.get(position).getVideoId());
					turnActivity(VideoActivity.class, context, false, bundle);
				}
			}
		});
	}

	/**
	 * isReset makes setData reattach the adapter; isLoad appends the response to the list and, on
	 * failure, steps pageNo back.
	 */
	private void getList(boolean isReset, boolean isLoad)
	{

		showProgressDialog();
		AjaxParams params = new AjaxParams();
		if (!keyWord.isEmpty())
			params.put("keyWord", keyWord);

		params.put("pageNo", "" + pageNo);
		params.put("pageSize", AppConfig.PAGESIZE);

		// A type outside 0 to 2 leaves the action empty.
		String action = "";
		if (type == 0)
			action = "searchKeysCounselor.do";
		else if (type == 1)
			action = "searchKeysVideo.do";
		else if (type == 2)
			action = "searchKeysProblem.do";

		HttpAfinalUtil
				.web(action, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
				{
					@Override
					public void callBack(String msg, int code)
					{
						// The dialog and both spinners are cleared on every reply, success or not,
						// so none of them stays up after a failed request.
						closeProgressDialog();
						LogUtil.logE(msg);
						swipeRefreshLayout.setLoading(false);
						swipeRefreshLayout.setRefreshing(false);
						// Only code 2 is handled as a successful reply; any other code leaves the
						// lists unchanged.
						if (code == 2)
						{
							list.setVisibility(View.VISIBLE);

							JsonUtil<XGWSearch> jsonUtil1 = new JsonUtil<XGWSearch>(XGWSearch.class);
							JsonUtil<XSPVideo> jsonUtil2 = new JsonUtil<XSPVideo>(XSPVideo.class);
							JsonUtil<WD> jsonUtil3 = new JsonUtil<WD>(WD.class);

							// All three sections are read from every reply, though only the one
							// for the current mode is used below.
							String dataS1 = jsonUtil1.getKey(jsonUtil1.getKey(msg, "data"), "counselorInfo");
							String dataS2 = jsonUtil2.getKey(jsonUtil2.getKey(msg, "data"), "videoInfo");
							String dataS3 = jsonUtil3.getKey(jsonUtil3.getKey(msg, "data"), "problemInfo");

							// A refresh or new search replaces the old results, while a load
							// appends to them.
							if (!isLoad)
							{
								data1.clear();
								data2.clear();
								data3.clear();
							}

							if (type == 0)
							{
								// Paging ends when the list size equals total: with 25 results and
								// pages of 10, sizes 10 and 20 keep haveLoadMore true, and the
								// third page brings the size to 25, so it becomes false.
								total = Integer.parseInt(jsonUtil1.getKey(dataS1, "total"));
								List<XGWSearch> xgws = jsonUtil1.getJsonListBean(jsonUtil1.getKey(dataS1,
										"counselors"), null);
								data1.addAll(xgws);
								haveLoadMore = true;
								if (data1.size() == total)
									haveLoadMore = false;
							}
							else if (type == 1)
							{
								total = Integer.parseInt(jsonUtil2.getKey(dataS2, "total"));
								List<XSPVideo> xspVideos = jsonUtil2.getJsonListBean(
										jsonUtil2.getKey(dataS2, "videos"), null);
								data2.addAll(xspVideos);
								haveLoadMore = true;
								if (data2.size() == total)
									haveLoadMore = false;
							}
							else if (type == 2)
							{
								total = Integer.parseInt(jsonUtil3.getKey(dataS3, "total"));
								List<WD> wds = jsonUtil3
										.getJsonListBean(jsonUtil3.getKey(dataS3, "problems"), null);
								data3.addAll(wds);
								haveLoadMore = true;
								if (data3.size() == total)
									haveLoadMore = false;
							}
							setData(isReset);
						}
						else if (isLoad)
						{
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				}, true);
	}

	/**
	 * Only the block for the current type runs. The first successful reply builds and attaches the
	 * adapter; later resets attach it again, and loads only notify it so the scroll position is
	 * kept.
	 */
	private void setData(Boolean isReset)
	{
		if (type == 0)
		{
			if (adapter1 == null)
			{
				adapter1 = new BeanAdapter(context, data1, new BeanAdapter.ItemHandleCallBack()
				{
					@Override
					public void handle(final BeanAdapter.ViewHolder holder, Object item, final int postion)
					{
						// Rows read from data1 by position, so the receiver's in-place edits show
						// up on the next notify.
						final XGWSearch xgw = data1.get(postion);

						ImageLoadUtils.loadImage(xgw.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWListOptions);
						holder.tvs.get(0).setText(xgw.getDescription());
						holder.tvs.get(1).setText(xgw.getName() + "　" + xgw.getCompany() + " " + xgw.getPosition());
						holder.tvs.get(3).setText(xgw.getTag());
						holder.tvs.get(4).setText(
								xgw.getAnswerCount() + "回答  " + xgw.getAttentionCount() + "关注  "
										+ xgw.getInviteCount() + "邀请");

						// A flag of "1" means the counselor is followed: the follow icon is hidden
						// and the label reads as followed.
						if (xgw.getIsAttention().equals("1"))
						{
							holder.ivs.get(1).setVisibility(View.GONE);
							holder.tvs.get(2).setText("已关注");
						}
						else
						{
							holder.ivs.get(1).setVisibility(View.VISIBLE);
							holder.tvs.get(2).setText("关注");
						}

						// The click only calls FocusOrUnUtil with kind "1" and the counselor id;
						// this row's flag and count change only through the receiver's FOCUS_GW
						// and UNFOCUS_GW branches.
						holder.res.get(0).setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
								if (xgw.getIsAttention().equals("1"))
									focusOrUnUtil.unFocus("1", xgw.getCounselorId());
								else
									focusOrUnUtil.focus("1", xgw.getCounselorId());
							}
						});
					}
				}, R.layout.item_table_three);

				list.setAdapter(adapter1);
			}
			else if (isReset)
				list.setAdapter(adapter1);
			else
				adapter1.notifyDataSetChanged();
		}

		if (type == 1)
		{
			if (adapter2 == null)
			{
				// Video rows only show data; opening a video is left to the list's item click
				// listener.
				adapter2 = new BeanAdapter(context, data2, new BeanAdapter.ItemHandleCallBack()
				{
					@Override
					public void handle(BeanAdapter.ViewHolder holder, Object item, int postion)
					{
						XSPVideo xspVideo = data2.get(postion);
						ImageLoadUtils.loadImage(xspVideo.getLogo(), holder.ivs.get(0));
						holder.tvs.get(0).setText(xspVideo.getTitle());
						holder.tvs.get(1).setText(
								xspVideo.getName() + " " + xspVideo.getCompany() + " " + xspVideo.getPosition()
										+ "\n" + xspVideo.getTag());
					}
				}, R.layout.item_table_four);

				list.setAdapter(adapter2);
			}
			else if (isReset)
				list.setAdapter(adapter2);
			else
				adapter2.notifyDataSetChanged();
		}

		if (type == 2)
		{
			if (adapter3 == null)
			{
				// Question rows expose several click targets of their own: follow, title,
				// counselor area and answer text.
				adapter3 = new BeanAdapter(context, data3, new BeanAdapter.ItemHandleCallBack()
				{
					@SuppressLint("SetJavaScriptEnabled")
					@Override
					public void handle(final BeanAdapter.ViewHolder holder, Object item, final int postion)
					{
						final WD wd = data3.get(postion);

						holder.tvs.get(1).setText(wd.getTitle());
						holder.tvs.get(2).setText(
								wd.getAttentionCount() + "人关注" + "  " + wd.getAnswerCount() + "人回答");

						if (wd.getIsAttProblem().equals("1"))
							holder.tvs.get(3).setText("已关注");
						else
							holder.tvs.get(3).setText("关注");

						// Following a question passes kind "2" with the problem id, while
						// following a counselor uses "1".
						holder.tvs.get(3).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
								if (wd.getIsAttProblem().equals("1"))
									focusOrUnUtil.unFocus("2", wd.getProblemId());
								else
									focusOrUnUtil.focus("2", wd.getProblemId());
							}
						});

						// The answer block is shown only when the counselor id is neither "0" nor
						// empty; otherwise it is hidden and its views are not filled.
						if (!wd.getCounselorId().equals("0") && !wd.getCounselorId().isEmpty())
						{
							holder.lls.get(0).setVisibility(View.VISIBLE);

							ImageLoadUtils.loadImage(wd.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWOptions);
							holder.tvs.get(4).setText(wd.getName());
							if (wd.getIsAttention().equals("1"))
							{
								holder.tvs.get(5).setText(R.string.un_focus);
								holder.ivs.get(1).setVisibility(View.GONE);
							}

							else
							{
								holder.tvs.get(5).setText("关注");
								holder.ivs.get(1).setVisibility(View.VISIBLE);
							}

							// The same counselor follow path as in the counselor list, driven by
							// this answer's counselor id.
							holder.res.get(0).setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
									if (wd.getIsAttention().equals("1"))
										focusOrUnUtil.unFocus("1", wd.getCounselorId());
									else
										focusOrUnUtil.focus("1", wd.getCounselorId());
								}
							});

							holder.tvs.get(6).setText(
									wd.getCompany() + " " + wd.getPositon() + "\n" + wd.getTag());

							holder.tvs.get(10).setText(wd.getTag());
							holder.tvs.get(7).setText(Html.fromHtml(wd.getAnswer()));
							holder.tvs.get(8).setText(wd.getZanCount() + "赞");
							holder.tvs.get(9).setText(wd.getCommentCount() + "评");
						}
						else
						{
							holder.lls.get(0).setVisibility(View.GONE);
						}
						// The first text view is shown only for questions whose answer count is
						// exactly "0".
						if (wd.getAnswerCount().equals("0"))
							holder.tvs.get(0).setVisibility(View.VISIBLE);
						else
							holder.tvs.get(0).setVisibility(View.GONE);

						// Tapping the title opens the question detail by problem id.
						holder.tvs.get(1).setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Bundle bundle = new Bundle();
								bundle.putString(BundleName._BUNDLE_PROBLEM_ID, wd.getProblemId());
								turnActivity(XWDInfoActivity.class, context, false, bundle);
							}
						});

						// Opens the answering counselor's home page, building the XGW from the
						// answer's fields.
						holder.res.get(1).setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Bundle bundle = new Bundle();
								bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
								// xgw在这里仅仅起到传递顾问数据的作用
								XGW xgw = new XGW(wd.getIsAttention(), wd.getPositon(), "描述", wd.getAnswerCount(), wd
										.getAttentionCount(), wd.getTag(), "0", wd.getCompany(), wd.getName(),
										wd.getAvatar(), wd.getCounselorId());

								bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);

								turnActivity(GWPersonHomeActivity.class, context, false, bundle);
							}
						});

						// Tapping the answer text opens that answer's detail by answer id.
						holder.tvs.get(7).setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Bundle bundle = new Bundle();
								bundle.putString(BundleName._BUNDLE_ANSWER_ID, wd.getAnswerId());
								turnActivity(GWHDActivity.class, context, false, bundle);
							}
						});
					}
				}, R.layout.item_table_two);

				list.setAdapter(adapter3);
			}
			else if (isReset)
				list.setAdapter(adapter3);
			else
				adapter3.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v)
	{
		// The base class sees the click first, then this screen checks the view ids it owns.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.imageView1:
			finish();
			break;
		case R.id.textView1:
			// Clearing the text sends no request, and keyWord keeps its old value until the next
			// search.
			editText1.setText(null);
			break;
		case R.id.imageView2:
			// A new search takes the keyword from the input, starts from the first page and
			// reattaches the adapter.
			keyWord = editText1.getText().toString();
			pageNo = 1;
			getList(true, false);
			break;
		default:
			break;
		}
	}
}
