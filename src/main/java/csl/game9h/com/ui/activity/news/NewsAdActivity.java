/*
 * Shows a news advertisement page in a web view inside the sliding-menu screen. onCreate unwraps
 * the parcelled ad from the intent, appends device and user parameters to its content URL and
 * loads it. The web view's callbacks drive the progress bar and the retry panel. Back presses walk
 * the page history before leaving, and onDestroy detaches and destroys the web view.
 */
package csl.game9h.com.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.news.NewsAd;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.MacAddressUtils;
import csl.game9h.com.widget.CslWebView;

import java.net.URLEncoder;

import org.parceler.Parcels;

public class NewsAdActivity extends SlidingMenuActivity {

    public static void start(Context context, NewsAd ad) {
        startFromBanner(context, ad ,false);
    }


    /**
     * Both extras are read again later: fromBanner adds a share action in onCreate and blanks the
     * title in getTitleText.
     */
    public static void startFromBanner(Context context, NewsAd ad, boolean fromBanner) {
        Intent intent = new Intent(context, NewsAdActivity.class);
        intent.putExtra("extra_news_ad", Parcels.wrap(ad));
        intent.putExtra("extra_is_from_banner", fromBanner);
        context.startActivity(intent);
    }

    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.seekBar)
    ProgressBar progressBar;
    @Bind(R.id.layoutRetry)
    View retryLayout;

    private NewsAd newsAd;

    private CslWebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_ad;
    }

    @Override
    protected String getTitleText() {
        // Banner launches get an empty title, and all other launches get a fixed ad label.
        return getIntent().getBooleanExtra("extra_is_from_banner", false) ? "" : "广告";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newsAd = Parcels.unwrap(getIntent().getParcelableExtra("extra_news_ad"));
        if(getIntent().getBooleanExtra("extra_is_from_banner", false)){
            addIconOption(R.drawable.share, pair -> {
                showShareDialog(newsAd.title, newsAd.outline, newsAd.contentUrl, newsAd.localUrl, "share_news_advert", null);
            });
        }
        webView = new CslWebView(this.getApplicationContext());
        frameLayout.addView(webView);

        // Appending an empty string turns a null nickname into the text null before it is
        // URL-encoded.
        String userName = URLEncoder.encode(UserSession.getInstance().getNickName() + "");
        // The separator depends on whether the content URL already has a query: path?a=1 becomes
        // path?a=1&deviceToken=…&userName=…&userId=…, and a plain path becomes path?deviceToken=….
        // Without an ad, the extra_url string is loaded as it is.
        String url = (newsAd != null) ?
                String.format("%s%sdeviceToken=%s&userName=%s&userId=%s", newsAd.contentUrl, (newsAd.contentUrl != null && newsAd.contentUrl.contains("?")) ? "&" : "?", MacAddressUtils.getMacAddress(), userName, UserSession.getInstance().getUserId())
                : getIntent().getStringExtra("extra_url");
        webView.loadUrl(url);

        webView.setWebViewListener(new CslWebView.WebViewListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onPageFinished() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageError() {
                // A load error hides the page and the progress bar and shows the retry panel;
                // retry reverses exactly these three changes before reloading.
                progressBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }
        });


        // The toolbar icon goes through onBackPressed, so it also steps back in the web history
        // first.
        RxView.clicks(toolbarIcon).subscribe(o -> onBackPressed());
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        webView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The web view is taken out of the view hierarchy before destroy, as the platform expects.
        frameLayout.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onBackPressed() {
        // Going back in the page history takes precedence, and the activity closes only once the
        // web view has no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
