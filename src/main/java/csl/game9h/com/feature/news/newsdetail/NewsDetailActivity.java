/*
 * Shows one news article in a web view and lets the user comment on it, share it and pick photos
 * for upload from its pages. onCreate takes the article either from a parceled extra or, for a
 * VIEW intent, as an id that the presenter fetches before calling back showNews or showLoadError.
 * showNews builds two URLs: the one loaded in the page, which carries session parameters, and a
 * separate share URL. A web view listener passes the login token to same-host pages, switches
 * orientation for fullscreen video and sends file-chooser requests through a photo dialog whose
 * results come back in onActivityResult. EventBus events reload the page after login and replace
 * the share metadata.
 */
package csl.game9h.com.feature.news.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.orhanobut.logger.Logger;

import csl.game9h.com.eventbus.NewsShareEvent;
import csl.game9h.com.eventbus.ReloadEvent;
import csl.game9h.com.feature.news.newsdetail.newscomments.NewsCommentsActivity;
import csl.game9h.com.feature.photography.postphoto.SelectPhotoDialog;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.JsBridge;
import csl.game9h.com.utils.KeyboardHelper;
import csl.game9h.com.utils.MacAddressUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.CslWebView;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class NewsDetailActivity extends SlidingMenuActivity implements NewsDetailView {

    /**
     * The News is wrapped with Parceler so it can travel as an intent extra; the title is read
     * back by getTitleText.
     */
    public static void start(Context context, News news, String title) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS, Parcels.wrap(news));
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public static void start(Context context, News news) {
        start(context, news, "新闻详情");
    }

    private static final String EXTRA_NEWS = "extra_news";
    private static final String EXTRA_TITLE = "extra_title";

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.webView)
    CslWebView cslWebView;
    @Bind(R.id.layoutRetry)
    View retryLayout;
    @Bind(R.id.dummyView)
    View dummyView;
    @Bind(R.id.etInput)
    EditText inputET;
    @Bind(R.id.llBottomMenu)
    LinearLayout bottomMenuLL;
    @Bind(R.id.rlInput)
    RelativeLayout inputLayout;
    @Bind(R.id.ivComment)
    ImageView commentIV;
    @Bind(R.id.root)
    ViewGroup rootLayout;
    @Bind(R.id.flBottom)
    View bottomLayout;

    private NewsDetailPresenter presenter;
    private KeyboardHelper keyboardHelper;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Handles the web view's callbacks; it uses the bound views, so it is attached in onCreate
     * after super.onCreate has run.
     */
    private CslWebView.WebViewListener webViewListener = new CslWebView.WebViewListener() {

        @Override
        public void onProgressChanged(int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onPageFinished() {
            showWebContent();

            // The token is sent only when logged in and the finished page has the same host as the
            // content URL loaded last. For example, if currentUrl is on host a.example and the
            // user follows a link to b.example, getToken is not called on that page.
            if (UserSession.getInstance().isLoggedIn() && isContentHost(cslWebView.getUrl())) {
                cslWebView.loadJavascript(String.format("javascript:getToken('%s')",
                        UserSession.getInstance().getToken()));
            }

            // reloadOnLogin is set by the ReloadEvent handler; clearing history once the reloaded
            // page finishes keeps back navigation from returning to the page as it was before
            // login.
            if (reloadOnLogin) {
                reloadOnLogin = false;
                cslWebView.clearHistory();
            }

            // Show/hide toolbar close button
            if (cslWebView.canGoBack()) {
                // The close text appears only while there is web history, giving a way to leave
                // directly instead of stepping back one page at a time.
                toolbarLeftText.setVisibility(View.VISIBLE);
            } else {
                toolbarLeftText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadError() {
            showLoadError();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Kept so onBackPressed can tell the web view to leave fullscreen.
            customViewCallback = callback;

            // Force landscape on fullscreen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The fullscreen view is added on top of the root layout, with a black background
            // behind it.
            rootLayout.addView(view);
            rootLayout.setBackgroundColor(Color.BLACK);
        }

        @Override
        public void onHideCustomView(View view) {
            // Force portrait on exit fullscreen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rootLayout.removeView(view);
        }

        @Override
        public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            // The stored callback is answered later by onActivityResult or by the dialog's
            // onCancel, with null when nothing is chosen, so the page gets exactly one reply per
            // request.
            fileCallbackArray = filePathCallback;
            openPhotoPicker();
        }

        @Override
        public void onImageClick(String[] imageUrls, int clickedIndex) {
            PhotoViewerActivity.start(NewsDetailActivity.this, imageUrls,
                    clickedIndex, cslWebView);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

        }
    };

    /**
     * Set only when the activity is opened from a VIEW intent; retry uses it to fetch again.
     */
    private String newsId;

    private boolean reloadOnLogin;
    /**
     * The content URL last passed to loadContentUrl; used by the host check and by the reload
     * after login.
     */
    private String currentUrl;

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Set in launchCamera before the camera opens and read back when the result arrives with
     * request code 1002, since that result carries no image URI of its own.
     */
    private Uri cameraImageUri;

    private News news;
    /**
     * News data used for sharing
     */
    private News displayedNews;
    /**
     * Holds the content URL with only the nhid and userid parameters; it is rebuilt by
     * loadContentUrl and by the NewsShareEvent handler.
     */
    private String shareUrl;
    /**
     * Keeps the share icon from being added a second time when showNews runs again, for example
     * from retry.
     */
    private boolean shareActionAdded;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty extra falls back to the default title string.
        return TextUtils.isEmpty(title) ? "新闻详情" : title;
    }

    @Override
    protected boolean isMenuEnabled() {
        // Disable sliding menu
        return false;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar_circle);
        presenter = new NewsDetailPresenter(this);

        // A parceled News takes priority. Otherwise a VIEW intent's last path segment is used as
        // the id, so a URI ending in /news/123 gives 123. With neither, the error view is shown.
        news = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_NEWS));
        if (news != null) {
            // The article's id is added to a set kept in preferences; this happens only for a
            // parceled article, not for one fetched by id.
            Set<String> newsSet = PrefUtils.getNewsSet(this);
            newsSet.add(news.newPublishId);
            PrefUtils.setNewsSet(newsSet, this);
            showNews(news);
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            newsId = getIntent().getData().getLastPathSegment();
            presenter.loadNews(newsId);
        } else {
            showLoadError();
        }

        // Setup keyboard helper
        keyboardHelper = new KeyboardHelper(this, findViewById(R.id.root));
        keyboardHelper.addLayoutListener();
        // When the keyboard closes, the bottom menu returns in place of the input bar. The tag,
        // which postComment reads as the reply target, is cleared only if nothing was typed, so an
        // unsent reply keeps its target.
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            // Show/hide bottom menu bar
            if (!isOpen) {
                bottomMenuLL.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(inputET.getText())) {
                    inputET.setTag(null);
                    inputET.setHint("我来说两句...");
                }
            }
        });

        // While the input is showing, a touch here only hides the keyboard and is consumed;
        // otherwise it is passed on.
        dummyView.setOnTouchListener((view, motionEvent) -> {
            if (inputET.isShown()) {
                KeyboardHelper.hideKeyboard(inputET);
                return true;
            }
            return false;
        });

        // Click on toolbar to back to top
        RxView.clicks(toolbar)
                .subscribe(ignored -> cslWebView.scrollTo(0, 0));

        RxView.clicks(toolbarIcon)
                .subscribe(ignored -> onBackPressed());

        // Reads news when clicked, so it depends on an article having been shown first.
        RxView.clicks(commentIV)
                .subscribe(ignored -> NewsCommentsActivity.start(this, news.newPublishId));

        RxView.clicks(toolbarLeftText)
                .subscribe(ignored -> finish());

        toolbarLeftText.setText("关闭");

        cslWebView.setWebViewListener(webViewListener);
        // Makes a JsBridge object available to page scripts under the name app.
        cslWebView.addJavascriptInterface(new JsBridge(this), "app");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Handle fullscreen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order: leave fullscreen first, then step back in web history,
        // then rebuild the parent stack when this activity is the task root, and only then use the
        // default back action.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Force exit fullscreen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (customViewCallback != null) {
                // Tells the web view that its fullscreen view is gone.
                customViewCallback.onCustomViewHidden();
            }
        } else if (cslWebView.canGoBack()) {
            // Let user go back before leave this activity
            cslWebView.goBack();
        } else if (isTaskRoot()) {
            // Opened as task root, so rebuild the parent back stack
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When launched as the root of a task, for example from a link, the parent activity is
            // started with its own back stack so back does not simply exit the app.
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the album picker uses in openPhotoPicker; its result URI comes
        // from the returned intent.
        if (requestCode == 1001 && resultCode == RESULT_OK
                && data != null) {
            Uri photoUri = data.getData();
            Logger.d("photo Uri : %s", photoUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileCallbackArray.onReceiveValue(new Uri[]{photoUri});
            } else {
                fileCallback.onReceiveValue(photoUri);
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (cameraImageUri != null) {
                Logger.d("photo Uri : %s", cameraImageUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fileCallbackArray.onReceiveValue(new Uri[]{cameraImageUri});
                } else {
                    fileCallback.onReceiveValue(cameraImageUri);
                }
            }
        } else {
            // Any other outcome, such as a canceled pick or camera, answers the pending callback
            // with null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileCallbackArray.onReceiveValue(null);
            } else {
                fileCallback.onReceiveValue(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter, removes the layout listener and destroys the web view before the
        // superclass tears down the activity.
        presenter.detachView();
        keyboardHelper.removeLayoutListener();
        cslWebView.destroy();
        super.onDestroy();
    }

    private void setupShareAction() {
        if (shareActionAdded) return;
        shareActionAdded = true;
        // The lambda reads displayedNews and shareUrl when clicked, so later changes from
        // NewsShareEvent are what get shared.
        addIconOption(R.drawable.share, id -> {
            showShareDialog(displayedNews.title, displayedNews.outline, shareUrl,
                    displayedNews.thumbUrl, "share_news", displayedNews.newPublishId);
            Logger.d(displayedNews.title + " " + displayedNews.outline + " "
                    + shareUrl + " " + displayedNews.thumbUrl + " share_news", displayedNews.newPublishId);
        });
    }


    @OnClick(R.id.btnPost)
    void postComment() {
        String content = inputET.getText().toString().trim();
        // Empty means empty after trimming, but the length limit is checked on the untrimmed text:
        // 598 characters plus 5 trailing spaces counts as 603 and is rejected.
        if (TextUtils.isEmpty(content)) {
            showTextToast("请输入您的评论...");
        } else if (inputET.getText().toString().length() > 600) {
            showTextToast("评论信息不能超过600字");
        } else if (UserSession.getInstance().isLoggedIn()) {
            // Submit comment to server
            KeyboardHelper.hideKeyboard(inputET);
            Object tag = inputET.getTag();
            // A String tag is the id of the comment being replied to; any other tag, or none,
            // sends an empty id.
            String refCommentId = tag instanceof String ? (String) tag : "";
            presenter.submitComment(news.newPublishId, content, refCommentId);
        } else {
            UserSession.getInstance().login(this, null);
        }
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        progressBar.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);

        // Retry shows the stored article again if there is one, and otherwise refetches it by the
        // id from the VIEW intent.
        if (news != null) {
            showNews(news);
        } else if (newsId != null) {
            presenter.loadNews(newsId);
        }
    }

    @OnClick(R.id.btnInput)
    void showInputEditText() {
        bottomMenuLL.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        KeyboardHelper.showKeyboard(inputET);
    }

    @Override
    public void showNews(@NonNull News news) {
        // news and displayedNews point to the same object, so fields changed through displayedNews
        // change news too.
        this.news = news;
        displayedNews = news;
        // The comment bar is shown only when the article allows comments and its section type is
        // not "102".
        bottomLayout.setVisibility(news.useableComment && !TextUtils.equals(news.sectionType, "102") ?
                View.VISIBLE : View.GONE);
        setupShareAction();
        loadContentUrl(news.contentUrl);
        showCommentCount(news.commentCount);
    }

    public void loadContentUrl(String contentUrl){
        currentUrl = contentUrl;
        String userId = UserSession.getInstance().getUserId() == null ?
                "" : UserSession.getInstance().getUserId();
        String tempUrl = contentUrl.contains("?") ? "%s&nhid=%s&userid=%s" :
                "%s?nhid=%s&userid=%s";
        shareUrl = String.format(tempUrl, contentUrl,
                UserSession.getInstance().getNhId(),userId);
        // The loaded URL also carries the device token and user name, which the share URL leaves
        // out.
        cslWebView.loadUrl(buildUrlWithParams(contentUrl));
    }

    private String buildUrlWithParams(String url) {
        // Only the nickname is URL-encoded; the other values are placed into the query as they
        // are.
        String encoded = URLEncoder.encode("" + UserSession.getInstance().getNickName());
        if (url.contains("?")) {
            return String.format("%s&deviceToken=%s&userName=%s&userId=%s&nhid=%s",
                    url, MacAddressUtils.getMacAddress(), encoded,
                    UserSession.getInstance().getUserId(), UserSession.getInstance().getNhId());
        } else {
            return String.format("%s?deviceToken=%s&userName=%s&userId=%s&nhid=%s",
                    url, MacAddressUtils.getMacAddress(), encoded,
                    UserSession.getInstance().getUserId(), UserSession.getInstance().getNhId());
        }
    }

    public void showCommentCount(int count) {
        String countText = String.valueOf(count);
        // Draws the count as a badge on the comment icon; the 10dp text size is converted to
        // pixels for the current screen density.
        CountBadgeDrawable badge = new CountBadgeDrawable(this, countText,
                R.drawable.ic_news_comment);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(DensityUtils.dp2px(this, 10.0F));
        badge.setBadgeColor(ContextCompat.getColor(this, R.color.orange));
        commentIV.setImageDrawable(badge);
    }

    private boolean isContentHost(String url) {
        // Returns false when either URL is null; otherwise it compares only the two hosts,
        // ignoring case.
        if (url == null || currentUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(currentUrl).getHost());
    }

    private void showWebContent() {
        cslWebView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        cslWebView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentPosted() {
        showTextToast("评论成功");
        inputET.setText("");
        // The count shown is raised by one locally rather than fetched again from the server.
        news.commentCount++;
        showCommentCount(news.commentCount);
    }

    @Override
    public void showToast(String toast) {
        showTextToast(toast);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Refreshing is shown as a progress dialog and cleared by hideLoading.
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Subscribe
    public void onEvent(ReloadEvent loginEvent) {
        // Reloads the current article with the session values after login. The flag is set right
        // after the load starts, and the load finishes later, so onPageFinished sees it.
        loadContentUrl(currentUrl);
        reloadOnLogin = true;
    }

    @Subscribe
    public void onEvent(NewsShareEvent newsShareEvent) {
        // Only the fields the event carries are replaced. A new URL is given the same nhid and
        // userid parameters as in loadContentUrl, with a null user id sent as an empty string.
        if (newsShareEvent.title != null) displayedNews.title = newsShareEvent.title;
        if (newsShareEvent.outline != null) displayedNews.outline = newsShareEvent.outline;
        if (newsShareEvent.url != null) shareUrl = String.format(newsShareEvent.url.contains("?") ?
                "%s&nhid=%s&userid=%s" : "%s?nhid=%s&userid=%s",
                newsShareEvent.url,UserSession.getInstance().getNhId(),UserSession.getInstance()
                        .getUserId() == null ? "" : UserSession.getInstance().getUserId());
        if (newsShareEvent.thumbUrl != null) displayedNews.thumbUrl = newsShareEvent.thumbUrl;
    }

    private void openPhotoPicker() {
        // Each choice ends in one reply to the web view: camera through the permission check,
        // launchCamera and request 1002, album through request 1001, and cancel by answering null
        // at once.
        SelectPhotoDialog dialog = SelectPhotoDialog.newInstance();
        dialog.setPhotoSourceListener(new SelectPhotoDialog.PhotoSourceListener() {

            @Override
            public void onCameraSelected() {
                // Check for the camera permission before launching the camera.
                CameraPermissionHelper.requestCameraPermission(NewsDetailActivity.this);
            }

            @Override
            public void onAlbumSelected() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                NewsDetailActivity.this.startActivityForResult(intent, 1001);
            }

            @Override
            public void onCancel() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fileCallbackArray.onReceiveValue(null);
                } else {
                    fileCallback.onReceiveValue(null);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "selectPhoto");
    }


    @SuppressLint("SimpleDateFormat")
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Null is returned when the file cannot be created; launchCamera then does not start the
        // camera.
        return null;
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was created and external storage is mounted
            boolean isSdPresence = android.os.Environment.getExternalStorageState()
                    .equals(android.os.Environment.MEDIA_MOUNTED);

            // The camera is started only when the file exists and external storage is mounted.
            if (photoFile != null && isSdPresence) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On newer platforms the file is shared as a content URI through FileProvider,
                    // with read and write grants for the camera app. The authority string must
                    // match a provider declared for the app, or getUriForFile throws.
                    cameraImageUri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.cymevio.csl.fileprovider", photoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    cameraImageUri = Uri.fromFile(photoFile);
                }
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, 1002);
            }
        } else {
            // Reached when no installed app can handle the capture intent.
            showTextToast("无摄像头");
        }
    }
}
