/*
 * Shows one advert's detail. It fetches the detail by the advertId of the advert in the intent
 * extras, fills the collect, like and comment counters, and loads the detail's html URL into a
 * WebView with JavaScript enabled. Taps on reOne and reTwo toggle collect and like. Each toggle
 * needs a logged-in user, calls the matching endpoint and, on code 2, updates both advertDeatil
 * and the views, so that object holds the current state that the next tap reads. reThree opens the
 * evaluation list with the same extras, share opens WXEntryActivity, and a receiver raises the
 * comment count when an evaluation for an advert is added.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.Advert;
import cn.edu.brarador.bean.AdvertDeatil;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.GridViewForScrollView;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("SetJavaScriptEnabled")
public class AdvertInfoActivity extends BaseActivity {
    private BeanAdapter adapterG;
    private Advert advert;
    private Bundle bundle;
    private RelativeLayout reOne, reTwo, reThree, share;
    private TextView textView1, textView2, textView11, textView12, textView13;
    private ImageView imageView3, imageView4, imageView5;
    private WebView web;
    private GridViewForScrollView grid;
    /**
     * Set only by a successful getInfo; the toggles and the receiver change its flags and counts,
     * then redraw their views from it.
     */
    private AdvertDeatil advertDeatil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertinfo);
        initUi();
    }

    private void initUi() {
        // The advert is read with no null check, and its title and id are used at once, so it must
        // be in the extras.
        bundle = getIntent().getExtras();
        advert = (Advert) bundle.getSerializable(BundleName._BUNDLE_ADVRERT);
        reOne.setOnClickListener(this);
        reTwo.setOnClickListener(this);
        reThree.setOnClickListener(this);
        share.setOnClickListener(this);
        title.setText(advert.getTitle());

        // The detail request starts before the receiver is registered; a broadcast is only handled
        // once both are in place.
        getInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION_ADVERT);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch only covers the four views
        // registered in initUi.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                if (advert == null) {
                    ToastUtil.makeText(context, "网络错误，无法分享", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    AppConfig.isLgoin = false;
                    Bundle bundle = new Bundle();
                    // The share title is the advert title with a bracketed prefix, and the message
                    // is the bare title.
                    bundle.putString(BundleName._BUNDLE_SHARE_TITLE, "【响问】" + advert.getTitle());
                    bundle.putString(BundleName._BUNDLE_SHARE_MESSAGE, advert.getTitle() + "");
                    bundle.putString(BundleName._BUNDLE_SHARE_LOGO, "");
                    turnActivity(WXEntryActivity.class, context, false, bundle);
                }
                break;
            case R.id.reOne:
                // The current flag picks the call: "1" means already collected, so the tap
                // cancels; any other value collects.
                if (advertDeatil.getIsCollect().equals("1")) cancelCollect();
                else collect();
                break;
            case R.id.reTwo:
                if (advertDeatil.getIsZan().equals("1")) advertCancelZan();
                else advertZan();
                break;
            case R.id.reThree:
                // The evaluation list gets the same extras bundle this screen received, advert
                // included.
                turnActivity(AdvertEvaluationListActivity.class, context, false, bundle);
                break;
            default:
                break;
        }
    }

    private void getInfo() {
        showProgressDialog();
        AjaxParams params = new AjaxParams();
        params.put("advertId", advert.getAdvertId());
        HttpAfinalUtil.web(HTTPAction.APP_ADVERT_DETAIL, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
            @Override
            public void callBack(String msg, int code) {
                LogUtil.logE(msg);
                closeProgressDialog();
                if (code == 2) {
                    JsonUtil<AdvertDeatil> jsonUtil = new JsonUtil<AdvertDeatil>(AdvertDeatil.class);
                    // The detail sits two levels deep, under data and then advertDetail, and is
                    // parsed into a single object.
                    advertDeatil = jsonUtil.jsonNoList(jsonUtil.getKey(jsonUtil.getKey(msg, "data"), "advertDetail"), null);
                    set(advertDeatil);
                    // mainL is only made visible after a successful fetch.
                    mainL.setVisibility(View.VISIBLE);
                    web.getSettings().setJavaScriptEnabled(true);
                    web.requestFocus();
                    web.loadUrl(advertDeatil.getHtml());
                    web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            web.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // Any page load error is reported with a short toast; the WebView
                            // keeps whatever it shows.
                            showShortToast("加载失败");
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }
                    });
                } else {
                    closeProgressDialog();
                }
            }
        }, true);
    }

    /**
     * 赋值
     */
    private void set(AdvertDeatil advertDeatil) {
        // Counters are drawn as a label plus the server's count string, such as "赞 5".
        textView11.setText("收藏 " + advertDeatil.getCollectCount());
        textView12.setText("赞 " + advertDeatil.getZanCount());
        textView13.setText("评论 " + advertDeatil.getCommentCount());

        // A flag of "1" gives the red icon and theme colour; any other value gives the grey state.
        if (advertDeatil.getIsCollect().equals("1")) {
            imageView3.setImageResource(R.drawable.shouchang_red);
            textView11.setTextColor(AppConfig.THEME_COLOR);
        } else {
            imageView3.setImageResource(R.drawable.my_shouchang);
            textView11.setTextColor(AppConfig.TEXT_HUI);
        }

        if (advertDeatil.getIsZan().equals("1")) {
            imageView4.setImageResource(R.drawable.zan_red);
            textView12.setTextColor(AppConfig.THEME_COLOR);
        } else {
            imageView4.setImageResource(R.drawable.zan);
            textView12.setTextColor(AppConfig.TEXT_HUI);
        }
    }

    private void advertZan() {
        // With no logged-in user, NoLogin is called and no request is sent.
        if (AppConfig.user == null) {
            MyApplication.getInstance().NoLogin(context);
        } else {
            showProgressDialog();
            AjaxParams params = new AjaxParams();
            params.put("advertId", advert.getAdvertId());
            HttpAfinalUtil.web(HTTPAction.APP_ADVERT_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
                @Override
                public void callBack(String msg, int code) {
                    closeProgressDialog();
                    LogUtil.logE(msg);
                    if (code == 2) {
                        imageView4.setImageResource(R.drawable.zan_red);
                        textView12.setTextColor(AppConfig.THEME_COLOR);
                        // The count string is parsed, raised by one and stored back: "7" becomes
                        // "8". Then the label is redrawn from it.
                        advertDeatil.setZanCount((Integer.parseInt(advertDeatil.getZanCount()) + 1) + "");
                        textView12.setText("赞 " + advertDeatil.getZanCount());
                        advertDeatil.setIsZan("1");
                    }
                }
            }, true);
        }
    }

    private void advertCancelZan() {
        if (AppConfig.user == null) {
            MyApplication.getInstance().NoLogin(context);
        } else {
            showProgressDialog();
            AjaxParams params = new AjaxParams();
            params.put("advertId", advert.getAdvertId());
            HttpAfinalUtil.web(HTTPAction.APP_CANCEL_ADVERT_ZAN, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
                @Override
                public void callBack(String msg, int code) {
                    closeProgressDialog();
                    LogUtil.logE(msg);
                    if (code == 2) {

                        imageView4.setImageResource(R.drawable.zan);
                        textView12.setTextColor(AppConfig.TEXT_HUI);

                        advertDeatil.setIsZan("0");
                        // Same parse-and-format as for a like, downward: "8" becomes "7".
                        advertDeatil.setZanCount((Integer.parseInt(advertDeatil.getZanCount()) - 1) + "");
                        textView12.setText("赞 " + advertDeatil.getZanCount());
                    }
                }
            }, true);
        }
    }

    private void collect() {
        if (AppConfig.user == null) {
            MyApplication.getInstance().NoLogin(context);
        } else {
            showProgressDialog();
            AjaxParams params = new AjaxParams();
            // Collecting sends the advert id as collectId with type "2"; cancelCollect sends the
            // same pair to the un-collect endpoint.
            params.put("collectId", advert.getAdvertId());
            params.put("type", "2");
            HttpAfinalUtil.web(HTTPAction.APP_SC_ANSER, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
                @Override
                public void callBack(String msg, int code) {
                    closeProgressDialog();
                    LogUtil.logE(msg);
                    if (code == 2) {
                        advertDeatil.setIsCollect("1");
                        imageView3.setImageResource(R.drawable.shouchang_red);
                        textView11.setTextColor(AppConfig.THEME_COLOR);
                        // The view is updated only on code 2, so a failed request leaves both the
                        // flag and the count unchanged.
                        advertDeatil.setCollectCount((Integer.parseInt(advertDeatil.getCollectCount()) + 1) + "");
                        textView11.setText("收藏 " + advertDeatil.getCollectCount());
                    }
                }
            }, true);
        }
    }

    private void cancelCollect() {
        if (AppConfig.user == null) {
            MyApplication.getInstance().NoLogin(context);
        } else {
            showProgressDialog();
            AjaxParams params = new AjaxParams();
            params.put("collectId", advert.getAdvertId());
            params.put("type", "2");
            HttpAfinalUtil.web(HTTPAction.APP_UN_SC_ANSER, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
                @Override
                public void callBack(String msg, int code) {
                    closeProgressDialog();
                    LogUtil.logE(msg);
                    if (code == 2) {
                        advertDeatil.setIsCollect("0");
                        imageView3.setImageResource(R.drawable.my_shouchang);
                        textView11.setTextColor(AppConfig.TEXT_HUI);

                        // The count is lowered only after the server accepts the cancel, which
                        // keeps it in step with the red or grey icon.
                        advertDeatil.setCollectCount((Integer.parseInt(advertDeatil.getCollectCount()) - 1) + "");
                        textView11.setText("收藏 " + advertDeatil.getCollectCount());
                    }
                }
            }, true);
        }
    }

    /**
     * 广播的接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION_ADVERT)) {
                // Each add-evaluation broadcast raises the comment count by one locally, with no
                // refetch: "3" becomes "4".
                advertDeatil.setCommentCount((Integer.parseInt(advertDeatil.getCommentCount()) + 1) + "");
                textView13.setText("评论 " + advertDeatil.getCommentCount());
            }
        }
    };
}
