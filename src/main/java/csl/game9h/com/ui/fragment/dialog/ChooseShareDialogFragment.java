/*
 * Shows a bottom-anchored dialog that shares one web page through five channel keys. newInstance
 * stores the page fields and two tracking values in the arguments. onCreate turns them into a
 * single ShareContentWebPage that every handler reuses, and onCreateView binds the layout so each
 * row calls its handler. A handler passes that content to SsoShareManager, reports the channel
 * through UserSession, posts a ShareEvent on the default EventBus and dismisses, in that order.
 */
package csl.game9h.com.ui.fragment.dialog;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.share.content.ShareContent;
import com.liulishuo.share.content.ShareContentWebPage;
import com.liulishuo.share.ShareBlock;
import com.liulishuo.share.SsoShareManager;
import com.cymevio.csl.R;

import csl.game9h.com.session.UserSession;

public class ChooseShareDialogFragment extends DialogFragment {
    /**
     * Built once in onCreate and read by every share handler, so the handlers rely on onCreate
     * having run first.
     */
    private ShareContent shareContent;
    /**
     * Read from the arguments exactly as given, possibly null, and passed unchanged into
     * reportShare and ShareEvent.
     */
    private String targetId;
    private String shareType;
    /**
     * Values go into a Bundle so they survive re-creation of the fragment. The keys must match the
     * ones onCreate reads: content is stored under "summary", shareUrl under "action_url" and
     * imageUrl under "thumb_url".
     */
    public static ChooseShareDialogFragment newInstance(String title, String content, String shareUrl, String imageUrl, String shareType, String targetId) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("summary", content);
        args.putString("action_url", shareUrl);
        args.putString("thumb_url", imageUrl);
        args.putString("share_type", shareType);
        args.putString("target_id", targetId);
        ChooseShareDialogFragment fragment = new ChooseShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested here because requestFeature must run before the dialog
        // gets its content. The animation style takes effect when the dialog shows and hides.
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        Window window=dialog.getWindow();
        if (window!=null){
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getAttributes().windowAnimations = R.style.DialogFragmentAnimation;
        }
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // These are set in onStart, once the window exists. The window is pinned to the bottom,
        // spans the full width, is as tall as its content, and has a transparent background so
        // only the layout's own background shows.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareType = getArguments().getString("share_type");
        targetId = getArguments().getString("target_id");
        // A missing title becomes empty, which the check below then fills from the summary. A
        // missing or null summary becomes a single space.
        String title = getArguments().getString("title", "");
        String content = getArguments().getString("summary", " ");
        String shareUrl = getArguments().getString("action_url");
        String imageUrl = getArguments().getString("thumb_url");
        // The summary is cut to its first 50 characters, so a 120-character text keeps characters
        // 0 to 49.
        if (content.length() > 50) {
            content = content.substring(0, 50);
        }
        if (TextUtils.isEmpty(title)) {
            // With a 40-character summary the title becomes its first 16 characters, while a
            // summary of 15 or fewer characters is used whole. The length > 15 test keeps
            // substring(0, 16) in range.
            if (content.length() > 15) {
                title = content.substring(0, 16);
            } else {
                title = content;
            }
        }
        shareContent = new ShareContentWebPage(title, content, shareUrl, imageUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_share_type, container, false);
        // Binding wires each share row's click to the matching handler below.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.llWechatFriends)
    void shareToWeixinFriends() {
        // Only the WeChat and Weibo handlers check for the app first. When it is missing they show
        // a short toast and leave the dialog open, with no share, report or event.
        if (!ShareBlock.isWeiXinInstalled(getContext())){
            Toast.makeText(getContext(), "设备上没有微信客户端，无法分享！", Toast.LENGTH_SHORT).show();
        }else{
            // Order: the share with the activity, channel key and shareContent, then the report as
            // "wechat", then the event, and dismiss last.
            SsoShareManager.share(getActivity(), "WEIXIN_FRIEND", shareContent, null);
            UserSession.getInstance().reportShare(shareType, targetId, "wechat");
            postShareEvent();
            dismiss();
        }
    }

    @OnClick(R.id.llWechatTimeline)
    void shareToWeixinTimeline() {
        if (!ShareBlock.isWeiXinInstalled(getContext())){
            Toast.makeText(getContext(), "设备上没有微信客户端，无法分享！", Toast.LENGTH_SHORT).show();
        }else{
            // This follows the same order as the friends handler, using the channel key
            // "WEIXIN_FRIEND_ZONE" and reporting "timeline".
            SsoShareManager.share(getActivity(), "WEIXIN_FRIEND_ZONE", shareContent, null);
            UserSession.getInstance().reportShare(shareType, targetId, "timeline");
            postShareEvent();
            dismiss();
        }

    }

    @OnClick(R.id.llWeibo)
    void shareToWeibo() {
        if (!ShareBlock.isWeiBoInstalled(getContext())){
            Toast.makeText(getContext(), "设备上没有微博客户端，无法分享！", Toast.LENGTH_SHORT).show();
        }else{
            SsoShareManager.share(getActivity(), "WEIBO_TIME_LINE", shareContent, null);
            UserSession.getInstance().reportShare(shareType, targetId, "weibo");
            postShareEvent();
            dismiss();
        }
    }

    @OnClick(R.id.llQQ)
    void shareToQQ() {
        // The QQ handlers make no installed-app check; they share directly, then report "qq", post
        // the event and dismiss.
        SsoShareManager.share(getActivity(), "QQ_FRIEND", shareContent, null);
        UserSession.getInstance().reportShare(shareType, targetId, "qq");
        postShareEvent();
        dismiss();
    }

    @OnClick(R.id.llQzone)
    void shareToQQZone() {
        SsoShareManager.share(getActivity(), "QQ_ZONE", shareContent, null);
        UserSession.getInstance().reportShare(shareType, targetId, "qzone");
        postShareEvent();
        dismiss();
    }

    /**
     * Runs after every share call that gets past the app check, so EventBus subscribers learn the
     * share type and target id whatever the channel.
     */
    private void postShareEvent() {
        EventBus.getDefault().post(new ShareEvent(shareType, targetId));
    }

    /**
     * A screen that shares by itself, one method for each target.
     */
    public interface ShareTargetListener {
        void shareToWeChatFriends();

        void shareToWeChatTimeline();

        void shareToWeibo();

        void shareToSystem();

        void shareToEmail();
    }

    /**
     * Read-only payload posted by postShareEvent. Its constructor is package-private, so code
     * outside this package can only read an event, not build one.
     */
    public static class ShareEvent {
        private String shareType;
        private String targetId;

        ShareEvent(String shareType, String targetId) {
            this.shareType = shareType;
            this.targetId = targetId;
        }

        public String getShareType() {
            return shareType;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
