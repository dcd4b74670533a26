/*
 * Shows the page given in the extra_url intent extra inside a web view created in code, with a
 * centered spinner over it until loading reaches 100 percent. Before loading, the URL gets the
 * session's user id, nhid, URL-encoded nickname and the push device token appended. When nobody is
 * logged in, the three user values are empty but the token is still sent. Links open inside the
 * same web view, JavaScript alerts also appear as toasts, and back walks the page history before
 * leaving the screen.
 */
package csl.game9h.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.cymevio.push.PushManager;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.CslWebView;

import java.net.URLEncoder;
import java.util.Locale;

public class SystemMessageWebActivity extends SlidingMenuActivity {

    @Bind(R.id.frameLayout)
    FrameLayout mFrameLayout;
    /**
     * The URL actually loaded, with the appended query parameters; it stays null when no extra_url
     * was given.
     */
    private String pageUrl;
    private CslWebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_system_message_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The web view and then the spinner are added to mFrameLayout, so the spinner draws on top
        // of the page.
        webView = new CslWebView(getApplicationContext());
        mFrameLayout.addView(webView);
        final ProgressBar progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        mFrameLayout.addView(progressBar);

        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_url");
        // With no URL the screen stays blank with the spinner showing, and no web clients are set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL that already has a query string takes the parameters after "&".
        String separator = url.contains("?") ? "&" : "?";
        if (UserSession.getInstance().isLoggedIn()) {
            // For example, a url of /msg becomes /msg?userId=... with the nickname URL-encoded, so
            // spaces or symbols in it cannot break the query.
            pageUrl = String.format(Locale.getDefault(), "%s%suserId=%s&nhid=%s&userName=%s&deviceToken=%s",
                    url, separator,
                    UserSession.getInstance().getUserId(),
                    UserSession.getInstance().getNhId(),
                    URLEncoder.encode(UserSession.getInstance().getNickName()),
                    PushManager.getInstance().getToken());
        } else {
            // When logged out the same keys are kept with empty values, as in
            // /msg?userId=&nhid=&userName=&deviceToken= followed by the token.
            pageUrl = String.format(Locale.getDefault(), "%s%suserId=%s&nhid=%s&userName=%s&deviceToken=%s",
                    url, separator,
                    "",
                    "",
                    "",
                    PushManager.getInstance().getToken());
        }
        webView.loadUrl(pageUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the 100 percent report hides the spinner, and nothing shows it again for
                // later pages.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The message is toasted, and then the default alert handling still runs.
                showTextToast(message);
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this web view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFrameLayout.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }
}
