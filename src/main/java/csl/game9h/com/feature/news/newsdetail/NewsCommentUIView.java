/*
 * A comment row built in code: the constructor inflates the row layout into this view and caches
 * its children, and setData refills them from one NewsComment each time the row is bound. Taps on
 * the quoted comment and on the earlier-comments link go to listeners that are read only when the
 * tap happens, so they may be set before or after binding.
 */
package csl.game9h.com.feature.news.newsdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.news.NewsComment;

/**
 * One row of the news comment list: author, time, text, the quoted comment it replies to, and the
 * "load earlier comments" link shown above a comment opened from a message.
 */
public class NewsCommentUIView extends LinearLayout {

    private ImageView avatarIV;
    private TextView nickNameTV;
    private TextView timeTV;
    private TextView contentTV;
    private TextView refTV;
    private TextView loadPastTV;
    private View commentLayout;
    private TextView emptyTV;

    private OnCommentRefClickListener refClickListener;
    private OnLoadPastClickListener loadPastClickListener;

    public NewsCommentUIView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView layout params let the row fill the list's width although it is created with
        // no parent.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_news_comment, this, true);
        avatarIV = (ImageView) findViewById(R.id.ivAvatar);
        nickNameTV = (TextView) findViewById(R.id.tvNickName);
        timeTV = (TextView) findViewById(R.id.tvTime);
        contentTV = (TextView) findViewById(R.id.tvContent);
        refTV = (TextView) findViewById(R.id.tvRefContent);
        loadPastTV = (TextView) findViewById(R.id.tvLoadPast);
        commentLayout = findViewById(R.id.llComment);
        emptyTV = (TextView) findViewById(R.id.tvEmpty);
    }

    public void setData(NewsComment comment) {
        // The placeholder that keeps the hot section shows only its hint.
        emptyTV.setVisibility(comment.isEmptyComment ? VISIBLE : GONE);
        commentLayout.setVisibility(comment.isEmptyComment ? GONE : VISIBLE);
        // Set before the early return, so the link can show on the placeholder row too.
        loadPastTV.setVisibility(comment.isShowingLoadingPastText ? VISIBLE : GONE);
        if (comment.isEmptyComment) {
            return;
        }
        // An empty avatar becomes null, which Picasso treats as no image and shows the default
        // avatar instead of failing.
        Picasso.with(getContext())
                .load(TextUtils.isEmpty(comment.avatar) ? null : comment.avatar)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(avatarIV);
        nickNameTV.setText(comment.nickName);
        timeTV.setText(comment.getDisplayTime());
        contentTV.setText(comment.content);
        // Rows without a quoted comment only hide the quote view.
        if (TextUtils.isEmpty(comment.refCommentId)) {
            refTV.setVisibility(GONE);
        } else {
            refTV.setVisibility(VISIBLE);
            // A deleted quote shows a fixed text in place of its author and content, and tapping
            // it does nothing.
            refTV.setText(comment.refIsDeleted ? "该评论已被删除"
                    : String.format("%s: %s", comment.refNickName, comment.refContent));
            // Listeners are set again on each bind because rows are reused; each lambda holds the
            // comment of that bind.
            refTV.setOnClickListener(v -> {
                if (refClickListener != null && !comment.refIsDeleted) {
                    refClickListener.onRefClick(comment.refCommentId, comment.refNickName);
                }
            });
        }
        // Set for every real comment, whether the link is visible or not.
        loadPastTV.setOnClickListener(v -> {
            if (loadPastClickListener != null) {
                loadPastClickListener.onLoadPastClick();
            }
        });
    }

    public void setOnCommentRefClickListener(OnCommentRefClickListener listener) {
        refClickListener = listener;
    }

    public void setOnLoadPastClickListener(OnLoadPastClickListener listener) {
        loadPastClickListener = listener;
    }

    public interface OnCommentRefClickListener {
        void onRefClick(String refCommentId, String refName);
    }

    public interface OnLoadPastClickListener {
        void onLoadPastClick();
    }
}
