/*
 * Shows a fixed web page inside the screen's FrameLayout, with a centred spinner over it until
 * loading completes. onCreate builds the web view and the spinner right after super.onCreate, so
 * mFrameLayout must already be bound by then. onDestroy detaches both views and destroys the web
 * view. The side menu is turned off for this screen.
 */
package csl.game9h.com.feature.user.dragonbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.CslWebView;

public class DragonBeanIntroActivity extends SlidingMenuActivity {

    /**
     * Created in onCreate from the application context and set to null in onDestroy.
     */
    private CslWebView webView;
    @Bind(R.id.flWebView)
    FrameLayout mFrameLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, DragonBeanIntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "龙豆说明";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dragon_bean_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CslWebView(getApplicationContext());
        mFrameLayout.addView(webView);
        // The spinner is added after the web view, so the FrameLayout draws it on top of the page.
        final ProgressBar progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        mFrameLayout.addView(progressBar);
        webView.loadUrl("http://static.sports-app.example/h5/longdou/desc.html");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is hidden only at 100, so it stays visible if the page never
                // finishes loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are removed from the container before destroy, so the web view is already off
        // the hierarchy when it is torn down.
        mFrameLayout.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
