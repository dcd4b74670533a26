/*
 * Lists system notices in a load-more list and reports a tapped notice's action string to a
 * NoticeListener. Each row is filled from the caller's notice list. Binding sets the text, shows
 * the get indicator only for item actions, and installs a click handler. That handler reads the
 * listener at tap time, so the listener can be set before or after rows are shown.
 */
package csl.game9h.com.adapter.circle;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;
import csl.game9h.com.rest.entity.user.SystemMessage;
import csl.game9h.com.widget.emoji.EmojiTextView;

import java.util.List;

public class SystemMessageAdapter extends LoadMoreRecyclerAdapter {
    @NonNull
    private final List<SystemMessage.Notice> notices;

    private NoticeListener noticeListener;

    public SystemMessageAdapter(@NonNull List<SystemMessage.Notice> notices) {
        this.notices = notices;
    }

    /**
     * Sets the listener for notice taps. With null, taps do nothing.
     */
    public void setNoticeListener(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new MessageVH(view);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageVH messageVH = (MessageVH) holder;
        // Every row shows the same fixed league title as its club name.
        messageVH.tvClubName.setText("中超联赛");
        SystemMessage.Notice notice = notices.get(position);
        // A null entry leaves the row's content, time, indicator and click handler as the holder
        // last had them.
        if (notice != null) {
            messageVH.tvContent.setText(notice.content);
            messageVH.tvTime.setText(notice.createdAt);
            // tvGet is shown only when the action is non-empty and contains "item". For example,
            // "open_item" shows it, while null, "" or "open_page" hide it.
            if (TextUtils.isEmpty(notice.action) || !notice.action.contains("item")) messageVH.tvGet.setVisibility(View.GONE);
            else messageVH.tvGet.setVisibility(View.VISIBLE);
            // A new handler per bind captures this row's notice, so a recycled holder reports the
            // action of the notice it now shows.
            messageVH.itemView.setOnClickListener(v -> {
                if (noticeListener != null) {
                    noticeListener.onNoticeAction(notice.action);
                }
            });
        }
    }

    @Override
    public int getContentItemCount() {
        return notices.size();
    }

    static class MessageVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvClubName)
        TextView tvClubName;
        @Bind(R.id.ivClubLogo)
        ImageView ivClubLogo;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvGet)
        TextView tvGet;
        @Bind(R.id.tvContent)
        EmojiTextView tvContent;

        public MessageVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface NoticeListener {
        void onNoticeAction(String action);
    }
}
