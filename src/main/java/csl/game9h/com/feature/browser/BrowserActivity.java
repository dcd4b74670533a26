/*
 * Shows one URL in a CslWebView; start and startWithSlidingMenu put the url, title and
 * sliding-menu flag into intent extras, which onCreate, getTitleText, isMenuEnabled and
 * shouldShowFloatingMenu read back. A WebViewListener drives the progress bar, swaps the toolbar
 * icon for a back arrow while the user browses away from the first page, and mounts fullscreen web
 * content. Fullscreen state is tracked through the requested orientation: landscape means a custom
 * view is showing, onConfigurationChanged then hides the toolbar and status bar, and onBackPressed
 * leaves landscape before stepping web history back or closing.
 */
package csl.game9h.com.feature.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.CslWebView;

public class BrowserActivity extends SlidingMenuActivity {
    @Bind(R.id.webView)
    CslWebView cslWebView;
    @Bind(R.id.root)
    ViewGroup rootLayout;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Stored by onShowCustomView so a back press in landscape can tell the web content that its
     * fullscreen view was closed.
     */
    private WebChromeClient.CustomViewCallback fullscreenCallback;

    public static void start(Context context, String url, String title) {
        // The plain entry point opens the page with the sliding menu and floating menu turned off.
        startWithSlidingMenu(context, url, title, false);
    }

    public static void startWithSlidingMenu(Context context, String url, String title,
                                            boolean enableSlidingMenu) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // These extra keys must match the ones read in onCreate and the getters below.
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_enable_sliding_menu", enableSlidingMenu);
        context.startActivity(intent);
    }

    /**
     * The URL first loaded; onPageFinished compares against it to detect that navigation has
     * returned to the starting page.
     */
    private String currentUrl;
    private CslWebView.WebViewListener webViewListener = new CslWebView.WebViewListener() {
        @Override
        public void onProgressChanged(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void onLoadingFinished() {
            // Once loading finishes the bar leaves the layout entirely rather than being left at
            // full progress.
            progressBar.setVisibility(View.GONE);
        }

        // Fullscreen web content (e.g. video) is shown in landscape on top of the layout
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            fullscreenCallback = callback;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The fullscreen view is added as a child of rootLayout, over the existing content,
            // instead of replacing the content view.
            rootLayout.addView(view);
        }

        @Override
        public void onHideCustomView(View view) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Removing the same view object passed to onShowCustomView restores the normal layout.
            rootLayout.removeView(view);
        }

        @Override
        public void onPageStarted(WebView webView, String url) {
            // On every page start the toolbar's back icon is switched to an arrow whose click
            // steps the web history back instead of closing the activity, and the regular toolbar
            // icon is hidden.
            ImageView backIcon = (ImageView) toolbar.findViewById(R.id.ivToolbarBackIcon);
            backIcon.setImageResource(R.drawable.ic_action_arrow_back);
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.goBack();
                }
            });
            toolbarIcon.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only a return to exactly the starting URL restores the regular toolbar icon; if the
            // first page finishes under a different URL, for example after a redirect, the arrow
            // stays.
            if (url.equals(currentUrl)) {
                toolbar.findViewById(R.id.ivToolbarBackIcon).setVisibility(View.GONE);
                toolbarIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected boolean isMenuEnabled() {
        // Missing extra means false, so the menu is off unless the caller asked for it.
        return getIntent().getBooleanExtra("extra_enable_sliding_menu", false);
    }

    @Override
    public boolean shouldShowFloatingMenu() {
        return getIntent().getBooleanExtra("extra_enable_sliding_menu", false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("extra_title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUrl = getIntent().getStringExtra("extra_url");
        cslWebView.setWebViewListener(webViewListener);
        cslWebView.loadUrl(currentUrl);
        // The scroll listener that drives the floating menu is attached only when that menu is
        // enabled for this screen.
        if(shouldShowFloatingMenu()) {
            cslWebView.setOnScrollStateChangeListener(CslWebView.scrollStateListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass teardown.
        cslWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which onShowCustomView requests, hides the status bar and toolbar; any other
        // orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen: portrait is requested and the stored callback hides the
        // web content's custom view; otherwise it goes back one web page, and only with no history
        // does the activity close.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreenCallback.onCustomViewHidden();
        } else if (cslWebView.canGoBack()) {
            cslWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
