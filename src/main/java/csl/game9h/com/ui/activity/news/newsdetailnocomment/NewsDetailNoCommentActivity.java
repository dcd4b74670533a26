/*
 * Shows a news article in a web view without comments. The News object comes either from the
 * "extra_news" extra or, for a VIEW intent, is fetched through the publish-news API using the last
 * path segment of the intent's data. Either way, setupWebViewListener, loadNewsUrl and
 * populateTags then run in that order. loadNewsUrl builds one URL with device and user parameters
 * for the web view and a second one, kept in shareUrl, that the share methods send. Club tag chips
 * open the club page, and the retry button reloads the page.
 */
package csl.game9h.com.ui.activity.news.newsdetailnocomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.cymevio.csl.R;
import com.cymevio.csl.share.ShareHelper;
import com.cymevio.csl.weiboapi.WeiboShareActivity;
import com.cymevio.csl.wxapi.WXApiConnector;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsPublishes;
import csl.game9h.com.rest.entity.news.NewsTag;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseShareDialogFragment;
import csl.game9h.com.util.DisplayUtils;
import csl.game9h.com.util.ImageUrlBuilder;
import csl.game9h.com.util.ListUtils;
import csl.game9h.com.widget.CslWebView;
import csl.game9h.com.widget.FlowLayout;

