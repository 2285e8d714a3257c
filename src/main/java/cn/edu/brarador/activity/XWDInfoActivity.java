/*
 * Shows one question, identified by the problem id in the launching intent's extras, along with a
 * paged list of its answers. getInfo fetches the question into a header view above a ListView; on
 * success it calls getAnser, which fills the shared data list behind the answer adapter.
 * Pull-to-refresh and load-more call getAnser again, using the pageNo, total and haveLoadMore
 * fields. A broadcast receiver registered in initUi and unregistered in onDestroy patches follow,
 * like and comment counts, in data and on the question, when other screens report changes. The
 * question's follow button and delete change nothing on screen directly: they either wait for
 * those broadcasts or finish the screen.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.adapter.BeanAdapter.ViewHolder;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.Answer;
import cn.edu.brarador.bean.ProblemInfo;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.GridViewForScrollView;
import cn.edu.brarador.customerview.LinearListView;
import cn.edu.brarador.dialog.SureDialog;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.HttpAfinalUtil.HttpAfinalUtilCallBack;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.viewimg.ViewImageActivity;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class XWDInfoActivity extends BaseActivity {
	/**
	 * Header view inflated in initUi and added to the list before any adapter is set, so it
	 * scrolls with the answers.
	 */
	private View haed;
	private LinearListView lt;
	private ListView list;
	private GridViewForScrollView grid;

	private TextView all, textView1, textView2, textView3, delete;
	private TextView textView5, textView6, textView4;
	private SwipeRefreshLayout bgafl;

	private ImageView imageView1;
	private RelativeLayout re1, share;

	/**
	 * adapterLT shows the tag row, adapterG shows the image grid, and adapter shows the answer
	 * list built over data.
	 */
	private BeanAdapter adapterLT, adapterG, adapter;
	/**
	 * Extras of the launching intent; its problem id is sent with every request and compared
	 * against incoming broadcasts.
	 */
	private Bundle bundle;

	/**
	 * Filled by the question-detail response; it stays null until that request succeeds, which the
	 * share and follow handlers check for.
	 */
	private ProblemInfo problemInfo;
	private String sort = "", type = "";

	/**
	 * total is the server's answer count from the last page response, and pageNo is the next page
	 * to request, starting at 1.
	 */
	private int total = 1, pageNo = 1;
	/**
	 * haveLoadMore stays true until the loaded answers equal total; flag_isE records whether the
	 * content is expanded; flag_one makes the three-line collapse happen only once.
	 */
	private boolean haveLoadMore = false, flag_isE = false, flag_one = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwdinfo);
		initUi();
	}

	// 广播
	private BroadcastReceiver br = new BroadcastReceiver() {

		// Each branch matches on the intent action, reads an id from the extras, and updates
		// either matching entries in data (then redraws the adapter) or the question header.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
				// 行家被关注
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				// A counselor can have several answers on this question, so every matching entry
				// is updated, not just the first.
				for (Answer wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("1");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
				// 行家被取消
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
				for (Answer wd : data) {
					if (wd.getCounselorId().equals(id)) {
						wd.setIsAttention("0");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_FOCUS_WT)) {
				// 问题被关注
				if (!intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID).equals(bundle.getString(BundleName._BUNDLE_PROBLEM_ID)))
					return;
				// Counts are held as strings, so they are parsed, changed and turned back into
				// text, e.g. "5" becomes "6".
				problemInfo.setAttentionCount(Integer.parseInt(problemInfo.getAttentionCount())
						+ 1 + "");
				problemInfo.setIsAttProblem("1");
				textView4.setText(problemInfo.getAttentionCount() + "关注·"
						+ problemInfo.getAnswerCount() + "回答");
				if (problemInfo.getIsAttProblem().equals("1")) {
					textView5.setText("已关注");
					imageView1.setVisibility(View.GONE);
				} else {
					textView5.setText("关注");
					imageView1.setVisibility(View.VISIBLE);
				}
			} else if (action.equals(BroadAction.BROADACTION_UNFOCUS_WT)) {
				// 问题被取消
				if (!intent.getExtras().getString(
						BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID).equals(bundle.getString(BundleName._BUNDLE_PROBLEM_ID)))
					return;
				// Mirror of the follow branch: the count drops by one, e.g. "6" becomes "5", and
				// the button goes back to "关注".
				problemInfo.setAttentionCount(Integer.parseInt(problemInfo.getAttentionCount())- 1 + "");
				textView4.setText(problemInfo.getAttentionCount() + "关注·"
						+ problemInfo.getAnswerCount() + "回答");
				problemInfo.setIsAttProblem("0");
				if (problemInfo.getIsAttProblem().equals("1")) {
					textView5.setText("已关注");
					imageView1.setVisibility(View.GONE);
				} else {
					textView5.setText("关注");
					imageView1.setVisibility(View.VISIBLE);
				}
			} else if (action.equals(BroadAction.BROADACTION_ZAN_GW)) {
				// 添加点赞
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				// A like is tied to one answer id; every answer with that id gets its zan count
				// raised by one.
				for (Answer wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount(Integer.parseInt(wd.getZanCount()) + 1
								+ "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals(BroadAction.BROADACTION_UN_ZAN_GW)) {
				// 取消点赞
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				for (Answer wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setZanCount(Integer.parseInt(wd.getZanCount()) - 1
								+ "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_ADD_EVALUTION)) {
				// 添加评论
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_ANSWER_ID);
				for (Answer wd : data) {
					if (wd.getAnswerId().equals(id)) {
						wd.setCommentCount((Integer.parseInt(wd
								.getCommentCount()) + 1) + "");
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action
					.equals(BroadAction.BROADACTION_ADD_ANSER)) {
				// A new answer may belong to any question, so only a matching id raises this
				// header's answer count.
				String id = intent.getExtras().getString(
						BundleName._BUNDLE_PROBLEM_ID);
				if (id.equals(bundle
						.getString(BundleName._BUNDLE_PROBLEM_ID))) {
					problemInfo.setAnswerCount(Integer.parseInt(problemInfo.getAnswerCount()) + 1+ "");
					textView4.setText(problemInfo.getAttentionCount() + "关注·"
							+ problemInfo.getAnswerCount() + "回答");
				}
				// Whether or not the id matched, the question and its first answer page are
				// reloaded, which also resets the answer list.
				pageNo = 1;
				getInfo();
			}

		}
	};

	//销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is swallowed, so a receiver that is no longer
			// registered does not crash teardown.
			unregisterReceiver(br);
		} catch (Exception e) {
		}
	}
	/**
	 * 初始化UI
	 */
	private void initUi() {

		// 注册
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
		filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
		filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
		filter.addAction(BroadAction.BROADACTION_ZAN_GW);
		filter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
		filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
		filter.addAction(BroadAction.BROADACTION_ADD_ANSER);
		// Registered before any request starts, so count changes that come in while data loads are
		// still applied.
		context.registerReceiver(br, filter);
		// 获取信息
		bundle = getIntent().getExtras();

		// 添加头部
		haed = LayoutInflater.from(context).inflate(
				R.layout.layout_head_wdinfo, null);
		initComponent(haed);
		// The header is added here, while the list has no adapter; the answer adapter is only
		// attached later in getAnser.
		list.addHeaderView(haed);
		// 下拉刷新与上拉加载
		set();
		// Placeholder count until getInfo replaces it with the server's answer count.
		title.setText("共0个回答");
		// 点击事件
		all.setOnClickListener(this);
		all.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下滑线
		all.getPaint().setAntiAlias(true);// 抗锯齿
		textView6.setOnClickListener(this);
		re1.setOnClickListener(this);
		share.setOnClickListener(this);
		delete.setOnClickListener(this);
		// 获取数据
		getInfo();

		// Runs before every draw of the content view: once the text is laid out with more than
		// three lines, it shows the "all" link and clamps the text to three lines with an
		// ellipsis. Because flag_one is flipped, later draws never clamp the text again, so the
		// expand toggle in onClick is not undone. Returning true lets each draw go ahead.
		ViewTreeObserver vto = textView3.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			public boolean onPreDraw() {
				int line = textView3.getLineCount();
				if (line > 3) {
					if (!flag_one) {
						all.setVisibility(View.VISIBLE);
						textView3.setEllipsize(TruncateAt.END);
						textView3.setMaxLines(3);
						flag_one = !flag_one;
					}
				}
				return true;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	// 删除问题
	private void delete() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// The same problem id as the detail request; a success code of 2 is checked in the
		// callback, as in the other requests.
		params.put("problemId",
				bundle.getString(BundleName._BUNDLE_PROBLEM_ID));
		HttpAfinalUtil.web(HTTPAction.APP_DELETE_PROBLEM, params,
				new HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String s, int i) {
						closeProgressDialog();
						if (i == 2) {
							// On success two broadcasts go out: one carries the deleted problem id
							// and one has no extras. The screen then finishes; failures only close
							// the dialog.
							showShortToast("删除成功");
							Intent intent = new Intent(
									BroadAction.BROADACTION_DELETE_QUESTION);
							// This local Bundle shadows the field, so the id is read through
							// XWDInfoActivity.this.bundle.
							Bundle bundle = new Bundle();
							bundle.putString(
									BundleName._BUNDLE_PROBLEM_ID,
									XWDInfoActivity.this.bundle
											.getString(BundleName._BUNDLE_PROBLEM_ID));
							intent.putExtras(bundle);
							sendBroadcast(intent);
							Intent intent11 = new Intent(
									BroadAction.BROADACTION_ADD_QUESTION);
							sendBroadcast(intent11);
							finish();
						}
					}
				}, true);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delete:
			// Deletion happens only after confirmation: button "two" just dismisses, and button
			// "one" dismisses and then calls delete().
			final SureDialog dialog = new SureDialog(context);
			dialog.show();
			dialog.setTile("温馨提示");
			dialog.setContent("您确定删除该提问吗？");
			dialog.setOnButtonClick(new OnClickListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.two:
						dialog.cancel();
						break;
					case R.id.one:
						dialog.cancel();
						delete();
						break;
					}
				}
			});
			break;
		// 展开全部
		case R.id.all:
			// Toggles between three ellipsized lines and unlimited lines; e.g. when collapsed
			// (flag_isE false) the tap expands the text and the link reads "收起全文".
			if (flag_isE) {
				all.setText("展开全文");
				textView3.setEllipsize(TruncateAt.END);
				textView3.setMaxLines(3);
			} else {
				all.setText("收起全文");
				textView3.setEllipsize(null);
				textView3.setMaxLines(Integer.MAX_VALUE);
			}
			flag_isE = !flag_isE;
			break;
		case R.id.re1:
			// Until the question has loaded, its follow state is unknown.
			if (problemInfo == null) {
				return;
			}
			// Type "2" marks a question; the answer rows use "1" for a counselor. The header text
			// changes only when the matching focus broadcast reaches br.
			FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
			if (problemInfo.getIsAttProblem().equals("1")) {
				focusOrUnUtil.unFocus("2", (bundle.getString(BundleName._BUNDLE_PROBLEM_ID)));
			} else {
				focusOrUnUtil.focus("2", bundle.getString(BundleName._BUNDLE_PROBLEM_ID));
			}
			break;
		case R.id.share:
			if(problemInfo == null){
				ToastUtil.makeText(context, "网络错误，无法分享", Toast.LENGTH_SHORT).show();
				return;
			}
			AppConfig.isLgoin = false;
			// This local Bundle stays in scope for the rest of the switch, which is why the answer
			// case below writes this.bundle explicitly.
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_SHARE_TITLE, "【响问答】"+problemInfo.getTitle());
			// The message keeps at most the first 31 characters of the raw content: length 50
			// gives 30, length 31 keeps all 31, length 10 keeps 10, and empty content gives 0.
			int sum = problemInfo.getContent().length();
			if(sum > 31){
				sum = 30;
			}
			if(problemInfo.getContent().isEmpty()){
				sum = 0;
			}
			bundle.putString(BundleName._BUNDLE_SHARE_MESSAGE, "有问必答 | "+problemInfo.getContent().substring(0, sum));
			bundle.putString(BundleName._BUNDLE_SHARE_LOGO,"");
			turnActivity(WXEntryActivity.class, context, false, bundle);
			break;
		case R.id.textView6:
			// Answering needs three things: a logged-in user, the isGW flag, and a stored "ishj"
			// value other than "2". Otherwise the user is sent to login or to the application
			// screen, or told the application is pending.
			if (AppConfig.user == null) {
				MyApplication.getInstance().NoLogin(context);
			} else {
				if (!AppConfig.isGW) {
					showShortToast("你还不是行家，请进行申请");
					turnActivity(ApplyGWActivity.class, context, false, null);
				} else {
					// 判断是否已经申请
					if(SharedPreferencesUtil.getString("ishj").equals("2")){
						ToastUtil.makeText(context, "你的申请已经提交，请等待审核", Toast.LENGTH_SHORT).show();
					}else{
					// The question is added to the activity's own extras bundle, so AnswerActivity
					// gets the problem id and the parsed question together.
					this.bundle.putSerializable(BundleName._BUNDLE_PROBLEM_INFO,
							problemInfo);
					turnActivity(AnswerActivity.class, context, false, this.bundle);}
				}
			}
			break;
		default:
			break;

		}
	}

	// 获取信息
	private void getInfo() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("problemId",
				bundle.getString(BundleName._BUNDLE_PROBLEM_ID));
		HttpAfinalUtil.web(HTTPAction.APP_PROBLEMDETAIL, params,
				new HttpAfinalUtilCallBack() {
					@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
					@Override
					public void callBack(String s, int i) {
						LogUtil.logE(s);
						if (i == 2) {
							// The answer list is requested before parsing starts; its callback
							// closes the shared progress dialog, which is why this branch returns
							// early.
							getAnser(false, true);// 拿回答列表
							JsonUtil<ProblemInfo> jsonUtil = new JsonUtil<ProblemInfo>(
									ProblemInfo.class);
							// The question object sits under data.problem in the response.
							problemInfo = jsonUtil
									.jsonNoList(jsonUtil.getKey(
											jsonUtil.getKey(s, "data"),
											"problem"), null);
							title.setText("共" + problemInfo.getAnswerCount()
									+ "个回答");
							
							// 判断可以删除
							if(AppConfig.user == null)
								delete.setVisibility(View.GONE);
							else{
								// Only the user who asked the question sees the delete control;
								// with no one logged in it is always hidden.
								if(AppConfig.user.getUserId().equals(problemInfo.getUserId())){
									delete.setVisibility(View.VISIBLE);
								}else{
									delete.setVisibility(View.GONE);
								}
							}
							
							
							textView1.setText(problemInfo.getTitle());
							textView2.setText("来自：" + problemInfo.getName());
							textView3.setText(""
									+ Html.fromHtml(problemInfo.getContent()));
							textView4.setText(problemInfo.getAttentionCount()
									+ "人关注" + "  " + problemInfo.getAnswerCount()
									+ "人回答");
							title.setText("共" + problemInfo.getAnswerCount()
									+ "个回答");
							if (problemInfo.getIsAttProblem().equals("1")) {
								textView5.setText("已关注");
								imageView1.setVisibility(View.GONE);
							} else {
								textView5.setText("关注");
								imageView1.setVisibility(View.VISIBLE);
							}
							
							// 标签
							final List<String> dataTag = new ArrayList<String>();
							// Tags are space-separated, and empty pieces from repeated spaces are
							// dropped, e.g. "java  android" gives two tags.
							for (String tag:problemInfo.getProblemTag().split(" ")) {
								if(!tag.isEmpty()){
								dataTag.add(tag);}
							}
							adapterLT = new BeanAdapter(context,
									dataTag, new BeanAdapter.ItemHandleCallBack() {

										public void handle(ViewHolder holder,
												Object value, int postion) {
											holder.tvs
													.get(0)
													.setText(
															dataTag.get(postion));
										}
									}, R.layout.item_keytag);
							lt.setAdapter(adapterLT);

							WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
							int width = wm.getDefaultDisplay().getWidth();
							// Grid cells are a quarter of the screen width minus 15dp, with
							// integer division; e.g. width 1080 at density 3 gives (1080 - 45) / 4
							// = 258 px.
							final int h = (width - DensityUtil
									.dip2px(context, 15)) / 4;
							final List<String> dataImg = new ArrayList<String>();
							// Image names are comma-separated with empty pieces dropped, e.g.
							// "a.jpg,,b.jpg" gives two images.
							for (String name:problemInfo.getImages().split(",")) {
								if(!name.isEmpty()){
								dataImg.add(name);}
							}
							// 九宫格
							adapterG = new BeanAdapter(context, dataImg,
									new BeanAdapter.ItemHandleCallBack() {

										@Override
										public void handle(ViewHolder holder,
												Object value, int postion) {
											LayoutParams layoutParams = new LayoutParams(
													LayoutParams.MATCH_PARENT,
													h);
											layoutParams.height = h;
											holder.lls.get(0).setLayoutParams(
													layoutParams);
											ImageLoadUtils.loadImage(dataImg.get(postion),
													holder.ivs.get(0));
										}
									}, R.layout.item_image);
							grid.setAdapter(adapterG);
							grid.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Bundle bundle = new Bundle();
									// The cast holds because dataImg was created as an ArrayList;
									// the tapped position is not passed, so the viewer gets the
									// whole list.
									bundle.putStringArrayList("path",
											(ArrayList<String>) dataImg);
									turnActivity(ViewImageActivity.class,
											context, false, bundle);
								}
							});
							// 进度框由回答列表请求关闭
							return;
						}
						// Reached only on failure; on success the answer request closes the
						// dialog.
						closeProgressDialog();
					}
				}, true);
	}

	
	/**
	 * Shared by the answer adapter and the broadcast receiver; changes go through this one list
	 * and are then shown with notifyDataSetChanged.
	 */
	private List<Answer> data = new ArrayList<>();
	// 获取回答列表
	private void getAnser(final boolean isLoad, final boolean isReset) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("problemId",
				bundle.getString(BundleName._BUNDLE_PROBLEM_ID));
		HttpAfinalUtil.web(HTTPAction.APP_PROBLEMANSWER, params,
				new HttpAfinalUtilCallBack() {
					@SuppressLint("SetJavaScriptEnabled")
					@Override
					public void callBack(String s, int i) {
						LogUtil.logE(s);
						// The dialog and both swipe indicators are cleared before the result is
						// checked, so they stop on success and on failure alike.
						closeProgressDialog();
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);
						if (i == 2) {
							JsonUtil<Answer> jsonUtil = new JsonUtil<Answer>(
									Answer.class);
							String mjson = jsonUtil.getKey(s, "data");
							total = Integer.parseInt(jsonUtil.getKey(mjson,
									"total"));
							if (!isLoad) {
								data.clear();
							}
							List<Answer> answers = jsonUtil.getJsonListBean(jsonUtil.getKey(mjson, "answers"),
									null);
							data.addAll(answers);
							// More pages remain until data's size equals total; e.g. with 10 per
							// page and total 25, the third page brings data to 25 and turns
							// loading off.
							haveLoadMore = true;
							if (data.size() == total) {
								haveLoadMore = false;
							}
							// The adapter is built once over data; later calls reuse it, and the
							// item callback always reads the current contents of data.
							if (adapter == null) {
								// 回答适配器
								adapter = new BeanAdapter(
										context,
										data,
										new BeanAdapter.ItemHandleCallBack() {

											@Override
											public void handle(ViewHolder holder,
													Object value, int postion) {
												final Answer answer = data
														.get(postion);
												ImageLoadUtils.loadImage(answer.getAvatar(),
														holder.ivs.get(0), ImageLoadUtils.GWListOptions);
												// The tvs and ivs indices point to fixed views in
												// item_answer; ivs 1 is the plus icon, hidden while
												// the counselor is followed.
												holder.tvs.get(4).setText(
														answer.getName());
												if (answer.getIsAttention()
														.equals("1")) {
													holder.tvs.get(5)
															.setText(
																	R.string.un_focus);
													holder.ivs.get(1)
															.setVisibility(
																	View.GONE);
												} else {
													holder.tvs.get(5).setText(
															"关注");
													holder.ivs.get(1)
															.setVisibility(
																	View.VISIBLE);
												}
												holder.tvs.get(6).setText(
														answer.getCompany()
																+ " "
																+ answer.getPosition());
												holder.tvs.get(10).setText(answer.getTag());
												holder.tvs.get(7).setText(
														Html.fromHtml(answer.getContent()));
												holder.tvs.get(8)
														.setText(
																answer.getZanCount()
																		+ "赞");
												holder.tvs.get(9)
														.setText(
																answer.getCommentCount()
																		+ "评");
												// 关注行家
												holder.res.get(0).setOnClickListener(
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View view) {
																// Follow state for this counselor changes on screen
																// only when the receiver handles the resulting
																// broadcast and updates every answer by that
																// counselor.
																FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
																if (answer.getIsAttention().equals("1")) {
																	focusOrUnUtil.unFocus("1", answer.getCounselorId());
																} else {
																	focusOrUnUtil.focus("1", answer.getCounselorId());
																}
															}
														});
												// 头像和姓名
												holder.res.get(1).setOnClickListener(new View.OnClickListener() { 
															@Override
															public void onClick(	View view) {
																Bundle bundle = new Bundle();
																bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
																// The profile screen gets an XGW built from the
																// answer's fields plus fixed literals, with "1"
																// stored under the home tab key.
																XGW xgw = new XGW(
																	answer.getIsAttention(),
																	answer.getPosition(),
																	"描述", 
																	"0",
																	"0",
																	answer.getTag(),
																	"0",
																	answer.getCompany(),
																	answer.getName(),
																	answer.getAvatar(),
																	answer.getCounselorId());
																bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
																turnActivity(GWPersonHomeActivity.class,context, false, bundle);
															}
														});
												// 点击内容
												holder.tvs.get(7).setOnClickListener(
																new View.OnClickListener(){
																@Override
																public void onClick(	View view) {
																	// Tapping the answer text opens the answer's own
																	// screen by id.
																	Bundle bundle = new Bundle();
																	bundle.putString(BundleName._BUNDLE_ANSWER_ID, answer.getAnswerId());
																	turnActivity(GWHDActivity.class, context, false, bundle);
																 }
																	});
											}}, R.layout.item_answer);
								list.setAdapter(adapter);
							} else {
								if (isReset) {
									// Setting the adapter again rebuilds the list after a refresh
									// instead of only notifying it.
									list.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
						
					}
				}, true);
	}

	// 下拉刷新与上拉加载
	@SuppressLint("ResourceAsColor")
	private void set() {
		bgafl.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh always starts again from page 1 and replaces data.
				pageNo = 1;
				getAnser(false, true);
			}
		});

		bgafl.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				if (haveLoadMore) {
					// The page number is raised before the request; a failed load lowers it again
					// in getAnser's callback.
					pageNo++;
					getAnser(true, false);
				} else {
					ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT)
							.show();
					// No request is made on this path, so the loading indicator has to be stopped
					// here.
					bgafl.setLoading(false);
				}

			}
		});
		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],AppConfig.colors[2], AppConfig.colors[3]);
		// Both pull-down refresh and pull-up load are enabled on the same layout.
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

}
