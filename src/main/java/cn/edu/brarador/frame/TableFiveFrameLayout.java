/*
 * Builds the "my" profile tab: a list of menu rows under a header showing the user's name, avatar,
 * description, invite and follow counters, and badge icons. onCreateView inflates the layouts
 * once, wires the adapter and click handlers, registers a broadcast receiver, then calls getMy.
 * getMy fetches the profile summary over HTTP, or falls back to the cached JSON in
 * SharedPreferences, and stores it in the static myView. set() then reads myView, AppConfig.user
 * and stored counters, redraws the header, rebuilds datas in place and notifies the adapter.
 * Broadcasts about login, logout, payments, answers, questions, follows and invites re-run getMy
 * or set, so the screen follows changes made on other screens.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.ApplyGWActivity;
import cn.edu.brarador.activity.ChangeUserInfoActivity;
import cn.edu.brarador.activity.FocusActivity;
import cn.edu.brarador.activity.LoginActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.activity.MessageActivity;
import cn.edu.brarador.activity.MySCActivity;
import cn.edu.brarador.activity.PersonAboutActivity;
import cn.edu.brarador.activity.SetActivity;
import cn.edu.brarador.activity.WalletActivity;
import cn.edu.brarador.activity.YYActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.MyView;
import cn.edu.brarador.bean.SetData;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.SureDialog;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Fragment-style frame: it extends BaseFrame and uses getActivity, startActivity and onCreateView.
 * Its root view is cached in the view field and reused across onCreateView calls.
 */
public class TableFiveFrameLayout extends BaseFrame {

	/**
	 * Root view inflated from frame_five on the first onCreateView. Once it is non-null, later
	 * onCreateView calls skip all setup and only detach and return it.
	 */
	private View view;
	/**
	 * Header inflated from head_my and added above the list. initComponent is run on it as well as
	 * on the body view.
	 */
	private View headView;
	/**
	 * Static, so the last fetched profile summary is shared by every instance and survives view
	 * recreation. It stays null until getMy succeeds or loads a cached copy, and while it is null
	 * set() shows zero counts.
	 */
	public static MyView myView;
	private TextView title;
	private TextView textView1;
	private LinearLayout one, two, three, four, five, six;
	private RelativeLayout rMessage, share, edit;
	private ImageView imageView3, imageViewOne;
	private TextView textView2, textView3;
	private ListView listView1;
	/**
	 * Backing list read by index in the adapter's row handler, so the order of the add calls fixes
	 * what each click position means: 0 wallet, 1 setData9, 2 invite, 3 answers, 4 questions, 5
	 * received questions, 6 collections, 7 contact, 8 settings.
	 */
	private List<SetData> datas = new ArrayList<>();
	private BeanAdapter adapter;
	private ImageView imageView1, imageView2, imageView4;
	private ImageView imageViewFour, imageViewFive, imageViewSix;
	/**
	 * These two rows are fields rather than locals because every rebuild of datas reuses the same
	 * objects. Field initializers run before either constructor body, so both rows are already set
	 * when the constructors add them.
	 */
	SetData setData8 = new SetData(R.drawable.lianxiwomenicon, "联系我们",
			"400-000-0000");
	SetData setData9 = new SetData(R.drawable.table_three_white, "成为行家","");
	private SwipeRefreshLayout bgafl;
	private TextView textView4, textView5, textView6, textView7, textView8,
			textView9, textView10;
	/**
	 * This class's own copy of the context, separate from BaseFrame's field. The no-argument
	 * constructor leaves it null, and onCreateView fills it from MainActivity.
	 */
	private Context context;
	/**
	 * Loading dialog shown by getMy(true) and closed in its callback. It needs a context, so it
	 * stays null until one is known.
	 */
	private WebPDialog dialog;
	private ImageView imageViewThree, imageViewTwo;