import java.net.URLEncoder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewsDetailNoCommentActivity
        extends SlidingMenuActivity
        implements ChooseShareDialogFragment.ShareTargetListener {

    public static void startWithDefaultTitle(Context context, News news) {
        start(context, news, "新闻详情");
    }

    /**
     * The extra keys must match those read in onCreate and getTitleText.
     */
    public static void start(Context context, News news, String title) {
        Intent i = new Intent(context, NewsDetailNoCommentActivity.class)
                .putExtra("extra_news", news)
                .putExtra("extra_news_title", title);
        context.startActivity(i);
    }


    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.webView)
    CslWebView webView;
    @Bind(R.id.llRelevantTags)
    LinearLayout tagsContainer;
    @Bind(R.id.flRelevantTags)
    FlowLayout tagsLayout;
    @Bind(R.id.layoutRetry)
    View retryLayout;
    private News news;
    /**
     * Set only from a VIEW intent's data; e.g. a path ending in /123 gives "123".
     */
    private String newsId;
    /**
     * Kept so onDestroy can cancel a fetch still in flight.
     */
    private Subscription publishSubscription;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news_detail_no_comment;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("extra_news_title");
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        news = (News) getIntent().getSerializableExtra("extra_news");
        actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
        actionView.setOnClickListener(v -> onShareClick(v));

        // A News extra takes priority; without one, only a VIEW intent with data and a non-empty
        // last path segment loads anything, and otherwise the page stays empty.
        if (news != null) {
            setupWebViewListener();
            loadNewsUrl(news.contentUrl);
            populateTags();
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (getIntent().getData() != null) {
                newsId = getIntent().getData().getLastPathSegment();
                if (!TextUtils.isEmpty(newsId)) {
                    loadNewsByPublishId();
                }
            }
        }
    }

    /**
     * The chooser fragment is shown; this activity implements its ShareTargetListener interface.
     */
    void onShareClick(View v) {
        ChooseShareDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseShareType");
    }

    private void loadNewsByPublishId() {
        publishSubscription = ApiClient.getInstance().getNewsService().getPublishNews(newsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsPublishes -> onPublishNewsLoaded(newsPublishes), e -> onLoadError(e));
    }

    void onPublishNewsLoaded(NewsPublishes newsPublishes) {
        // Uses the first entry of newPublishs and does nothing further unless that yields a News.
        news = ListUtils.getItem(newsPublishes.newPublishs, 0);
        if (news != null) {
            setupWebViewListener();
            loadNewsUrl(news.contentUrl);
            populateTags();
        }
    }

    /**
     * On failure the page is not loaded; only the network error message is shown.
     */
    void onLoadError(Throwable e) {
        e.printStackTrace();
        showMessage(R.string.error_message_network);
    }


    @Override
    protected void onDestroy() {
        // Cancels the fetch so onPublishNewsLoaded cannot run on a destroyed activity.
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
        }
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.root)).removeAllViews();
        webView.destroy();
    }

    /**
     * Written by loadNewsUrl, which runs right after news is set in both load paths, so whenever
     * news is non-null the share methods see it set.
     */
    private String shareUrl;

    /**
     * 加载新闻地址
     */
    public void loadNewsUrl(String url) {
        // Appending "" turns a null user name into the text "null" before URL encoding.
        String deviceToken = URLEncoder.encode(UserSession.getInstance().getUserName() + "");
        String nsg_udid = ImageUrlBuilder.getDeviceToken();
        String separator = url != null && url.contains("?") ? "&" : "?";
        String loadUrl = String.format("%s%sdeviceToken=%s&userName=%s&userId=%s", url, separator, nsg_udid, deviceToken, UserSession.getInstance().getUserId());
        // Unlike the load URL, the share URL uses an empty string for a missing user id.
        String nuhid = UserSession.getInstance().getUserId() == null ? "" : UserSession.getInstance().getUserId();
        shareUrl = String.format("%s%snhid=%s&useid=%s", url, separator, UserSession.getInstance().getNhid(), nuhid);
        webView.loadUrl(loadUrl);
    }

    private void setupWebViewListener() {
        webView.setWebViewListener(new WebViewListener(this));
    }

    private void populateTags() {
        // With no tags, the whole tag section is hidden.
        if (news.tags != null && !news.tags.isEmpty()) {
            tagsContainer.setVisibility(View.VISIBLE);
            // Spacing is 12 dp between rows and 8 dp between chips, with 4 dp padding inside each
            // chip.
            tagsLayout.setRowSpacing(DisplayUtils.dpToPx(this, 12f));
            tagsLayout.setColumnSpacing(DisplayUtils.dpToPx(this, 8f));
            int padding = DisplayUtils.dpToPx(this, 4f);
            for (NewsTag tag : news.tags) {
                TextView textView = new TextView(this);
                textView.setText(tag.tagName);
                textView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(R.drawable.rounded_button_gray);
                // Each chip's click handler captures its own tag.
                RxView.clicks(textView).subscribe(nothing -> onTagClicked(tag, nothing));
                tagsLayout.addView(textView);
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }
    }


    void onTagClicked(NewsTag tag, Void nothing) {
        // Only tags of type "club" react; tagValue is passed to ClubDetailActivity.launch, and
        // other types are ignored.
        if (TextUtils.equals("club", tag.tagType)) {
            ClubDetailActivity.launch(this, tag.tagValue);
        }
    }


    @OnClick(R.id.btnRetry)
    void reTry() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        webView.reload();
    }

    @Override
    public void shareToWeChatFriends() {
        if (news != null) {
            // The boolean is false here and true for the timeline; both send shareUrl rather than
            // the raw content URL.
            WXApiConnector.getInstance().shareArticle(false, shareUrl, news.title, news.outline, news.thumbUrl);
        }
    }

    @Override
    public void shareToWeChatTimeline() {
        if (news != null) {
            WXApiConnector.getInstance().shareArticle(true, shareUrl, news.title, news.outline, news.thumbUrl);
        }
    }

    @Override
    public void shareToWeibo() {
        if (news != null) {
            // Starts the Weibo share screen with shareUrl as the link.
            WeiboShareActivity.start(this, false, news.title, news.outline, shareUrl, news.thumbUrl);
        }
    }


    @Override
    public void shareToSystem() {
        if (news != null) {
            // Passes outline, shareUrl, title and thumbnail; shareToEmail passes the same.
            new ShareHelper(this).share(news.outline, shareUrl, news.title, news.thumbUrl);
        }
    }

    @Override
    public void shareToEmail() {
        if (news != null) {
            new ShareHelper(this).share(news.outline, shareUrl, news.title, news.thumbUrl);
        }
    }
}
