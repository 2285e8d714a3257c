/*
 * A settings screen that shows the user's email and WeChat binding status, starts WeChat binding,
 * checks for app updates and logs out. Binding state comes from the shared static
 * TableFiveFrameLayout.myView, and an empty email or openId counts as unbound. WeChat binding runs
 * in three steps: the re3 click sends a SendAuth request, the BROADACTION_LOGIN_WX broadcast
 * brings back the auth code for WXLoginUtil, and BDWX posts the result to the server. The update
 * check reads the cached "app_info" JSON from SharedPreferencesUtil. The receiver registered in
 * onCreate is released in onDestroy.
 */
package cn.edu.brarador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.SureDialog;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.service.UpDataService;
import cn.edu.brarador.util.GetUserInfo;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.util.VersionUtil;
import cn.edu.brarador.util.WXLoginUtil;
import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxParams;

public class SetActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Rows of the settings list; re1 and re3 get their own listeners in initUi, while the others
     * go to this activity's onClick(View).
     */
    private RelativeLayout re1, re2, re3, re4, re5, re6, re8, re9, re10, re11;

    private ImageView dian;
    private IWXAPI api;
    private TextView textView1, textView2, textView3, textView4;
    private ImageView imageView1, imageView2, imageView4;

    /**
     * Second half of the WeChat binding flow that the re3 click starts: it handles the broadcast
     * carrying the auth code after the WeChat round trip.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals(BroadAction.BROADACTION_LOGIN_WX)) {

                // The progress dialog is made non-cancelable here, so it stays up through the code
                // exchange and the bind request, unlike the cancelable dialog shown when the
                // request was sent.
                sweetDialog.setCancelable(false);
                sweetDialog.setCanceledOnTouchOutside(false);
                showProgressDialog();
                String code = intent.getExtras().getString(
                        BundleName._BUNDLE_WX_LOGIN_CODE);
                WXLoginUtil util = new WXLoginUtil(mContext);
                util.exeut(new WXLoginUtil.CallBack() {

                    @Override
                    public void callBack(int code, final String info) {
                        // A code of 1 from WXLoginUtil counts as success, and its info string goes
                        // on to BDWX as the "extras" parameter; any other code just closes the
                        // dialog.
                        if (code == 1) {
                            BDWX(info);
                        } else {
                            closeProgressDialog();
                        }
                    }
                }, code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initUi();
        // Hides the re6 row, so the apply branch in onClick cannot be reached from this screen.
        re6.setVisibility(View.GONE);
        // The API must be created and registered before the re3 click calls sendReq; handleIntent
        // passes the launching intent to this handler, whose onReq and onResp do nothing.
        api = WXAPIFactory.createWXAPI(SetActivity.this,
                "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        // Registered for the WeChat login broadcast for the life of the activity; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadAction.BROADACTION_LOGIN_WX);
        this.registerReceiver(br, filter);
        // A silent check: it only shows or hides the update dot from the cached app_info and never
        // shows a dialog or toast.
        check(false, null);
        // The phone row shows an error text when the shared user view has not been loaded.
        if (TableFiveFrameLayout.myView == null) {
            textView2.setText("未知错误");
        } else {
            textView2.setText(TableFiveFrameLayout.myView.getPhone());
        }
    }

    /**
     * Compares the integer androidVersion in the "data" object of the cached JSON, or of msg when
     * msg is non-null, with the installed version code. For example, androidVersion "12" against
     * version code 10 counts as an update: the dot shows, and with isShowDialog a prompt opens. An
     * empty string returns before the dot is touched, and a non-numeric androidVersion makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void check(final boolean isShowDialog, final String msg) {
        String app_info = SharedPreferencesUtil.getString("app_info");
        if (msg != null) {
            app_info = msg;
        }
        if (app_info.isEmpty()) {
            return;
        }
        JsonUtil<String> util = new JsonUtil<String>(String.class);
        final String data = util.getKey(app_info, "data");
        // The dot is hidden first and shown again only in the update branch.
        dian.setVisibility(View.GONE);
        if (Integer.parseInt(util.getKey(data, "androidVersion")) > VersionUtil
                .getVersionCode()) {// 有更新
            if (isShowDialog) {
                final SureDialog dialog = new SureDialog(context);
                dialog.show();
                dialog.setTile("软件更新提示");
                dialog.setContent(util.getKey(data, "androidDesc"));
                dialog.show();
                // The download path is stored in a static field before the user chooses, ready for
                // the download service started below.
                AppConfig.UPDATAAPKPATH = util.getKey(data, "androidPath");
                dialog.setOnButtonClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Only the button with id one starts UpDataService; the other button only
                        // closes the dialog.
                        if (v.getId() == R.id.one) {
                            showShortToast("已在后台开始下载！");
                            Intent intent = new Intent();
                            intent.setClass(context, UpDataService.class);
                            startService(intent);
                        }
                    }
                });
            }
            dian.setVisibility(View.VISIBLE);
        } else {
            if (isShowDialog) {
                showShortToast("已经是最新版本");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so any exception here is caught and ignored during teardown.
        try {
            this.unregisterReceiver(br);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the WeChat login result to APP_BD_WX. Only a response code of 2 counts as success: the
     * openId is set to the non-empty "1", so later empty-openId checks treat the account as bound,
     * and the label is switched to the same verified style initUi uses.
     */
    private void BDWX(String extrass) {
        showProgressDialog();
        AjaxParams params = new AjaxParams();
        params.put("extras", extrass);
        HttpAfinalUtil.web(HTTPAction.APP_BD_WX, params,
                new HttpAfinalUtil.HttpAfinalUtilCallBack() {

                    @Override
                    public void callBack(String info, int code) {
                        closeProgressDialog();
                        if (code == 2) {
                            showShortToast("微信绑定成功");
                            if (TableFiveFrameLayout.myView != null) {
                                TableFiveFrameLayout.myView.setOpenId("1");
                            }
                            textView4.setText("已验证");
                            textView4.setTextColor(Color
                                    .parseColor("#29B6F6"));
                            imageView4.setVisibility(View.VISIBLE);
                        }
                    }
                }, true);
    }

    /**
     * Sets up the click handlers and shows each binding label from the current user view; onCreate
     * calls it before the WeChat API exists, and the listeners only use the API later, on click.
     */
    private void initUi() {
        title.setText("设　置");
        // textView3 is the logout control, handled in onClick(View).
        textView3.setOnClickListener(this);
        re1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TableFiveFrameLayout.myView == null) {
                    ToastUtil.makeText(context, "未知错误", 0).show();
                    return;
                }
                // An empty email opens the binding screen; a bound email only gets a toast.
                if (TableFiveFrameLayout.myView.getEmail().isEmpty()) {
                    turnActivity(BindEmailActivity.class, context, false, null);
                } else {
                    showShortToast("已绑定邮箱");
                }
            }
        });
        re2.setOnClickListener(this);
        re3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TableFiveFrameLayout.myView == null) {
                    ToastUtil.makeText(context, "未知错误", 0).show();
                    return;
                }

                // An empty openId starts WeChat authorization. The dialog is cancelable so the
                // user can back out if WeChat never returns, and AppConfig.isLgoin is set before
                // sendReq so the login flag is already in place when the response arrives.
                if (TableFiveFrameLayout.myView.getOpenId().isEmpty()) {

                    sweetDialog.setCancelable(true);
                    sweetDialog.setCanceledOnTouchOutside(true);
                    showProgressDialog();
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "cn.edu.brarador.weixin.login";
                    AppConfig.isLgoin = true;
                    api.sendReq(req);
                } else {
                    showShortToast("已绑定微信");
                }
            }
        });
        re4.setOnClickListener(this);
        re5.setOnClickListener(this);
        re6.setOnClickListener(this);
        re8.setOnClickListener(this);
        re9.setOnClickListener(this);
        re10.setOnClickListener(this);
        re11.setOnClickListener(this);
        // Each label follows one rule: an empty field shows the unbound text in the theme colour
        // with the check icon hidden, and a non-empty field shows verified text in blue with the
        // icon visible; with no user view loaded, both show as unbound.
        if (TableFiveFrameLayout.myView != null) {
            if (TableFiveFrameLayout.myView.getOpenId().isEmpty()) {
                textView4.setText("未绑定");
                textView4.setTextColor(AppConfig.THEME_COLOR);
                imageView4.setVisibility(View.GONE);
            } else {
                textView4.setText("已验证");
                textView4.setTextColor(Color.parseColor("#29B6F6"));
                imageView4.setVisibility(View.VISIBLE);
            }
            if (TableFiveFrameLayout.myView.getEmail().isEmpty()) {
                textView1.setText("未绑定");
                textView1.setTextColor(AppConfig.THEME_COLOR);
                imageView1.setVisibility(View.GONE);
            } else {
                textView1.setText("已验证");
                textView1.setTextColor(Color.parseColor("#29B6F6"));
                imageView1.setVisibility(View.VISIBLE);
            }
        } else {
            textView4.setText("未绑定");
            textView1.setText("未绑定");
            textView1.setTextColor(AppConfig.THEME_COLOR);
            textView4.setTextColor(AppConfig.THEME_COLOR);
            imageView1.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re6:
                // Applying needs a logged-in user and is refused while the cached "ishj" flag is
                // "2", the pending-review state.
                if (AppConfig.user == null) {
                    ToastUtil.makeText(context, "请登录后操作", 0).show();
                    return;
                }
                if (SharedPreferencesUtil.getString("ishj").equals("2")) {
                    ToastUtil
                            .makeText(context, "你的申请已经提交，请等待审核", 0)
                            .show();
                    return;
                }
                turnActivity(ApplyGWActivity.class, context, false, null);
                break;
            case R.id.textView3:
                // Logout clears the cached user keys, including app_info, so a later check returns
                // early. It then resets the message counters, drops the in-memory user, broadcasts
                // the logout to other screens and closes this one.
                SharedPreferencesUtil.putString("userinfo", "");
                SharedPreferencesUtil.putString("userId", "");
                SharedPreferencesUtil.putString("ishj", "");
                SharedPreferencesUtil.putString("app_info", "");
                SharedPreferencesUtil.putString("myView", "");

                SharedPreferencesUtil.putInt("newMessageCount", 0);
                SharedPreferencesUtil.putInt("isNewInviteCount", 0);
                AppConfig.user = null;

                Intent intent = new Intent();
                intent.setAction(BroadAction.BROADACTION_USER_LOGOUT);
                sendBroadcast(intent);
                finish();
                break;
            case R.id.re5:
                turnActivity(AboutActivity.class, context, false, null);
                break;
            case R.id.re2:
                showShortToast("已绑定手机号");
                break;
            case R.id.re4:
                turnActivity(ChangePassWordActivity.class, context, false, null);
                break;
            case R.id.re10:
                Bundle bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_TITLE, "用户协议");
                bundle.putString(BundleName._BUNDLE_VIDEO_URL,
                        "http://app.example/yinsiguize.html");
                turnActivity(XieYiActivity.class, context, false, bundle);
                break;
            case R.id.re11:
                bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_TITLE, "充值规则");
                bundle.putString(BundleName._BUNDLE_VIDEO_URL,
                        "http://app.example/chongzhiguize.html");
                turnActivity(XieYiActivity.class, context, false, bundle);
                break;
            case R.id.re8:
                turnActivity(FeedBackActivity.class, context, false, null);
                break;
            case R.id.re9:
                // A manual update check refreshes the user info first; only when that callback
                // returns 2 does check run with a dialog, giving either the update prompt or the
                // up-to-date toast.
                showProgressDialog();
                GetUserInfo getUserInfo = new GetUserInfo(context);

                getUserInfo.getInfo(new GetUserInfo.CallBack() {
                    public void callBack(int callBack) {
                        closeProgressDialog();
                        if (callBack == 2) {
                            check(true, null);
                        }
                    }
                });
                break;
        }
    }

}
