package csl.game9h.com.ui.myview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a MyWebView's loading progress on its progress bar and hides the bar when loading ends.
 */
class MyWebChromeClient extends WebChromeClient {

    private final MyWebView webView;

    MyWebChromeClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webView.progressBar != null) {
            webView.progressBar.setProgress(newProgress);
            webView.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
