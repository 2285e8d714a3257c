/*
 * Withdraws the user's coins to WeChat. The total balance arrives as a string in the launching
 * extras and is shown only as the input hint. When the shared user view has no openId, the bind
 * layout ll2 is shown, and its llWeiXin button runs the same auth request, broadcast, WXLoginUtil
 * and BDWX chain as the settings screen, which then swaps to the withdrawal layout ll1. A
 * withdrawal checks the typed amount, converts coins to a money string and posts it; on success it
 * broadcasts completion with the original extras and closes.
 */
package cn.edu.brarador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.WXLoginUtil;
import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxParams;

public class TXActivity extends BaseActivity implements IWXAPIEventHandler {

    private Bundle bundle;

    /**
     * Balance parsed from the extras in initUi; it is used only to build the hint.
     */
    private float money = 0;

    private LinearLayout llWeiXin;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private TextView textView1;
    private IWXAPI api;
    private EditText editText1;

    /**
     * Handles the broadcast carrying the WeChat auth code after the llWeiXin click starts
     * authorization.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals(BroadAction.BROADACTION_LOGIN_WX)) {

                // Made non-cancelable so the dialog stays up through the code exchange and the
                // bind request.
                sweetDialog.setCancelable(false);
                sweetDialog.setCanceledOnTouchOutside(false);
                String code = intent.getExtras().getString(
                        BundleName._BUNDLE_WX_LOGIN_CODE);
                showProgressDialog();
                WXLoginUtil util = new WXLoginUtil(mContext);
                util.exeut(new WXLoginUtil.CallBack() {

                    @Override
                    public void callBack(int code, final String info) {
                        // A code of 1 from WXLoginUtil means success, and its info becomes the
                        // bind request's "extras"; otherwise the dialog is closed.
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
        setContentView(R.layout.activity_tx);
        initUi();

        // Registration must come before llWeiXin can call sendReq; the handler methods onReq and
        // onResp do nothing.
        api = WXAPIFactory.createWXAPI(TXActivity.this,
                "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadAction.BROADACTION_LOGIN_WX);
        this.registerReceiver(br, filter);
    }

    /**
     * Posts the WeChat result to APP_BD_WX; a code of 2 marks the openId as the non-empty "1" and
     * switches to the withdrawal layout, the same state initUi picks for a bound user.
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
                            ll1.setVisibility(View.VISIBLE);
                            ll2.setVisibility(View.GONE);
                        }
                    }
                }, true);
    }

    private TextView textView2;
    private TextView textView3;

    private void initUi() {
        // The extras must hold _BUNDLE_CION_ALL as a numeric string, or Float.parseFloat throws;
        // the bundle is kept so tx can forward it in the completion broadcast.
        bundle = getIntent().getExtras();
        money = Float.parseFloat(bundle.getString(BundleName._BUNDLE_CION_ALL));
        title.setText("提现到微信");
        textView3.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        // The cast truncates, so a balance of "2500.7" shows a hint of 2500.
        editText1.setHint("本次可提现" + (int) money + "响币");

        if (TableFiveFrameLayout.myView != null) {
            textView1.setText("提现到微信\n微信昵称："
                    + TableFiveFrameLayout.myView.getNickname());
        } else {
            textView1.setText("提现到微信\n微信昵称：未绑定");
        }
        // ll1 holds the withdrawal form and ll2 the bind prompt; a missing user view is treated as
        // unbound.
        if (TableFiveFrameLayout.myView == null
                || TableFiveFrameLayout.myView.getOpenId().isEmpty()) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView3:
                // An empty field is rejected first; any other text that is not an integer makes
                // Integer.parseInt throw.
                if (editText1.getText().toString().isEmpty()) {
                    showShortToast("请输入提现的数目");
                    return;
                }
                String aa = editText1.getText().toString();
                int tx = Integer.parseInt(aa);
                if (tx < 2000) {
                    showShortToast("最少提现数目2000个响币");
                    return;
                }
                // Ten coins make one unit of money, formatted to two decimals; for example, 2500
                // coins becomes "250.00".
                float ms = ((float) tx) / 10;
                tx(String.format("%.2f", ms));
                break;
            case R.id.llWeiXin:
                sweetDialog.setCancelable(true);
                sweetDialog.setCanceledOnTouchOutside(true);
                showProgressDialog();
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "cn.edu.brarador.weixin.login";
                AppConfig.isLgoin = true;
                api.sendReq(req);
                break;
        }
    }

    /**
     * Posts the formatted amount to APP_WX_TX. Only code 2 broadcasts completion and finishes; on
     * any other code the dialog closes and the screen stays open for another try.
     */
    private void tx(String money) {
        showProgressDialog();
        AjaxParams params = new AjaxParams();
        params.put("money", money);
        HttpAfinalUtil.web(HTTPAction.APP_WX_TX, params,
                new HttpAfinalUtil.HttpAfinalUtilCallBack() {

                    @Override
                    public void callBack(String info, int code) {
                        closeProgressDialog();
                        if (code == 2) {

                            showShortToast("提现成功");
                            Intent intent = new Intent(
                                    BroadAction.BROADACTION_FINSH_PAY_MONEY);
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                }, true);
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(br);
    }

}