	/**
	 * No-argument constructor: fills datas with zero placeholder rows but leaves context and
	 * dialog unset. onCreateView resolves both before they are used.
	 */
	public TableFiveFrameLayout() {
		SetData setData1 = new SetData(R.drawable.my_zhye, "我的钱包", "0 响币");
		SetData setData2 = new SetData(R.drawable.my_shouchang, "收藏的回答",
				"0");
		SetData setData3 = new SetData(R.drawable.yaoqinghaoyouicon, "邀请好友",
				"");
		SetData setData4 = new SetData(R.drawable.huidaicon, "我的回答", "0");
		SetData setData5 = new SetData(R.drawable.my_tiwen, "我的提问", "0");
		SetData setData6 = new SetData(R.drawable.my_set, "设置", "");
		SetData setData7 = new SetData(R.drawable.shoudaotiwenicon, "收到的提问",
				"0");
		datas.add(setData1);
		datas.add(setData9);
		datas.add(setData3);
		datas.add(setData4);
		datas.add(setData5);
		datas.add(setData7);
		datas.add(setData2);
		datas.add(setData8);
		datas.add(setData6);
	}

	/**
	 * Context constructor: adds the same nine placeholder rows and creates the context and loading
	 * dialog up front, so onCreateView skips the MainActivity lookup.
	 */
	public TableFiveFrameLayout(Context context) {
		super(context);
		this.context = context;
		dialog = new WebPDialog(context);
		SetData setData1 = new SetData(R.drawable.my_zhye, "我的钱包", "0 响币");
		SetData setData2 = new SetData(R.drawable.my_shouchang, "收藏的回答",
				"0");
		SetData setData3 = new SetData(R.drawable.yaoqinghaoyouicon, "邀请好友",
				"");
		SetData setData4 = new SetData(R.drawable.huidaicon, "我的回答", "0");
		SetData setData5 = new SetData(R.drawable.my_tiwen, "我的提问", "0");
		SetData setData6 = new SetData(R.drawable.my_set, "设置", "");
		SetData setData7 = new SetData(R.drawable.shoudaotiwenicon, "收到的提问",
				"0");
		datas.add(setData1);
		datas.add(setData9);
		datas.add(setData3);
		datas.add(setData4);
		datas.add(setData5);
		datas.add(setData7);
		datas.add(setData2);
		datas.add(setData8);
		datas.add(setData6);
	}

	/**
	 * Has an empty body, so calling it has no effect.
	 */
	public void show() {

	}

