package csl.game9h.com.ui.myview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a MyWebView's links inside it and shows its progress bar while a page loads.
 */
class MyWebViewClient extends WebViewClient {

    private final MyWebView webView;

    MyWebViewClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webView.progressBar != null) webView.progressBar.setVisibility(View.VISIBLE);
    }
}
