/*
 * Displays the profile page for the person whose XGW arrives in the launching intent, then fills
 * it from an APP_GW_INFO request keyed by that person's counselor id. initUi reads the extra,
 * sizes two layouts and starts the first request, and onClick turns taps into follow requests or
 * into bundles for other activities. The receiver br updates the follow and invite counts in xgw
 * when a broadcast names the same id, sets flags that onResume consumes, and reloads after a
 * payment broadcast. xgw and gwInfo are shared by all of these, and gwInfo stays null until a
 * reply with code 2 arrives.
 */
package cn.edu.brarador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.GWInfo;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.util.YMTJUtil;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class GWPersonHomeActivity extends BaseActivity {
    private LinearLayout lll;
    private RelativeLayout re, rel;
    private XGW xgw;
    private ImageView imageView1;
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8;
    private TextView textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16;
    private TextView textViewyj;
    private TextView textView17;
    private TextView qyyh, hangjia;
    private RelativeLayout re1, one, two, three;
    private Bundle bundle;
    private RelativeLayout share;
    private GWInfo gwInfo;
    private ImageView imageView2;

    public LinearLayout mainL;
    /**
     * Broadcasts set these while another screen is in front, and onResume clears them, so each
     * YMTJUtil call runs once per resume however many broadcasts arrived.
     */
    private boolean needTJ_GW = false, needTJ_YY = false;
    /**
     * xgw keeps its counts as decimal strings, so each update parses the string, adjusts the
     * number and converts it back; a non-numeric count makes Integer.parseInt throw.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                if (xgw.getCounselorId().equals(id)) {
                    xgw.setIsAttention("1");
                    // Evaluation runs left to right, so the addition happens before the
                    // concatenation: "12" becomes 12 + 1 = 13 and then "13".
                    xgw.setAttentionCount(Integer.parseInt(xgw.getAttentionCount()) + 1 + "");
                    textView2.setText(xgw.getAttentionCount());
                    if (xgw.getIsAttention().equals("1")) {
                        imageView2.setVisibility(View.GONE);
                        textView3.setText(R.string.un_focus);
                    } else {
                        imageView2.setVisibility(View.VISIBLE);
                        textView3.setText("关注");
                    }
                    // Rebuilds the summary line from xgw, e.g. "13关注·4回答·2邀请" for 13 follows, 4
                    // answers and 2 invites.
                    textView7.setText(xgw.getAttentionCount() + "关注·" + xgw.getAnswerCount() + "回答·" + xgw.getInviteCount() + "邀请");
                }
            } else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                if (xgw.getCounselorId().equals(id)) {
                    xgw.setIsAttention("0");
                    // Same arithmetic in the other direction: "13" becomes "12".
                    xgw.setAttentionCount(Integer.parseInt(xgw.getAttentionCount()) - 1 + "");
                    textView2.setText(xgw.getAttentionCount());
                    if (xgw.getIsAttention().equals("1")) {
                        imageView2.setVisibility(View.GONE);
                        textView3.setText(R.string.un_focus);
                    } else {
                        imageView2.setVisibility(View.VISIBLE);
                        textView3.setText("关注");
                    }
                    textView7.setText(xgw.getAttentionCount() + "关注·" + xgw.getAnswerCount() + "回答·" + xgw.getInviteCount() + "邀请");
                }
            } else if (action.equals(BroadAction.BROADACTION_ADD_INVITE)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_GW_ADD_ID);
                if (xgw.getCounselorId().equals(id)) {
                    xgw.setInviteCount(Integer.parseInt(xgw.getInviteCount()) + 1 + "");
                    textView10.setText(xgw.getInviteCount());
                }
                // Rewrites the summary even when the id does not match, in which case it uses the
                // unchanged counts.
                textView7.setText(xgw.getAttentionCount() + "关注·" + xgw.getAnswerCount() + "回答·" + xgw.getInviteCount() + "邀请");
            } else if (action.equals(BroadAction.BROADACTION_TJ_TW_GW)) {
                needTJ_GW = true;
            } else if (action.equals(BroadAction.BROADACTION_TJ_YY)) {
                needTJ_YY = true;
            } else if (BroadAction.BROADACTION_FINSH_PAY_MONEY.equals(action)) {
                // A finished payment reloads the whole profile, so the counts and prices shown
                // come from a new server reply.
                getInfo(false);
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwpersonhome);

        initUi();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
        intentFilter.addAction(BroadAction.BROADACTION_FOCUS_GW);
        intentFilter.addAction(BroadAction.BROADACTION_ADD_INVITE);
        intentFilter.addAction(BroadAction.BROADACTION_TJ_TW_GW);
        intentFilter.addAction(BroadAction.BROADACTION_TJ_YY);
        intentFilter.addAction(BroadAction.BROADACTION_FINSH_PAY_MONEY);

        // The receiver is registered after initUi has already started the first request.
        context.registerReceiver(br, intentFilter);
        needTJ_YY = false;
        needTJ_GW = false;
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each flag is cleared before its call, so a later resume with no new broadcast does
        // nothing.
        if (needTJ_GW) {
            needTJ_GW = false;
            YMTJUtil.YJForGW(context);
        }
        if (needTJ_YY) {
            needTJ_YY = false;
            YMTJUtil.TW(context);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering, such as when the receiver is no longer registered,
            // is swallowed so that destruction goes on.
            unregisterReceiver(br);
        } catch (Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUi() {
        hangjia.setBackgroundResource(R.drawable.hui_shape_2);
        qyyh.setBackgroundResource(R.drawable.hui_shape_2);
        // The launching intent must carry an XGW under _BUNDLE_XGW_INFO, because every later step
        // reads its counselor id.
        bundle = getIntent().getExtras();
        xgw = (XGW) bundle.getSerializable(BundleName._BUNDLE_XGW_INFO);
        title.setText("个人主页");

        textView9.setOnClickListener(this);
        textViewyj.setOnClickListener(this);
        re1.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        share.setOnClickListener(this);
        // UNSPECIFIED specs of size 0 let lll report its natural size with no limit from a parent.
        int wm = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hm = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        lll.measure(wm, hm);
        // width takes lll's measured height. Adding DensityUtil.dip2px(context, 20) gives both the
        // width and the height of re, e.g. 100 plus a returned 40 gives a 140 by 140 square.
        int width = lll.getMeasuredHeight();
        width += DensityUtil.dip2px(context, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        re.setLayoutParams(layoutParams);

        // rel gets a wrap-content width and exactly the height that textView1 measures with its
        // current text, before the name has loaded.
        textView1.measure(wm, hm);
        int width1 = textView1.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, width1);
        rel.setLayoutParams(layoutParams2);


        // Hides the re1 toggle when the signed-in user's id equals this profile's counselor id.
        if (AppConfig.user != null && AppConfig.user.getUserId().equals(xgw.getCounselorId())) {
            re1.setVisibility(View.GONE);
        }
        // The first load passes true, and the payment broadcast reloads with false.
        getInfo(true);
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                // gwInfo is null until getInfo's first successful reply, so sharing before then
                // only shows a toast.
                if (gwInfo == null) {
                    ToastUtil.makeText(context, "网络错误无法分享", Toast.LENGTH_SHORT).show();
                    break;
                }
                AppConfig.isLgoin = false;
                Bundle bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_SHARE_TITLE, "【响行家】" + gwInfo.getName() + "的职业名片");
                // Appending "" turns a null description or avatar into the text "null" instead of
                // passing null.
                bundle.putString(BundleName._BUNDLE_SHARE_MESSAGE, gwInfo.getDescription() + "");
                bundle.putString(BundleName._BUNDLE_SHARE_LOGO, gwInfo.getAvatar() + "");
                turnActivity(WXEntryActivity.class, context, false, bundle);
                break;
            case R.id.textView9:
                // Asking a question needs a signed-in user; otherwise NoLogin runs and nothing
                // opens.
                if (AppConfig.user == null) {
                    MyApplication.getInstance().NoLogin(context);
                    break;
                }
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_GW_ADD_QUESTION_ID, xgw.getCounselorId());
                // The answer price is read from gwInfo, so this step expects a completed load.
                bundle.putString(BundleName._BUNDLE_MONEY_Y_TW, gwInfo.getAnswerPrice());
                turnActivity(AddGWQuestionActivity.class, context, false, bundle);
                break;
            case R.id.re1:

                FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
                // The current isAttention value picks the request: "1" sends unFocus and anything
                // else sends focus. The counts on screen change only when br receives a matching
                // focus or unfocus broadcast.
                if (xgw.getIsAttention().equals("1")) {
                    focusOrUnUtil.unFocus("1", xgw.getCounselorId());
                } else {
                    focusOrUnUtil.focus("1", xgw.getCounselorId());
                }
                break;
            // one, three and two open PersonAboutActivity with the type codes "1", "2" and "3"
            // respectively, each with the same id and name.
            case R.id.one:
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
                bundle.putString(BundleName._BUNDLE_ID_PERSON_ABOUT, xgw.getCounselorId());
                bundle.putString(BundleName._BUNDLE_GW_NAME, xgw.getName());
                turnActivity(PersonAboutActivity.class, context, false, bundle);
                break;
            case R.id.textViewyj:
                if (AppConfig.user == null) {
                    MyApplication.getInstance().NoLogin(context);
                    break;
                }
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_GW_ADD_ID, xgw.getCounselorId());
                // Booking uses the invite price from gwInfo and the same login check as asking a
                // question.
                bundle.putString(BundleName._BUNDLE_MONEY_Y_TW, gwInfo.getInvitePrice());
                turnActivity(SelelctTimeYYActivity.class, context, false, bundle);
                break;
            case R.id.two:
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "3");
                bundle.putString(BundleName._BUNDLE_ID_PERSON_ABOUT, xgw.getCounselorId());
                bundle.putString(BundleName._BUNDLE_GW_NAME, xgw.getName());
                turnActivity(PersonAboutActivity.class, context, false, bundle);
                break;
            case R.id.three:
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "2");
                bundle.putString(BundleName._BUNDLE_ID_PERSON_ABOUT, xgw.getCounselorId());
                bundle.putString(BundleName._BUNDLE_GW_NAME, xgw.getName());
                turnActivity(PersonAboutActivity.class, context, false, bundle);
                break;
        }
    }

    private void getInfo(boolean isShow) {
        // The callback closes this dialog first, whatever code comes back.
        showProgressDialog();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("counselorId", xgw.getCounselorId());
        HttpAfinalUtil.web(HTTPAction.APP_GW_INFO, ajaxParams, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

            public void callBack(String msg, int code) {
                closeProgressDialog();
                // Only code 2 updates the page; any other code leaves the earlier content and
                // mainL's visibility as they were.
                if (code == 2) {
                    JsonUtil<GWInfo> jsonUtil = new JsonUtil<GWInfo>(GWInfo.class);
                    // The GWInfo is parsed from the "detail" object nested inside the reply's
                    // "data" object.
                    gwInfo = jsonUtil.jsonNoList(jsonUtil.getKey(jsonUtil.getKey(msg, "data"), "detail"), null);
                    ImageLoadUtils.loadImage(gwInfo.getAvatar(), imageView1, ImageLoadUtils.GWListOptions);
                    textView1.setText(gwInfo.getName());
                    textView2.setText(gwInfo.getAttentionCount());
                    if (gwInfo.getIsAttention().equals("1")) {
                        imageView2.setVisibility(View.GONE);
                        textView3.setText(R.string.un_focus);
                    } else {
                        imageView2.setVisibility(View.VISIBLE);
                        textView3.setText("关注");
                    }

                    // The summary uses the counts from xgw, taken from this reply; br keeps them updated.
                    xgw.setAttentionCount(gwInfo.getAttentionCount());
                    xgw.setAnswerCount(gwInfo.getAnswerCount());
                    xgw.setInviteCount(gwInfo.getInviteCount());
                    textView7.setText(xgw.getAttentionCount() + "关注·" + xgw.getAnswerCount() + "回答·" + xgw.getInviteCount() + "邀请");
                    textView4.setText(gwInfo.getCompany() + " " + gwInfo.getPosition());
                    textView5.setText(gwInfo.getTag());
                    textView6.setText(gwInfo.getDescription());
                    textView10.setText(gwInfo.getInviteCount());
                    // Each badge gets a coloured shape when its flag is "1", and hui_shape_2, the
                    // same background initUi set, when it is not.
                    if (gwInfo.getEnterprise().equals("1")) {
                        qyyh.setBackgroundResource(R.drawable.origin_shape);
                    } else {
                        qyyh.setBackgroundResource(R.drawable.hui_shape_2);
                    }
                    if (gwInfo.getCounselor().equals("1")) {
                        hangjia.setBackgroundResource(R.drawable.blue_shape);
                    } else {
                        hangjia.setBackgroundResource(R.drawable.hui_shape_2);
                    }
                    textView13.setText(gwInfo.getAnswerCount());
                    textView15.setText(gwInfo.getTiwenCount());
                    textView14.setText(gwInfo.getReceiveTiwenCount());
                    // Prices arrive as strings and are shown with two decimals, e.g. "30" becomes
                    // "30.00元/小时" per hour and "5.5" becomes "5.50元/次" per time. Float.parseFloat
                    // throws on a non-numeric price.
                    textView17.setText(String.format("%.2f", Float.parseFloat(gwInfo.getInvitePrice())) + "元/小时");
                    textView16.setText(String.format("%.2f", Float.parseFloat(gwInfo.getAnswerPrice())) + "元/次");
                    textView12.setText(gwInfo.getShareTopic());
                    textView11.setText(gwInfo.getCaseDesc());
                    // mainL becomes visible only after a successful reply has filled every field.
                    mainL.setVisibility(View.VISIBLE);
                }
            }
        }, true);
    }

}