	@SuppressLint("ResourceAsColor")
	private void setG() {
		// Pull-to-refresh re-fetches the profile with the loading dialog shown. getMy clears the
		// refreshing and loading flags in its callback and in its logged-out branch.
		bgafl
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getMy(true);
					}
				});
		// Uses the first four entries of AppConfig.colors, so that array must hold at least four
		// colours.
		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);
		// Only the pull-down gesture from the start of the list triggers onRefresh.
		bgafl.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		bgafl.setLoadNoFull(false);
	}

	/**
	 * Redraws every header widget and rebuilds datas from the stored badge counters,
	 * AppConfig.user and myView. It writes to views and the adapter directly, so it needs
	 * onCreateView to have bound them first. The receiver is registered and the first set() call
	 * happens only after that binding.
	 */
	private void set() {
		// Any positive unread count stored elsewhere swaps in the "have" message icon. The
		// rMessage click resets the count to 0 and the icon with it.
		if (SharedPreferencesUtil.getInt("newMessageCount") > 0) {
			imageView3.setImageResource(R.drawable.xiaoxi_white_have);
		} else {
			imageView3.setImageResource(R.drawable.xiaoxi_white_no);
		}

		LogUtil.logE("isNewInviteCount-->"
				+ SharedPreferencesUtil.getInt("isNewInviteCount"));

		// Dot for new invites; the "one" click hides it and zeroes isNewInviteCount.
		if (SharedPreferencesUtil.getInt("isNewInviteCount") > 0) {
			imageViewOne.setVisibility(View.VISIBLE);
		} else {
			imageViewOne.setVisibility(View.GONE);
		}

		// Both badges start grey on each pass and are recoloured only when myView says so. This
		// way colours left from a previous user do not carry over.
		textView3.setBackgroundResource(R.drawable.hui_shape_2);
		textView2.setBackgroundResource(R.drawable.hui_shape_2);
		if (AppConfig.user != null) {
			title.setText(AppConfig.user.getName());
			ImageLoadUtils.loadImage(AppConfig.user.getAvatar(), imageView4,
					ImageLoadUtils.YHOptions);
			// An empty description hides the line; the default text is still written but stays
			// invisible.
			if (AppConfig.user.getDescription().isEmpty()) {
				textView4.setVisibility(View.GONE);
				textView4.setText("擅长从0到1的种子用户获取");
			} else {
				textView4.setVisibility(View.VISIBLE);
				textView4.setText(AppConfig.user.getDescription());
			}
			// datas is emptied and refilled in place rather than replaced, because the adapter's
			// row handler reads this same list.
			datas.clear();
			if (myView != null) {
				// Each counter label is a caption, a newline, then the count. For example, an
				// invite count of 3 shows the caption on one line and 3 on the next.
				textView5.setText("收到的邀请\n" + myView.getInviteCount());
				textView6.setText("发出的邀请\n" + myView.getInviteFCount());
				textView7.setText("历史邀请\n" + myView.getInviteLCount());
				textView8.setText("我关注的人\n" + myView.getAttentionCount());
				textView9.setText("关注我的人\n" + myView.getAttentionMCount());
				textView10.setText("关注的问题\n" + myView.getAttentionAnswerCount());
				// The coin count gets the currency suffix appended, so a coin value of 60 shows as
				// "60 响币".
				SetData setData1 = new SetData(R.drawable.my_zhye, "我的钱包",
						(myView.getCoin() + " 响币"));
				SetData setData2 = new SetData(R.drawable.my_shouchang, "我的收藏",
						myView.getCollectAnswerCount());
				SetData setData3 = new SetData(R.drawable.yaoqinghaoyouicon,
						"邀请好友", "");
				SetData setData4 = new SetData(R.drawable.huidaicon, "我的回答",
						myView.getAnswerCount());
				SetData setData5 = new SetData(R.drawable.my_tiwen, "我的提问",
						myView.getTiwenCount());
				SetData setData6 = new SetData(R.drawable.my_set, "设置", "");
				SetData setData7 = new SetData(R.drawable.shoudaotiwenicon,
						"收到的提问", myView.getReceiveTiwenCount());
				// Same nine-row order as the constructors; the click positions in onCreateView
				// depend on it.
				datas.add(setData1);
				datas.add(setData9);
				datas.add(setData3);
				datas.add(setData4);
				datas.add(setData5);
				datas.add(setData7);
				datas.add(setData2);
				datas.add(setData8);
				datas.add(setData6);

				// The enterprise and counselor flags are compared with the string "1". Any other
				// value leaves the grey badge.
				if (myView.getEnterprise().equals("1")) {
					textView3.setBackgroundResource(R.drawable.origin_shape);
				} else {
					textView3.setBackgroundResource(R.drawable.hui_shape_2);
				}
				// Unlike getMy, which only ever sets AppConfig.isGW to true, this branch also
				// resets it to false when the flag is not "1".
				if (myView.getCounselor().equals("1")) {
					AppConfig.isGW = true;
					textView2.setBackgroundResource(R.drawable.blue_shape);
				} else {
					AppConfig.isGW = false;
					textView2.setBackgroundResource(R.drawable.hui_shape_2);
				}
			} else {
				// A user is set but no profile is loaded yet, so every counter and row value shows
				// zero.
				textView5.setText("收到的邀请\n0");
				textView6.setText("发出的邀请\n0");
				textView7.setText("历史邀请\n0");
				textView8.setText("我关注的人\n0");
				textView9.setText("关注我的人\n0");
				textView10.setText("关注的问题\n0");
				SetData setData1 = new SetData(R.drawable.my_zhye, "我的钱包",
						"0 响币");
				SetData setData2 = new SetData(R.drawable.my_shouchang, "我的收藏",
						"0");
				SetData setData3 = new SetData(R.drawable.yaoqinghaoyouicon,
						"邀请好友", "");
				SetData setData4 = new SetData(R.drawable.huidaicon, "我的回答", "0");
				SetData setData5 = new SetData(R.drawable.my_tiwen, "我的提问", "0");
				SetData setData6 = new SetData(R.drawable.my_set, "设置", "");
				SetData setData7 = new SetData(R.drawable.shoudaotiwenicon,
						"收到的提问", "0");
				datas.add(setData1);
				datas.add(setData9);
				datas.add(setData3);
				datas.add(setData4);
				datas.add(setData5);
				datas.add(setData7);
				datas.add(setData2);
				datas.add(setData8);
				datas.add(setData6);
			}
			// Needed because datas changed in place; without it the list keeps drawing the old
			// rows.
			adapter.notifyDataSetChanged();
		} else {
			// Logged-out layout: the title shows the login prompt, whose click opens
			// LoginActivity, and every counter is zero.
			textView1.setText("");
			title.setText("点击登录");
			imageView4.setImageResource(R.drawable.yonghutouxiangicon);
			textView4.setText("擅长从0到1的种子用户获取");
			textView4.setVisibility(View.GONE);
			datas.clear();
			textView5.setText("收到的邀请\n0");
			textView6.setText("发出的邀请\n0");
			textView7.setText("历史邀请\n0");
			textView8.setText("我关注的人\n0");
			textView9.setText("关注我的人\n0");
			textView10.setText("关注的问题\n0");
			// textView3 is made visible here, and no code in this class hides it.
			textView3.setVisibility(View.VISIBLE);
			SetData setData1 = new SetData(R.drawable.my_zhye, "我的钱包", "0 响币");
			SetData setData2 = new SetData(R.drawable.my_shouchang, "我的收藏", "0");
			SetData setData3 = new SetData(R.drawable.yaoqinghaoyouicon,
					"邀请好友", "");
			SetData setData4 = new SetData(R.drawable.huidaicon, "我的回答", "0");
			SetData setData5 = new SetData(R.drawable.my_tiwen, "我的提问", "0");
			SetData setData6 = new SetData(R.drawable.my_set, "设置", "");
			SetData setData7 = new SetData(R.drawable.shoudaotiwenicon, "收到的提问",
					"0");
			datas.add(setData1);
			datas.add(setData9);
			datas.add(setData3);
			datas.add(setData4);
			datas.add(setData5);
			datas.add(setData7);
			datas.add(setData2);
			datas.add(setData8);
			datas.add(setData6);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds nothing of its own; view setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Maps app-wide broadcasts to refreshes. Data-changing events re-fetch the profile without the
	 * loading dialog. Logout and the badge update only redraw from local state, since with no user
	 * set getMy would do nothing but stop the spinner.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String action = intent.getAction();
			// Every action matched here must also be added to the IntentFilter in onCreateView, or
			// it is never delivered.
			if (action.equals(BroadAction.BROADACTION_USER_LOGIN)) {
				// 登录
				getMy(false);
			} else if (action.equals(BroadAction.BROADACTION_USER_LOGOUT)) {
				// 退出
				set();
			} else if (action.equals(BroadAction.BROADACTION_UPDATA_BIAODIAN)) {
				set();
			} else if (action.equals(BroadAction.BROADACTION_USER_INFO_CHANGE)) {
				getMy(false);
			} else if (action.equals(BroadAction.BROADACTION_UPDATA_XB)) {
				getMy(false);
			} else if (action.equals(BroadAction.BROADACTION_FINSH_PAY_MONEY)
					|| action.equals(BroadAction.BROADACTION_ADD_ANSER)
					|| action.equals(BroadAction.BROADACTION_UNFOCUS_GW)
					|| action.equals(BroadAction.BROADACTION_FOCUS_GW)
					|| action.equals(BroadAction.BROADACTION_ADD_QUESTION)
					|| action.equals("cn.edu.brarador.broad.action.un.sc.gwhd")
					|| action.equals(BroadAction.BROADACTION_SC_GWHD)
					|| action.equals(BroadAction.BROADACTION_UNFOCUS_WT)
					|| action.equals(BroadAction.BROADACTION_FOCUS_WT)) {
				// 付款、回答、提问、关注或收藏有变动
				getMy(false);
			} else if (action.equals(BroadAction.BROADACTION_ADD_INVITE)) {
				// 添加邀请
				getMy(false);
			}
		}
	};

	/**
	 * The first call resolves the context and inflates the body and header. It then sets up the
	 * adapter, listeners and pull-to-refresh, starts a fetch with the dialog, registers the
	 * receiver and draws the initial state. Later calls only return the cached view.
	 */
	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			// Needed after the no-argument constructor; it expects the hosting activity to be a
			// MainActivity. It also writes BaseFrame's context field, so the base class sees the
			// same object.
			if (context == null) {
				context = ((MainActivity) getActivity()).getContext();
				dialog = new WebPDialog(context);
				super.context = this.context;
			}
			// Inflated without a parent; the container argument is not used for it.
			view = inflater.inflate(R.layout.frame_five, null);
			initComponent(view);

			headView = inflater.inflate(R.layout.head_my, null);
			initComponent(headView);

			// The header is added before setAdapter. On older platform versions, ListView rejects
			// addHeaderView once an adapter is set.
			listView1.addHeaderView(headView);
			// The row handler binds icon, name and number from datas by position, and attaches a
			// click listener to the row's first LinearLayout. Here position is the index into
			// datas, not counting the list header.
			adapter = new BeanAdapter(context, datas,
					new BeanAdapter.ItemHandleCallBack() {

						@Override
						public void handle(BeanAdapter.ViewHolder hodler, Object item,
								final int position) {
							hodler.ivs.get(0).setImageResource(
									datas.get(position).getRes());
							hodler.tvs.get(1).setText(
									datas.get(position).getNumber());
							hodler.tvs.get(0).setText(
									datas.get(position).getName());

							hodler.lls.get(0).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Positions follow the order of datas. Most branches
											// send a logged-out user to NoLogin before doing
											// anything else.
											if (position == 0) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													Intent intent = new Intent(
															context,
															WalletActivity.class);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 6) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													Intent intent = new Intent(
															context,
															MySCActivity.class);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 1) {
												// Row 1 shows a toast instead of calling NoLogin.
												// When the stored "ishj" value is "2", it shows a
												// pending-review notice instead of opening the
												// application screen.
												if (AppConfig.user == null) {
													ToastUtil.makeText(context,
															"请登录后操作", 0)
															.show();
												} else {
													if (SharedPreferencesUtil
															.getString("ishj")
															.equals("2")) {
														ToastUtil
																.makeText(
																		context,
																		"你的申请已经提交，请等待审核",
																		0)
																.show();
													} else {
														Intent intent = new Intent(
																context,
																ApplyGWActivity.class);
														startActivity(intent);
														((Activity) context)
																.overridePendingTransition(
																		android.R.anim.slide_in_left,
																		android.R.anim.slide_out_right);
													}
												}
											} else if (position == 3) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													// Rows 3, 4 and 5 all open PersonAboutActivity for
													// the current user and differ only in the mode
													// string: "1" for answers, "3" for questions, "2"
													// for received questions.
													Bundle args = new Bundle();
													args.putString(
															BundleName._BUNDLE_HOME_TW_OR_JD,
															"1");
													// Built from AppConfig.user fields with "0"
													// placeholders; only the results of getName and
													// getCounselorId go into the extras.
													XGW xgw = new XGW("0",
															AppConfig.user
																	.getPostion(),
															AppConfig.user
																	.getDescription(),
															"0", "0",
															AppConfig.user
																	.getTag(),
															"0",
															AppConfig.user
																	.getCompany(),
															AppConfig.user
																	.getName(),
															AppConfig.user
																	.getAvatar(),
															AppConfig.user
																	.getUserId());
													args.putString(
															BundleName._BUNDLE_ID_PERSON_ABOUT,
															xgw.getCounselorId());
													args.putString(
															BundleName._BUNDLE_GW_NAME,
															xgw.getName());
													Intent intent = new Intent(
															context,
															PersonAboutActivity.class);
													intent.putExtras(args);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 4) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													Bundle args = new Bundle();
													args.putString(
															BundleName._BUNDLE_HOME_TW_OR_JD,
															"3");
													XGW xgw = new XGW("0",
															AppConfig.user
																	.getPostion(),
															AppConfig.user
																	.getDescription(),
															"0", "0",
															AppConfig.user
																	.getTag(),
															"0",
															AppConfig.user
																	.getCompany(),
															AppConfig.user
																	.getName(),
															AppConfig.user
																	.getAvatar(),
															AppConfig.user
																	.getUserId());
													args.putString(
															BundleName._BUNDLE_GW_NAME,
															xgw.getName());
													args.putString(
															BundleName._BUNDLE_ID_PERSON_ABOUT,
															xgw.getCounselorId());
													Intent intent = new Intent(
															context,
															PersonAboutActivity.class);
													intent.putExtras(args);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 5) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													Bundle args = new Bundle();
													args.putString(
															BundleName._BUNDLE_HOME_TW_OR_JD,
															"2");
													XGW xgw = new XGW("0",
															AppConfig.user
																	.getPostion(),
															AppConfig.user
																	.getDescription(),
															"0", "0",
															AppConfig.user
																	.getTag(),
															"0",
															AppConfig.user
																	.getCompany(),
															AppConfig.user
																	.getName(),
															AppConfig.user
																	.getAvatar(),
															AppConfig.user
																	.getUserId());
													args.putString(
															BundleName._BUNDLE_GW_NAME,
															xgw.getName());
													args.putString(
															BundleName._BUNDLE_ID_PERSON_ABOUT,
															xgw.getCounselorId());
													Intent intent = new Intent(
															context,
															PersonAboutActivity.class);
													intent.putExtras(args);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 2) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													// The share text needs the invite code from myView,
													// so with no profile loaded only an error toast
													// appears.
													if (myView == null) {
														ToastUtil
																.makeText(
																		context,
																		"未知错误",
																		0)
																.show();
													} else {
														AppConfig.isLgoin = false;
														Intent intent = new Intent(
																context,
																WXEntryActivity.class);
														// The title joins the user's name with myView's
														// invite code; the logo extra is an empty string.
														Bundle bundle = new Bundle();
														bundle.putString(
																BundleName._BUNDLE_SHARE_TITLE,
																AppConfig.user
																		.getName()
																		+ "送你60响币礼券，邀请码："
																		+ myView.getInviteCode());
														bundle.putString(
																BundleName._BUNDLE_SHARE_MESSAGE,
																"响问-有问必答，更垂直的知识共享平台，直面运营大咖，线上提问线下约见。");
														bundle.putString(
																BundleName._BUNDLE_SHARE_LOGO,
																"");
														intent.putExtras(bundle);
														startActivity(intent);
														((Activity) context)
																.overridePendingTransition(
																		android.R.anim.slide_in_left,
																		android.R.anim.slide_out_right);
													}
												}
											} else if (position == 8) {
												if (AppConfig.user == null) {
													MyApplication
															.getInstance()
															.NoLogin(context);
												} else {
													Intent intent = new Intent(
															context,
															SetActivity.class);
													startActivity(intent);
													((Activity) context)
															.overridePendingTransition(
																	android.R.anim.slide_in_left,
																	android.R.anim.slide_out_right);
												}
											} else if (position == 7) {
												// Row 7 needs no login. Button id one opens the
												// dialer prefilled with the number (ACTION_DIAL does
												// not place the call), and id two only closes the
												// dialog. Inside the listener, this local dialog
												// shadows the loading-dialog field.
												final SureDialog dialog = new SureDialog(
														context);
												dialog.show();
												dialog.setTile("是否拨打电话?");
												dialog.setContent("确定给400-000-0000拨电话吗？");
												dialog.setOnButtonClick(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														switch (v.getId()) {
														case R.id.one:
															Intent intent = new Intent(
																	Intent.ACTION_DIAL);
															Uri data = Uri
																	.parse("tel:400-000-0000");
															intent.setData(data);
															startActivity(intent);
															dialog.cancel();
															break;
														case R.id.two:
															dialog.cancel();
															break;
														}
													}
												});
											}
										}
									});
						}
					}, R.layout.item_myset);
			listView1.setAdapter(adapter);

			// The header and body buttons below all route to onClick, which switches on view id.
			title.setOnClickListener(this);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			five.setOnClickListener(this);
			six.setOnClickListener(this);
			share.setOnClickListener(this);
			rMessage.setOnClickListener(this);
			edit.setOnClickListener(this);
			textView2.setOnClickListener(this);
			textView3.setOnClickListener(this);

			// Pull-to-refresh is configured before the first fetch, because getMy's callback
			// resets bgafl's flags.
			setG();
			// Starts the fetch with the loading dialog. The set() call below draws the current
			// state at once, and the callback redraws when the response arrives.
			getMy(true);

			// Must list every action the receiver handles. It is registered once, when the view is
			// first built, and removed in onDestroy.
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadAction.BROADACTION_USER_LOGIN);
			filter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
			filter.addAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
			filter.addAction(BroadAction.BROADACTION_UPDATA_XB);
			filter.addAction(BroadAction.BROADACTION_FINSH_PAY_MONEY);
			filter.addAction(BroadAction.BROADACTION_ADD_ANSER);
			filter.addAction(BroadAction.BROADACTION_ADD_INVITE);
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
			filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
			filter.addAction(BroadAction.BROADACTION_ADD_QUESTION);
			filter.addAction("cn.edu.brarador.broad.action.un.sc.gwhd");
			filter.addAction(BroadAction.BROADACTION_SC_GWHD);
			filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
			filter.addAction(BroadAction.BROADACTION_UPDATA_BIAODIAN);
			// Registered on the context, so it keeps receiving until onDestroy unregisters it.
			context.registerReceiver(receiver, filter);
			set();
			showRegisterLuck();
		}
		// A cached view can still be attached to the container from the previous call. A View can
		// have only one parent, so adding it again without detaching would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Fetches the profile summary for the logged-in user. isShow controls the blocking dialog:
	 * true for the first load and pull-to-refresh, false for broadcast-driven refreshes. With no
	 * user set, it only stops the refresh indicators.
	 */
	private void getMy(final boolean isShow) {
		if (AppConfig.user == null) {
			bgafl.setLoading(false);
			bgafl.setRefreshing(false);
		} else {
			if (isShow) {
				dialog.show();
			}
			// Sent with no parameters to APP_GET_MY_VIEW.
			AjaxParams params = new AjaxParams();
			HttpAfinalUtil.web(HTTPAction.APP_GET_MY_VIEW, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {
						@Override
						public void callBack(String t, int what) {
							// The dialog and refresh flags are cleared before parsing, so they
							// close on success and failure alike.
							if (dialog.isShowing()) {
								dialog.cancel();
							}
							bgafl.setLoading(false);
							bgafl.setRefreshing(false);
							LogUtil.logE(t);
							// what == 2 is the success case. The data key is parsed into myView,
							// and the whole raw response is cached under "myView" for the failure
							// path below.
							if (what == 2) {
								JsonUtil<MyView> jsonUtil = new JsonUtil<MyView>(
										MyView.class);
								myView = jsonUtil.jsonNoList(
										jsonUtil.getKey(t, "data"), null);
								SharedPreferencesUtil.putString("myView", t);
								// The counselor field is also stored as "ishj"; the become-expert
								// entries compare that value with "2".
								SharedPreferencesUtil.putString("ishj",
										jsonUtil.getKey(
												jsonUtil.getKey(t, "data"),
												"counselor"));
								// Only ever sets isGW to true here. The set() call right after
								// recomputes it from myView in both directions.
								if (jsonUtil.getKey(jsonUtil.getKey(t, "data"),
										"counselor").equals("1")) {
									AppConfig.isGW = true;
								}
								set();
							} else {
								// 请求失败时使用缓存的数据
								String t1 = SharedPreferencesUtil
										.getString("myView");
								// Failure path: the last cached response is reused if one exists.
								// An empty cache leaves myView and the screen unchanged.
								if (!t1.isEmpty()) {
									JsonUtil<MyView> jsonUtil = new JsonUtil<MyView>(
											MyView.class);
									myView = jsonUtil.jsonNoList(
											jsonUtil.getKey(t1, "data"), null);
									SharedPreferencesUtil
											.putString(
													"ishj",
													jsonUtil.getKey(jsonUtil
															.getKey(t1, "data"),
															"counselor"));
									if (jsonUtil.getKey(
											jsonUtil.getKey(t1, "data"),
											"counselor").equals("1")) {
										AppConfig.isGW = true;
									}
									set();
								}
							}
						}
					}, true);
		}
	}

	/**
	 * Unregisters the receiver and swallows any exception. unregisterReceiver throws for a
	 * receiver that was never registered, as when the view was never built.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Handles header widgets by id after BaseFrame.onClick runs. Every case except the title
	 * requires a login and otherwise calls NoLogin; the title acts only when logged out.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		Bundle args = null;
		switch (v.getId()) {
		case R.id.title:
			if (AppConfig.user == null) {
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.one:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				// Records when invites were last viewed and zeroes the new-invite counter before
				// opening the list. That way the dot hidden here stays hidden on the next set().
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String deweightTime = sdf.format(new Date());
				SharedPreferencesUtil.putString(
						"lastCheckInviteTime",
						deweightTime);
				SharedPreferencesUtil
						.putInt("isNewInviteCount", 0);
				imageViewOne.setVisibility(View.GONE);
				// Entries one, two and three open YYActivity in modes "1", "2" and "3".
				intent = new Intent(context, YYActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "1");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.two:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				intent = new Intent(context, YYActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "2");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.three:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				intent = new Intent(context, YYActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "3");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.rMessage:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				// Same pattern as invites: the time of the last check is stored, the unread count
				// is zeroed, and the icon switches to the "no" variant at once.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String deweightTime = sdf.format(new Date());

				SharedPreferencesUtil.putString(
						"lastCheckMsgTime",
						deweightTime);
				SharedPreferencesUtil
						.putInt("newMessageCount", 0);
				imageView3.setImageResource(R.drawable.xiaoxi_white_no);
				intent = new Intent(context, MessageActivity.class);

				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.edit:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				intent = new Intent(context, ChangeUserInfoActivity.class);

				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.four:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				// Entries four, five and six open FocusActivity in modes "1", "2" and "3".
				intent = new Intent(context, FocusActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "1");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.five:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				intent = new Intent(context, FocusActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "2");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.six:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				intent = new Intent(context, FocusActivity.class);
				args = new Bundle();
				args.putString(BundleName._BUNDLE_NAME_YY_CODE, "3");
				intent.putExtras(args);
				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.textView2:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				// Same pending-review check as list row 1.
				if (SharedPreferencesUtil.getString("ishj").equals("2")) {
					ToastUtil.makeText(context, "你的申请已经提交，请等待审核", 0).show();
				} else {
					intent = new Intent(context, ApplyGWActivity.class);
					startActivity(intent);
					((Activity) context).overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
			break;
		case R.id.textView3:
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				// textView3 opens the wallet, as list row 0 does.
				intent = new Intent(context, WalletActivity.class);

				startActivity(intent);
				((Activity) context).overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		}
	}
	
	/**
	 * Called once at the end of the first view setup; its body is empty, so nothing happens.
	 */
	public void showRegisterLuck() {
		
	}
	

}
