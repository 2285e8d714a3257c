/*
 * Plays a video page by loading the URL passed in the intent extras into a JavaScript-enabled
 * WebView. Links and redirects open inside the same view rather than in a browser. A progress
 * dialog shows while each page loads and closes when it finishes or fails. Lifecycle calls are
 * passed on to the WebView and MobclickAgent.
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
 * 播放视频页面
 */

public class VideoPlayActivity extends BaseActivity {

    private WebView webView = null;
    /**
     * Extras from the launching intent; they must hold the URL under BundleName._BUNDLE_VIDEO_URL,
     * because a launch without extras leaves this null and onCreate fails on it.
     */
    private Bundle bundle = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        title.setText("播放视频");
        // 获取传值
        bundle = this.getIntent().getExtras();
        // 设置支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // 加载网页
        webView.loadUrl(bundle.getString(BundleName._BUNDLE_VIDEO_URL));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL; the explicit loadUrl
                // then fetches it in place, which starts onPageStarted again for the new page.
                webView.loadUrl(url);
                return true;// 即使url重定向到另一个页面，webview也不会打开系统浏览器
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Closes the dialog opened in onPageStarted so it does not stay on screen after a
                // load error.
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
                // Runs for every page start, redirects included, so one load can show the dialog
                // more than once; onPageFinished or onReceivedError takes it down.
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's extra processing, such as animations, before the activity itself
        // pauses; onResume reverses it.
        webView.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not just the first, so it fires again each time the user comes
        // back to this screen.
        YMTJUtil.VideoPlay(context);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down; the view must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }
}
