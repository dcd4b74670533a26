/*
 * Plays the video whose URL arrives in the "extra_video_url" extra, with a media controller and a
 * loading dialog that stays up until the player is prepared. A share icon option opens a five-item
 * list, and each choice calls one of the ShareTargetListener methods. Those methods build share
 * content from the News object passed in the "news" extra. The player is paused and resumed with
 * the activity, and the dialog is closed when the activity is destroyed.
 */
package csl.game9h.com.ui.activity.news;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.cymevio.csl.share.ShareHelper;
import com.liulishuo.share.SsoShareManager;
import com.liulishuo.share.content.ShareContentWebPage;

import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseShareDialogFragment;

public class VideoViewActivity extends SlidingMenuActivity implements MediaPlayer.OnPreparedListener, ChooseShareDialogFragment.ShareTargetListener {
    @Bind(R.id.videoView)
    VideoView mVideoView;

    ProgressDialog progressDialog;
    /**
     * May be null when the intent carries no "news" extra; every share method then does nothing.
     */
    News news;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_viedeo_view;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Not an override here; onCreate reads it to hide the toolbar title view.
     */
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.findViewById(R.id.tvToolbarTitle).setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
        String url = getIntent().getStringExtra("extra_video_url");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // The dialog is shown before the URL check and dismissed in onPrepared or onDestroy.
        progressDialog.show();
        // An empty or missing URL skips all player setup.
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.setVideoPath(url);
            mVideoView.setOnPreparedListener(this);
        }
        news = (News) getIntent().getSerializableExtra("news");
        // The share option is only added when the drawable resolves.
        Drawable shareIcon = getResources().getDrawable(R.drawable.share);
        if (shareIcon != null) {
            addIconOption(shareIcon, new ShareButtonListener(this));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressDialog.dismiss();
        mp.start();
    }

    @Override
    public void shareToWeChatFriends() {
        if (news != null) {
            // The description falls back to the title when outline is null or empty; e.g. an
            // outline of "" sends the title twice.
            SsoShareManager.share(this, "WEIXIN_FRIEND", new ShareContentWebPage(
                    news.title,
                    news.outline != null && !news.outline.equals("") ? news.outline : news.title,
                    news.contentUrl,
                    news.thumbUrl
            ), null);
        }
    }

    @Override
    public void shareToWeChatTimeline() {
        if (news != null) {
            // Same content as shareToWeChatFriends; only the target key differs.
            SsoShareManager.share(this, "WEIXIN_FRIEND_ZONE", new ShareContentWebPage(
                    news.title,
                    news.outline != null && !news.outline.equals("") ? news.outline : news.title,
                    news.contentUrl,
                    news.thumbUrl
            ), null);
        }
    }

    @Override
    public void shareToWeibo() {

    }

    @Override
    public void shareToSystem() {
        if (news != null) {
            // Passes the outline (or the title as fallback), content URL, title and thumbnail, in
            // that order.
            new ShareHelper(this).share(
                    news.outline != null && !news.outline.equals("") ? news.outline : news.title,
                    news.contentUrl,
                    news.title,
                    news.thumbUrl
            );
        }
    }

    @Override
    public void shareToEmail() {
        if (news != null) {
            // Same arguments as shareToSystem, sent through shareByEmail.
            new ShareHelper(this).shareByEmail(
                    news.outline != null && !news.outline.equals("") ? news.outline : news.title,
                    news.contentUrl,
                    news.title,
                    news.thumbUrl
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onDestroy nulls mVideoView, hence the null checks in these lifecycle callbacks.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so it is not left attached to a finishing
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView = null;
        }
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    /**
     * Offers the share targets and hands the chosen one to the activity.
     */
    private static class ShareButtonListener implements OptionClickListener {
        /**
         * The list choice is forwarded to this activity's share methods.
         */
        private final VideoViewActivity activity;

        ShareButtonListener(VideoViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOptionClick(Pair<ImageView, Drawable> optionView) {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{"微信好友", "微信朋友圈", "微博", "系统分享", "邮件"}, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                activity.shareToWeChatFriends();
                                break;
                            case 1:
                                activity.shareToWeChatTimeline();
                                break;
                            case 2:
                                activity.shareToWeibo();
                                break;
                            case 3:
                                activity.shareToSystem();
                                break;
                            default:
                                activity.shareToEmail();
                                break;
                        }
                    })
                    .show();
        }
    }
}
