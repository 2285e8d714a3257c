/*
 * Generic web page screen whose title and URL both come from the intent extras. Otherwise it
 * behaves like the video page. Navigation stays in a JavaScript-enabled WebView, a progress dialog
 * covers each page load, and pause, resume and destroy are forwarded to the view and
 * MobclickAgent.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.util.YMTJUtil;
import cn.edu.brarador.xw.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 协议等网页展示页面
 */
public class XieYiActivity extends BaseActivity {

    /**
     * Launch extras holding _BUNDLE_TITLE and _BUNDLE_VIDEO_URL; both are read once in onCreate.
     */
    private Bundle bundle;
    private WebView webView = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // 获取传值
        bundle = this.getIntent().getExtras();
        // Without extras the bundle is null and this first read fails, so callers must always pass
        // them.
        title.setText(bundle.getString(BundleName._BUNDLE_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // 加载网页
        webView.loadUrl(bundle.getString(BundleName._BUNDLE_VIDEO_URL));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reloads the URL in this view and returns true, so every followed link starts a
                // new page cycle here.
                webView.loadUrl(url);
                return true;// 即使url重定向到另一个页面，webview也不会打开系统浏览器
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The toast and dialog close give the only sign that a page failed.
                showShortToast("加载失败");
                closeProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                closeProgressDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with the closes in onPageFinished and onReceivedError.
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Resumes the view before the activity and MobclickAgent, mirroring the order used in
        // onPause.
        webView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
        YMTJUtil.VideoPlay(context);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before super.onDestroy; it must not be touched afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
