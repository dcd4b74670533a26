/*
 * A WebView that, once init is called, turns on JavaScript, fits pages to the screen width,
 * bypasses the cache and relaxes mixed-content blocking, then installs a WebViewClient and a
 * WebChromeClient that are each built around this view. It also hides the shared
 * ApiConstants.popupView when a touch begins, unless that popup is pinned. The progress bar, image
 * view and sliding menu stay null until init runs.
 */
package csl.game9h.com.ui.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import csl.game9h.com.rest.ApiConstants;

public class MyWebView extends WebView {
    ProgressBar progressBar;
    ImageView imageView;
    SlidingMenu slidingMenu;
    Context context;

    /**
     * The four-argument WebView constructor only exists from Lollipop, so this overload must only
     * be reached on those devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public MyWebView(Context context) {
        super(context);
        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Call once after inflation; until then no clients are installed and JavaScript stays off.
     */
    public void init(ProgressBar progressBar, ImageView imageView, SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
        this.imageView = imageView;
        this.progressBar = progressBar;
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//是的让网页适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode was added in Lollipop, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new MyWebViewClient(this));
        setWebChromeClient(new MyWebChromeClient(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // popupView is a static shared across the app and may be absent, hence the null check
            // before hiding it.
            if (ApiConstants.popupView != null && !ApiConstants.popupView.isPinned()) {
                ApiConstants.popupView.setVisibility(GONE);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {

        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
        }
        // The event is still passed on, so hiding the popup never stops scrolling or clicks inside
        // the page.
        return super.onTouchEvent(ev);
    }

}
