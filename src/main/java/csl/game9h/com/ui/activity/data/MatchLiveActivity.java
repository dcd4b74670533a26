/*
 * Shows a web page inside a WebView that is added at runtime to a frame, with a centred progress
 * bar layered on top. The URL and title come from the launching intent: start puts them in as
 * extras, and onCreate and getActivityTitle read them back. When the URL is empty, no WebView is
 * built, so webView stays null and both back handling and onDestroy fall through to the parent's
 * behaviour. Back steps through the page history first.
 */
package csl.game9h.com.ui.activity.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.util.NetworkUtils;

public class MatchLiveActivity extends SlidingMenuActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";

    /**
     * Caller-side entry point; the extra keys used here must match the ones that onCreate and
     * getActivityTitle read.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MatchLiveActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_live;
    }

    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Bind(R.id.frameLayout)
    FrameLayout mFrameLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        String url = getIntent().getStringExtra(EXTRA_URL);

        // A null or empty URL skips all setup, so the left view gets no back listener and the
        // frame stays empty.
        if (!TextUtils.isEmpty(url)) {
            mLeftView.setOnClickListener(this::onBackClick);

            webView = new WebView(getApplicationContext());
            mFrameLayout.addView(webView);

            // The progress bar is added after the WebView, so it draws above it;
            // LiveWebChromeClient gets the bar, which it can update or hide as the page loads.
            ProgressBar progressBar = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(lp);
            mFrameLayout.addView(progressBar);
            WebSettings ws = webView.getSettings();
            ws.setUseWideViewPort(true);
            ws.setJavaScriptEnabled(true);
            ws.setLoadWithOverviewMode(true);
            // setMixedContentMode only exists from API 21, so older devices keep their default
            // mixed-content handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ws.setMixedContentMode(ws.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.loadUrl(url);

            webView.setWebChromeClient(new LiveWebChromeClient(this, progressBar));
            webView.setWebViewClient(new LiveWebViewClient(this));

            // 非WiFi网络时提示播放将消耗流量
            if(!NetworkUtils.isWifiConnected(this)) {
                new AlertDialog.Builder(this                     ).setMessage("您当前正在使用移动网络,继续播放将消耗流量")
                        .setCancelable(false).setPositiveButton("确定", (dialog, which) -> { }).show();
            }
        }
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first goes back one page in the WebView's history, and only leaves the activity
        // when there is no earlier page.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the frame before destroy is called on it, and the field is
        // then cleared so nothing uses the destroyed view.
        mFrameLayout.removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
