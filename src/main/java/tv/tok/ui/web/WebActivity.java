/*
 * Fills the screen with a web view that has JavaScript on and loads the "url" extra. A centred
 * spinner above it is shown when a page starts and hidden when it finishes. When the category
 * extra is present, each error is tracked with the failed action. A finished page is tracked with
 * the loaded action only if no error was seen. Both events carry the label extra.
 */
package tv.tok.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import tv.tok.TokTvAnalyticsHelper;

/**
 * Opens the "url" extra (ads, chat links). When "analytics_category" is given, the loading and
 * failure of the page are tracked with the given actions and label.
 */
public class WebActivity extends Activity {

    /**
     * Set by onReceivedError and never cleared, so after any error in this activity no later page
     * is tracked as loaded.
     */
    private boolean failed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String category = getIntent().getStringExtra("analytics_category");
        final String loaded = getIntent().getStringExtra("analytics_action_loaded");
        final String failedAction = getIntent().getStringExtra("analytics_action_failed");
        final String label = getIntent().getStringExtra("analytics_label");

        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        final ProgressBar loader = new ProgressBar(this);
        root.addView(webView);
        // Added after the web view, so the spinner draws on top of it in the frame.
        root.addView(loader, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loader.setVisibility(View.GONE);
                // onPageFinished can still come after an error; this check keeps one failed load
                // from also being tracked as loaded.
                if (category != null && !failed) {
                    TokTvAnalyticsHelper.trackEvent(WebActivity.this, category, loaded, label, false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (category != null) {
                    TokTvAnalyticsHelper.trackEvent(WebActivity.this, category, failedAction, label, false);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
