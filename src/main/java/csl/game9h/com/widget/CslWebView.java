/*
 * Sets up a WebView with JavaScript and DOM storage, and passes WebViewClient and WebChromeClient
 * events to the one listener given to setWebViewListener, doing nothing when none is set. After
 * each page finishes, a script gives every img a click handler; the handler calls the Java bridge
 * with the JSON of all image sources and the clicked index, and the bridge parses them and hands
 * them to the listener on the UI thread.
 */
package csl.game9h.com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import csl.game9h.com.widget.scroll.ScrollStateWebView;

/**
 * The app's WebView: JavaScript on, page events and progress reported to one WebViewListener, and
 * a tap on a picture of the page reported with all the page's picture URLs.
 */
public class CslWebView extends ScrollStateWebView {

    /** Posts the scroll state on the EventBus, for the floating menu. */
    public static final ScrollStateListener scrollStateListener = eventListener;

    private static final String IMAGE_BRIDGE = "cslImages";
    /**
     * The script collects every img src into urls, and the inner function fixes n per image so
     * each handler passes its own index rather than the loop's last value.
     */
    private static final String IMAGE_CLICK_SCRIPT = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');var urls=[];"
            + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);(function(n){imgs[n].onclick=function(){"
            + "window." + IMAGE_BRIDGE + ".openImage(JSON.stringify(urls),n);};})(i);}})()";

    /** Page events; override the ones needed. */
    public static abstract class WebViewListener {
        public void onPageStarted(WebView webView, String url) {
        }

        public void onPageFinished(WebView webView, String url) {
        }

        /**
         * Called right after the two-argument onPageFinished, for listeners that need no
         * arguments.
         */
        public void onPageFinished() {
        }

        public void onProgressChanged(int progress) {
        }

        /**
         * Called on every progress report of 100 or more.
         */
        public void onLoadingFinished() {
        }

        public void onLoadError() {
        }

        /**
         * Raised together with onLoadError, and only for errors of the main frame.
         */
        public void onPageError() {
        }

        public void onReceivedTitle(WebView webView, String title) {
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        public void onHideCustomView(View view) {
        }

        public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {
        }

        public void onImageClick(String[] imageUrls, int clickedIndex) {
        }
    }

    private WebViewListener webViewListener;
    /**
     * Holds the full-screen view from onShowCustomView, so onHideCustomView can hand the same view
     * back to the listener.
     */
    private View customView;

    public CslWebView(Context context) {
        this(context, null);
    }

    public CslWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The bridge is reachable from page scripts as window.cslImages; only its methods marked
        // JavascriptInterface can be called.
        addJavascriptInterface(new ImageBridge(), IMAGE_BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webViewListener != null) webViewListener.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs again on every finished page, since a new page has new images
                // without handlers.
                loadJavascript(IMAGE_CLICK_SCRIPT);
                if (webViewListener != null) {
                    webViewListener.onPageFinished(view, url);
                    webViewListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors of subresources such as images are ignored; both error callbacks fire
                // only when the main page itself fails.
                if (webViewListener != null && request.isForMainFrame()) {
                    webViewListener.onLoadError();
                    webViewListener.onPageError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webViewListener == null) return;
                webViewListener.onProgressChanged(newProgress);
                if (newProgress >= 100) webViewListener.onLoadingFinished();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webViewListener != null) webViewListener.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                if (webViewListener != null) webViewListener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Hiding is reported only when a custom view was shown, and the field is cleared
                // afterwards.
                if (webViewListener != null && customView != null) webViewListener.onHideCustomView(customView);
                customView = null;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning false without a listener lets the WebView cancel the chooser;
                // returning true means the listener now holds filePathCallback and must answer it.
                if (webViewListener == null) return false;
                webViewListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    public void loadJavascript(String script) {
        // From KitKat evaluateJavascript runs the script; older versions load it as a javascript:
        // URL, which the script's prefix makes possible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl(script);
        }
    }

    private class ImageBridge {
        @JavascriptInterface
        public void openImage(String urlsJson, int index) {
            String[] urls;
            // Malformed JSON drops the click without any callback.
            try {
                org.json.JSONArray array = new org.json.JSONArray(urlsJson);
                urls = new String[array.length()];
                for (int i = 0; i < urls.length; i++) urls[i] = array.getString(i);
            } catch (org.json.JSONException e) {
                return;
            }
            // Bridge calls arrive on a WebView background thread, not the UI thread, so the
            // listener is reached through post.
            post(() -> {
                if (webViewListener != null) webViewListener.onImageClick(urls, index);
            });
        }
    }
}
