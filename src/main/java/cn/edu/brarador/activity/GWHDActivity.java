/*
 * Shows one expert's answer to a question, with the expert's profile, tags and images, and lets
 * the user collect, like, comment on, share, follow the expert, or go on to ask the expert a
 * question or book a meeting. initUi registers a broadcast receiver and calls getInfo, which
 * fetches the answer detail by the answer id from the intent extras and passes the parsed GWHDInfo
 * to set for display. The collect and like handlers each call the server, then update the shared
 * info counters and the views, and broadcast the change. The receiver applies changes made on
 * other screens to the same info object and views. It also sets flags that onResume consumes to
 * log analytics events.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.GWHDInfo;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.GridViewForScrollView;
import cn.edu.brarador.customerview.LinearListView;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.util.YMTJUtil;
import cn.edu.brarador.viewimg.ViewImageActivity;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("SetJavaScriptEnabled") public class GWHDActivity extends BaseActivity
{
	private RelativeLayout					re, re1, reOne, reTwo, reThree;
	private ImageView						imageView1, imageView2, imageView3, imageView4, imageView5;
	private TextView						textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9,
			textView10, textView11, textView12, textView13, textView14;
	/**
	 * Answer detail parsed in getInfo; it stays null until that request succeeds. Its counters are
	 * numeric strings that the handlers parse with Integer.parseInt, adjust by one and store back,
	 * so a non-numeric count throws NumberFormatException.
	 */
	private GWHDInfo						info;
	private GridViewForScrollView			grid;
	/**
	 * Problem tags shown by the lt list; set appends to this field, so each call of set adds to
	 * whatever it already holds.
	 */
	private List<String>					tags	= new ArrayList<String>();
	private BeanAdapter						adapterG;
	private BeanAdapter						adapterLT;
	private LinearListView					lt;
	private Bundle							bundle;
	private RelativeLayout					share;
	private ListView						list1;
	private PopupWindow						popupWindow1;
	/**
	 * Labels for the popup menu; their order matters because the popup's click handler maps
	 * position 0 to asking a question and position 1 to booking a meeting.
	 */
	private List<String>					data1	= new ArrayList<String>();
	private BeanAdapter						beanAdapter1;
	private View							viewB;
	/**
	 * Set by the receiver when the matching broadcast arrives, and cleared in onResume after the
	 * analytics event is sent, so each broadcast yields at most one event on the next resume.
	 */
	private boolean							needTJ_GW, needTJ_YY;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwhd);
		initUi();
		needTJ_YY = false;
		needTJ_GW = false;
	}

	@Override protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Analytics events are deferred to here rather than sent from the receiver; the flag is
		// cleared before the call so the event is not repeated on later resumes.
		if (needTJ_GW)
		{
			needTJ_GW = false;
			YMTJUtil.YJForGW(context);
		}
		if (needTJ_YY)
		{
			needTJ_YY = false;
			YMTJUtil.TW(context);
		}
	}

	@Override protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Keeps this screen in step with actions done elsewhere. Focus and unfocus set the attention
	 * flag and move the follower count by one; a new comment bumps the comment count; an invite
	 * bumps the invite count only for this expert. The two TJ actions only set the deferred
	 * analytics flags. WT actions are registered in the filter but match no branch here, so they
	 * change nothing.
	 */
	private BroadcastReceiver	br	= new BroadcastReceiver()
										{
											@Override public void onReceive(Context context, Intent intent)
											{
												String action = intent.getAction();
												if (action.equals(BroadAction.BROADACTION_FOCUS_GW))
												{
													intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
													info.setIsAttention("1");
													// Example: a follower count of "12" becomes "13",
													// and the stats line then reads "…回答·13关注·…邀约".
													info.setUAttentionCount("" + (Integer.parseInt(info.getuAttentionCount()) + 1));
													textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·"
															+ info.getInviteCount() + "邀约");
													// Redraws the follow button from the flag just
													// stored: when following, the plus icon is hidden
													// and the text switches to the unfollow string.
													if (info.getIsAttention().equals("1"))
													{
														imageView2.setVisibility(View.GONE);
														textView8.setText(R.string.un_focus);
													}
													else
													{
														imageView2.setVisibility(View.VISIBLE);
														textView8.setText("关注");
													}
												}
												else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW))
												{
													intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
													info.setIsAttention("0");
													info.setUAttentionCount("" + (Integer.parseInt(info.getuAttentionCount()) - 1));
													textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·"
															+ info.getInviteCount() + "邀约");
													if (info.getIsAttention().equals("1"))
													{
														imageView2.setVisibility(View.GONE);
														textView8.setText(R.string.un_focus);
													}
													else
													{
														imageView2.setVisibility(View.VISIBLE);
														textView8.setText("关注");
													}
												}
												//评论
												else if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION))
												{
													intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
													info.setCommentCount("" + (Integer.parseInt(info.getCommentCount()) + 1));
													textView13.setText("评论 " + info.getCommentCount());
												}
												else if (action.equals(BroadAction.BROADACTION_ADD_INVITE))
												{
													String id = intent.getExtras().getString(BundleName._BUNDLE_GW_ADD_ID);
													// Only counts invites addressed to the counselor of
													// this answer; invites sent to other experts are
													// ignored.
													if (info.getCounselorId().equals(id))
													{
														info.setInviteCount("" + (Integer.parseInt(info.getInviteCount()) + 1));
														textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·" + info.getInviteCount() + "邀约");
													}
												}
												else if (action.equals(BroadAction.BROADACTION_TJ_TW_GW))
												{
													needTJ_GW = true;
												}
												else if (action.equals(BroadAction.BROADACTION_TJ_YY))
												{
													needTJ_YY = true;
												}
											}
										};

	private void initUi()
	{
		// The extras must carry the answer id under _BUNDLE_ANSWER_ID; getInfo, collect, like and
		// the comment list all read it from this bundle.
		bundle = getIntent().getExtras();
		title.setText("行家回答");
		re1.setOnClickListener(this);
		reOne.setOnClickListener(this);
		reTwo.setOnClickListener(this);
		reThree.setOnClickListener(this);
		textView9.setOnClickListener(this);
		re.setOnClickListener(this);
		share.setOnClickListener(this);
		textView14.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		intentFilter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		intentFilter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
		intentFilter.addAction(BroadAction.BROADACTION_FOCUS_WT);
		intentFilter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
		intentFilter.addAction(BroadAction.BROADACTION_ADD_INVITE);
		intentFilter.addAction(BroadAction.BROADACTION_TJ_TW_GW);
		intentFilter.addAction(BroadAction.BROADACTION_TJ_YY);
		// Registered on the context here and unregistered in onDestroy, so the receiver lives
		// exactly as long as the activity.
		context.registerReceiver(br, intentFilter);
		data1.add("在线提问");
		data1.add("线下约见");
		// Fired last, after listeners and the receiver are in place; the views get their data only
		// when the response arrives.
		getInfo();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Any exception from unregistering is swallowed so that teardown always finishes.
		try
		{
			unregisterReceiver(br);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Collects the answer as type "1". When no user is logged in it shows the login prompt and
	 * sends nothing.
	 */
	private void sc()
	{
		if (AppConfig.user == null)
		{
			MyApplication.getInstance().NoLogin(context);
			return;
		}
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("collectId", bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		params.put("type", "1");
		HttpAfinalUtil.web(HTTPAction.APP_SC_ANSER, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override public void callBack(String s, int flag)
			{
				closeProgressDialog();
				LogUtil.logE(s);
				// Only flag 2 updates the state; on any other flag the dialog is closed and the
				// response is logged, and the icon, count and isCollect stay as they were.
				if (flag == 2)
				{
					imageView3.setImageResource(R.drawable.shouchang_red);
					textView11.setTextColor(AppConfig.THEME_COLOR);
					info.setCollectCount(Integer.parseInt(info.getCollectCount()) + 1 + "");
					textView11.setText("收藏 " + info.getCollectCount());
					info.setIsCollect("1");
					Intent intent = new Intent();
					// Forwards the original extras, which include the answer id, so that listening
					// screens can find which answer was collected.
					intent.putExtras(bundle);
					intent.setAction(BroadAction.BROADACTION_SC_GWHD);
					sendBroadcast(intent);
				}
			}
		}, true);
	}

	/**
	 * Mirror of sc: the same parameters posted to the un-collect action. On success it restores
	 * the grey icon, lowers the count by one and sets isCollect to "0".
	 */
	private void unSc()
	{
		if (AppConfig.user == null)
		{
			MyApplication.getInstance().NoLogin(context);
			return;
		}
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("collectId", bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		params.put("type", "1");
		HttpAfinalUtil.web(HTTPAction.APP_UN_SC_ANSER, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override public void callBack(String s, int flag)
			{
				closeProgressDialog();
				LogUtil.logE(s);
				if (flag == 2)
				{
					imageView3.setImageResource(R.drawable.my_shouchang);
					textView11.setTextColor(AppConfig.TEXT_HUI);
					info.setCollectCount(Integer.parseInt(info.getCollectCount()) - 1 + "");
					textView11.setText("收藏 " + info.getCollectCount());
					info.setIsCollect("0");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setAction("cn.edu.brarador.broad.action.un.sc.gwhd");
					sendBroadcast(intent);
				}
			}
		}, true);
	}

	/**
	 * Likes the answer by id after the same login check. On success it turns the icon red, raises
	 * the like count, sets isZan to "1" and broadcasts BROADACTION_ZAN_GW with the original
	 * extras.
	 */
	private void answerZan()
	{
		if (AppConfig.user == null)
		{
			MyApplication.getInstance().NoLogin(context);
			return;
		}
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("answerId", bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		HttpAfinalUtil.web(HTTPAction.APP_ANSWER_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override public void callBack(String s, int flag)
			{
				closeProgressDialog();
				LogUtil.logE(s);
				if (flag == 2)
				{
					imageView4.setImageResource(R.drawable.zan_red);
					textView12.setTextColor(AppConfig.THEME_COLOR);
					info.setZanCount(Integer.parseInt(info.getZanCount()) + 1 + "");
					textView12.setText("赞 " + info.getZanCount());
					info.setIsZan("1");
					textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·" + info.getInviteCount() + "邀约");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setAction(BroadAction.BROADACTION_ZAN_GW);
					sendBroadcast(intent);
				}
			}
		}, true);
	}

	/**
	 * Reverses answerZan. On flag 2 it restores the plain icon, sets isZan to "0", lowers the
	 * count by one and broadcasts BROADACTION_UN_ZAN_GW.
	 */
	private void answerCancelZan()
	{
		if (AppConfig.user == null)
		{
			MyApplication.getInstance().NoLogin(context);
			return;
		}
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("answerId", bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		HttpAfinalUtil.web(HTTPAction.APP_CANCEL_ANSWER_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override public void callBack(String s, int flag)
			{
				closeProgressDialog();
				LogUtil.logE(s);
				if (flag == 2)
				{
					imageView4.setImageResource(R.drawable.zan);
					textView12.setTextColor(AppConfig.TEXT_HUI);
					info.setIsZan("0");
					info.setZanCount(Integer.parseInt(info.getZanCount()) - 1 + "");
					textView12.setText("赞 " + info.getZanCount());
					textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·" + info.getInviteCount() + "邀约");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setAction(BroadAction.BROADACTION_UN_ZAN_GW);
					sendBroadcast(intent);
				}
			}
		}, true);
	}

	/**
	 * Routes each clickable view; the collect and like rows toggle according to the current flags
	 * in info, so they depend on getInfo having filled it.
	 */
	@Override public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// 换到顾问主页
			case R.id.re:
				// Opens the expert's home page with a serializable XGW built from this answer's
				// expert fields, and flags the page with "1" under _BUNDLE_HOME_TW_OR_JD.
				Bundle b = new Bundle();
				b.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
				XGW xgw = new XGW(info.getIsAttention(), info.getPosition(), info.getDescription(), info.getAnswerCount(), info
						.getAttentionCount(), info.getUserTag(), info.getInviteCount(), info.getCompany(), info.getName(), info.getAvatar(),
						info.getCounselorId());
				b.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
				turnActivity(GWPersonHomeActivity.class, context, false, b);
				break;
			case R.id.share:
				// Sharing needs loaded data, because the title, message and logo all come from
				// info; without it the user gets a network-error toast instead.
				if (info == null)
				{
					ToastUtil.makeText(context, "网络错误，无法分享", Toast.LENGTH_SHORT).show();
					return;
				}
				AppConfig.isLgoin = false;
				Bundle bundle = new Bundle();
				bundle.putString(BundleName._BUNDLE_SHARE_TITLE, "行家“" + info.getName() + "”在“响问”回答了“" + info.getTitle() + "”");
				// The message is a prefix of the content: content longer than 31 characters is cut
				// to its first 30, so a 50-character answer shares characters 0 to 29, and a
				// 20-character one is shared whole.
				int n = info.getContent().length();
				if (n > 31) n = 30;
				String s = "";
				bundle.putString(BundleName._BUNDLE_SHARE_MESSAGE, s + info.getContent().substring(0, n));
				bundle.putString(BundleName._BUNDLE_SHARE_LOGO, info.getAvatar());
				turnActivity(WXEntryActivity.class, context, false, bundle);
				break;
			case R.id.reOne:
				// A "1" flag means already collected, so the click removes the collection; any
				// other value adds it.
				if (info.getIsCollect().equals("1"))
					unSc();
				else
					sc();
				break;
			case R.id.reTwo:
				if (info.getIsZan().equals("1"))
					answerCancelZan();
				else
					answerZan();
				break;
			case R.id.reThree:// 转到回答列表评价页面
				turnActivity(EvaluationListActivity.class, context, false, this.bundle);
				break;
			case R.id.re1:
				// Following is delegated to FocusOrUnUtil with type "1" and the counselor id; the
				// count is updated later by the receiver when the focus broadcast comes back.
				FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
				if (info.getIsAttention().equals("1"))
					focusOrUnUtil.unFocus("1", info.getCounselorId());
				else
					focusOrUnUtil.focus("1", info.getCounselorId());
				break;
			case R.id.textView9:// 提问
				// Asking and booking both require a login. They pass the counselor id plus the
				// matching price: answerPrice for a question, invitePrice for a meeting.
				if (AppConfig.user == null)
				{
					MyApplication.getInstance().NoLogin(context);
					return;
				}
				Bundle bundle00 = new Bundle();
				bundle00.putString(BundleName._BUNDLE_GW_ADD_QUESTION_ID, info.getCounselorId());
				bundle00.putString(BundleName._BUNDLE_MONEY_Y_TW, info.getAnswerPrice());
				turnActivity(AddGWQuestionActivity.class, context, false, bundle00);
				break;
			case R.id.textView14:
				if (AppConfig.user == null)
				{
					MyApplication.getInstance().NoLogin(context);
					return;
				}
				Bundle bundle1 = new Bundle();
				bundle1.putString(BundleName._BUNDLE_GW_ADD_ID, info.getCounselorId());
				bundle1.putString(BundleName._BUNDLE_MONEY_Y_TW, info.getInvitePrice());
				turnActivity(SelelctTimeYYActivity.class, context, false, bundle1);
				break;
		}
	}

	/**
	 * Requests the answer detail by id. On flag 2 it reads the "data" object, then its
	 * "answerDetail" member, parses that into GWHDInfo, stores it in the field and renders it with
	 * set.
	 */
	private void getInfo()
	{
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("answerId", bundle.getString(BundleName._BUNDLE_ANSWER_ID));
		HttpAfinalUtil.web(HTTPAction.APP_GET_ANSWER_DETAIL, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override public void callBack(String s, int flag)
			{
				closeProgressDialog();
				LogUtil.logE(s);
				if (flag == 2)
				{
					JsonUtil<GWHDInfo> jsonUtil = new JsonUtil<GWHDInfo>(GWHDInfo.class);
					// Nesting order matters: the first getKey extracts "data" from the whole
					// response, and the second takes "answerDetail" from that result.
					info = jsonUtil.jsonNoList(jsonUtil.getKey(jsonUtil.getKey(s, "data"), "answerDetail"), null);
					set(info);
				}
			}
		}, true);
	}

	/**
	 * Fills every view from the parsed answer. It then builds the tag list and the image grid and
	 * finally reveals mainL, so the page stays hidden until data is bound.
	 */
	private void set(GWHDInfo info)
	{
		textView1.setText(info.getTitle());
		textView2.setText(info.getAttentionCount() + "关注");
		textView3.setText(info.getName());
		textView4.setText(info.getCompany() + info.getPosition());
		textView5.setText(info.getUserTag());
		textView6.setText(info.getDescription());
		textView7.setText(info.getAnswerCount() + "回答·" + info.getuAttentionCount() + "关注·" + info.getInviteCount() + "邀约");
		ImageLoadUtils.loadImage(info.getAvatar(), imageView1, ImageLoadUtils.GWListOptions);
		if (info.getIsAttention().equals("1"))
		{
			imageView2.setVisibility(View.GONE);
			textView8.setText(R.string.un_focus);
		}
		else
		{
			imageView2.setVisibility(View.VISIBLE);
			textView8.setText("关注");
		}
		// Content is rendered as HTML, so markup from the server is shown formatted rather than as
		// raw tags.
		textView10.setText(Html.fromHtml(info.getContent()));
		textView11.setText("收藏 " + info.getCollectCount());
		textView12.setText("赞 " + info.getZanCount());
		textView13.setText("评论 " + info.getCommentCount());
		if (info.getIsCollect().equals("1"))
		{
			imageView3.setImageResource(R.drawable.shouchang_red);
			textView11.setTextColor(AppConfig.THEME_COLOR);
		}
		else
		{
			imageView3.setImageResource(R.drawable.my_shouchang);
			textView11.setTextColor(AppConfig.TEXT_HUI);
		}
		if (info.getIsZan().equals("1"))
		{
			imageView4.setImageResource(R.drawable.zan_red);
			textView12.setTextColor(AppConfig.THEME_COLOR);
		}
		else
		{
			imageView4.setImageResource(R.drawable.zan);
			textView12.setTextColor(AppConfig.TEXT_HUI);
		}
		// Tags are separated by spaces; empty pieces produced by doubled or leading spaces are
		// skipped, so "a  b" yields the two tags a and b.
		String[] ss = info.getProblemTag().split(" ");
		for (String string : ss)
			if (!string.isEmpty()) tags.add(string);
		adapterLT = new BeanAdapter(context, tags, new BeanAdapter.ItemHandleCallBack()
		{
			@Override public void handle(BeanAdapter.ViewHolder holder, Object item, int postion)
			{
				holder.tvs.get(0).setText(tags.get(postion));
			}
		}, R.layout.item_keytag);
		lt.setAdapter(adapterLT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Each grid cell is a quarter of the screen width minus a 15dp margin. For example, with a
		// screen 1080 px wide and 15dp converting to 44 px, h = (1080 - 44) / 4 = 259 with integer
		// division. The cells are square only if the layout also makes them a quarter wide.
		final int h = ((wm.getDefaultDisplay().getWidth()) - DensityUtil.dip2px(context, 15.0F)) / 4;
		final List<String> data = new ArrayList<String>();
		// Image URLs arrive comma-separated; empty entries, such as those from an empty string or
		// a trailing comma, are dropped.
		ss = info.getImages().split(",");
		for (String string : ss)
			if (!string.isEmpty()) data.add(string);
		adapterG = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack()
		{
			@Override public void handle(BeanAdapter.ViewHolder holder, Object item, int postion)
			{
				ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
				layout.height = h;
				holder.lls.get(0).setLayoutParams(layout);
				ImageLoadUtils.loadImage(data.get(postion), holder.ivs.get(0));
			}
		}, R.layout.item_image);
		grid.setAdapter(adapterG);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				// The cast holds because data was created as an ArrayList. The viewer receives the
				// full path list under the key "path".
				bundle.putStringArrayList("path", (ArrayList<String>) data);
				turnActivity(ViewImageActivity.class, context, false, bundle);
			}
		});
		// The page container is shown only after all bindings succeed; if parsing produced nulls,
		// an exception before this line leaves it hidden.
		mainL.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a bottom popup offering an online question or an offline meeting with the expert. It
	 * reads AppConfig.user directly, so a logged-in user must exist before it is called. Users
	 * cannot invite themselves.
	 */
	private void showPopupWindow1()
	{
		if (AppConfig.user.getUserId().equals(info.getCounselorId()))
		{
			showShortToast("你不可以自己邀请自己");
			return;
		}
		viewB.setVisibility(View.VISIBLE);
		// The popup, its list and its adapter are built once and reused; later calls only refresh
		// the adapter.
		if (popupWindow1 == null)
		{
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.popup_changeinfo, null);
			// Height fits every row: each row is 40dp plus one extra pixel. With the two labels
			// and 40dp equal to 120 px, h = 2 * 120 + 2 = 242.
			int h = data1.size() * DensityUtil.dip2px(context, 40.0F) + data1.size();
			popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
			list1 = (ListView) view.findViewById(R.id.list);
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Dismissing first triggers the dismiss listener, which hides viewB before any
					// new screen opens.
					popupWindow1.dismiss();
					if (AppConfig.user == null)
					{
						showShortToast("请登录后操作");
						return;
					}
					if (position == 0)
					{
						Bundle bundle00 = new Bundle();
						bundle00.putString(BundleName._BUNDLE_GW_ADD_QUESTION_ID, info.getCounselorId());
						bundle00.putString(BundleName._BUNDLE_MONEY_Y_TW, info.getAnswerPrice());
						turnActivity(AddGWQuestionActivity.class, context, false, bundle00);
					}
					else if (position == 1)
					{
						Bundle bundle1 = new Bundle();
						bundle1.putString(BundleName._BUNDLE_GW_ADD_ID, info.getCounselorId());
						bundle1.putString(BundleName._BUNDLE_MONEY_Y_TW, info.getInvitePrice());
						turnActivity(SelelctTimeYYActivity.class, context, false, bundle1);
					}
				}
			});
			beanAdapter1 = new BeanAdapter(context, data1, new BeanAdapter.ItemHandleCallBack()
			{
				@Override public void handle(BeanAdapter.ViewHolder holder, Object item, int postion)
				{
					holder.tvs.get(0).setText(data1.get(postion));
				}
			}, R.layout.item_changeinfo);
			list1.setAdapter(beanAdapter1);
		}
		else
			beanAdapter1.notifyDataSetChanged();
		// viewB is shown while the popup is open and hidden again on any dismissal, whether from a
		// tap outside or from a choice.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow1.setFocusable(true);
		// A background drawable lets a touch outside the focusable popup dismiss it.
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// The isShowing check stops a second tap from showing the same popup again while it is
		// already open.
		if (!popupWindow1.isShowing()) popupWindow1.showAtLocation(textView1, Gravity.BOTTOM, 0, 0);
	}
}
