/*
 * Turns a circle's topic list into RecyclerView rows, optionally preceded by one header row
 * listing toped topics as tappable titles. headerCount decides whether that header exists, and
 * getItemCount, getItemViewType and every position-to-topic lookup depend on it, so they agree on
 * one condition. Topic rows show post time, counts, an optional essence icon, the author's
 * nickname, badge, medals and avatar, and up to three thumbnails; since rows are recycled, each
 * branch resets the views it may have set before. Taps on a row, avatar, nickname or toped title
 * go to the listener set after construction.
 */
package csl.game9h.com.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.emoji.EmojiTextView;

import java.util.List;

/**
 * topic : messages list in a circle
 */
public class CircleTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shown only in the header row; when null or empty no header row is counted.
     */
    private List<Topic> topedTopics;
    /**
     * Main rows; adapter positions are offset from this list's indexes by headerCount().
     */
    private List<Topic> topics;
    /**
     * Passed with each author's id to UserSession to decide whether the admin icon shows.
     */
    private String circleId;
    private OnTopicActionListener actionListener;
    /**
     * Both flags feed headerCount: the header needs headerShown true and headerHidden false.
     */
    private boolean headerShown;
    private boolean headerHidden;

    public CircleTopicsAdapter(Context context, String circleId, List<Topic> topics, List<Topic> topedTopics, boolean headerShown) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.circleId = circleId;
        this.topics = topics;
        this.topedTopics = topedTopics;
        this.headerShown = headerShown;
    }

    public void setOnTopicActionListener(OnTopicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Yields 1 or 0. Example: with a header and five topics, getItemCount is 6 and adapter
     * position 3 maps to topics.get(2).
     */
    private int headerCount() {
        return !headerHidden && headerShown && topedTopics != null && !topedTopics.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored inflater; a view type other
        // than 0 or 1 leaves holder null.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new HeaderVH(inflater.inflate(R.layout.header_circle_topic, parent, false));
        } else if (viewType == 1) {
            holder = new CircleTopicVH(inflater.inflate(R.layout.item_circle_topic, parent, false));
            final CircleTopicVH vh = (CircleTopicVH) holder;
            // Listeners are attached once per holder here, not in bind, and look the topic up at
            // click time so they stay correct after recycling.
            setItemClickListeners(vh);
        }
        return holder;
    }

    private void setItemClickListeners(final CircleTopicVH vh) {
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracting headerCount turns the adapter position into a topic index; the
                // listener still receives the raw adapter position.
                Topic topic = ListUtils.getItem(topics, vh.getAdapterPosition() - headerCount());
                if (topic != null)
                    actionListener.onTopicClick(topic, vh.getAdapterPosition());
            }
        });
        vh.avatarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Topic topic = ListUtils.getItem(topics, vh.getAdapterPosition() - headerCount());
                // Avatar and nickname taps both report the author's id, and do nothing for a topic
                // without a user.
                if (topic != null && topic.user != null)
                    actionListener.onUserClick(topic.user.userId);
            }
        });
        vh.nickNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Topic topic = ListUtils.getItem(topics, vh.getAdapterPosition() - headerCount());
                if (topic != null && topic.user != null)
                    actionListener.onUserClick(topic.user.userId);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderVH) {
            final HeaderVH vh = (HeaderVH) holder;
            // A recycled header still holds the title views added last time, so they are removed
            // before one view per toped topic is added again.
            vh.topedTopicLL.removeAllViews();
            if (topedTopics != null) {
                for (Topic topic : topedTopics) {
                    bindTopedTopic(topic, vh);
                }
            }
        } else if (holder instanceof CircleTopicVH) {
            final CircleTopicVH vh = (CircleTopicVH) holder;
            Topic topic = ListUtils.getItem(topics, position - headerCount());
            bindTopic(topic, vh);
        }
    }

    private void bindTopedTopic(Topic topic, HeaderVH vh) {
        if(topic != null) {
            // Inflating with the container as parent but without attaching gives the title the
            // container's layout params; it is added explicitly below.
            View view = inflater.inflate(R.layout.item_toped_topic, vh.topedTopicLL, false);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(topic.title);
            vh.topedTopicLL.addView(view);
            // The lambda captures this topic, so each title reports its own topicId.
            view.setOnClickListener(v -> {
                actionListener.onTopedTopicClick(topic.topicId);
            });
        }
    }

    private void bindTopic(Topic topic, CircleTopicVH vh) {
        if(topic != null) {
            vh.postTimeTV.setText(DateUtils.normalizeDateTime(topic.postedAt));

            vh.replyCountTV.setText(String.valueOf(topic.replyCount));
            // A zero count hides the text instead of showing 0.
            vh.replyCountTV.setVisibility(topic.replyCount == 0 ? View.GONE : View.VISIBLE);

            vh.thumbUpCountTV.setText(String.valueOf(topic.thumbUpCount));
            vh.thumbUpCountTV.setVisibility(topic.thumbUpCount == 0 ? View.GONE : View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A topic whose isEssentialTopic equals 1 gets an icon before its title: a one-space
            // string whose single character is drawn as the drawable, then a plain space as a gap.
            if (1 == topic.isEssentialTopic) {
                SpannableString spannableString = new SpannableString(" ");
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_essence);
                // A drawable's bounds start empty, so they are set to its intrinsic size;
                // otherwise the span would draw at zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, 0, spannableString.length(), 0);
                builder.append(spannableString).append(" ");
            }
            if (topic.title != null)
                builder.append(topic.title);
            vh.topicTitleTV.setText(builder);
            // Null or empty content hides the subtitle rather than leaving a blank line.
            if (TextUtils.isEmpty(topic.content)) {
                vh.subTitleTV.setVisibility(View.GONE);
            } else {
                vh.subTitleTV.setVisibility(View.VISIBLE);
                vh.subTitleTV.setEmojiText(topic.content);
            }

            final User user = topic.user;
            if (user != null) {
                vh.nickNameTV.setText(user.nickName);
                // orangeNick equal to 1 picks the special nickname color; any other value resets
                // to black, which matters for recycled rows.
                vh.nickNameTV.setTextColor(user.orangeNick == 1 ? context.getResources().getColor(R.color.special_nickname) : Color.BLACK);
                vh.adminIV.setVisibility(UserSession.getInstance().isAdmin(circleId, user.userId) ? View.VISIBLE : View.GONE);
                vh.authenticationIV.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);

                final BadgeCard badgeCard = user.badgeCard;
                // The badge shows only when a logo exists and DateUtils.isFutureTime reports its
                // invalidAt as still ahead.
                if (badgeCard != null && !TextUtils.isEmpty(badgeCard.logo) && DateUtils.isFutureTime(badgeCard.invalidAt)) {
                    vh.badgeIV.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(badgeCard.logo).into(vh.badgeIV);
                } else {
                    // Clearing the image and hiding the view keeps a recycled row from showing the
                    // previous author's badge.
                    vh.badgeIV.setImageResource(0);
                    vh.badgeIV.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(user.avatar)) {
                    vh.avatarIV.setImageResource(R.drawable.ic_default_avatar);
                } else {
                    Picasso.with(context).load(user.avatar).a().d().transform(new CircleTransformation()).into(vh.avatarIV);
                }
                // All three medals are hidden first, then one is shown per available entry: a
                // medalList of length 2 shows ivMedal0 and ivMedal1 and leaves ivMedal2 hidden;
                // entries past the third are ignored.
                vh.ivMedal0.setVisibility(View.GONE);
                vh.ivMedal1.setVisibility(View.GONE);
                vh.ivMedal2.setVisibility(View.GONE);
                String[] list = user.medalList;
                if (list != null && list.length > 0) {
                    vh.ivMedal0.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(list[0]).into(vh.ivMedal0);
                }
                if (list != null && list.length > 1) {
                    vh.ivMedal1.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(list[1]).into(vh.ivMedal1);
                }
                if (list != null && list.length > 2) {
                    vh.ivMedal2.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(list[2]).into(vh.ivMedal2);
                }
            } else {
                // A topic without a user gets every author view reset to its empty state, for the
                // same recycling reason.
                vh.nickNameTV.setText(null);
                vh.nickNameTV.setTextColor(Color.BLACK);
                vh.adminIV.setVisibility(View.GONE);
                vh.authenticationIV.setVisibility(View.GONE);
                vh.badgeIV.setImageResource(0);
                vh.badgeIV.setVisibility(View.GONE);
                vh.avatarIV.setImageResource(R.drawable.ic_default_avatar);
                vh.ivMedal0.setVisibility(View.GONE);
                vh.ivMedal1.setVisibility(View.GONE);
                vh.ivMedal2.setVisibility(View.GONE);
            }

            // image thumb
            if (topic.imageList != null && !topic.imageList.isEmpty()) {
                vh.topicThumbLL.setVisibility(View.VISIBLE);

                // clear cache
                vh.image1IV.setImageResource(0);
                vh.image2IV.setImageResource(0);
                vh.image3IV.setImageResource(0);

                try {
                    // Each thumbnail is requested at a third of the screen width, e.g. 1080 / 3 =
                    // 360.
                    int size = DensityUtils.getScreenWidth(context) / 3;
                    // With two images, get(2) throws after the first two loads have started, so
                    // image3IV keeps its cleared image; with one image only image1IV is loaded.
                    Picasso.with(context).load(topic.imageList.get(0).fileUrl).a(size, 0).into(vh.image1IV);
                    Picasso.with(context).load(topic.imageList.get(1).fileUrl).a(size, 0).into(vh.image2IV);
                    Picasso.with(context).load(topic.imageList.get(2).fileUrl).a(size, 0).into(vh.image3IV);
                } catch (Exception e) {
                    // fewer than three images
                }

                // Unused slots become INVISIBLE rather than GONE, so they still take their space
                // in the strip.
                if (topic.imageList.size() == 1) {
                    vh.image3IV.setVisibility(View.INVISIBLE);
                    vh.image2IV.setVisibility(View.INVISIBLE);
                } else if (topic.imageList.size() == 2) {
                    vh.image3IV.setVisibility(View.INVISIBLE);
                    vh.image2IV.setVisibility(View.VISIBLE);
                } else {
                    vh.image3IV.setVisibility(View.VISIBLE);
                    vh.image2IV.setVisibility(View.VISIBLE);
                }
            } else {
                // With no images the whole thumbnail strip is hidden.
                vh.topicThumbLL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header only when it is shown and there are toped topics.
        int start = headerCount();
        // A null topic list counts as zero rows.
        int size = topics == null ? 0 : topics.size();
        return start + size;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type needs headerShown, not headerHidden and toped topics, and applies only to position 0.
        if (position == 0 && headerCount() == 1)
            return 0;
        else
            return 1;
    }

    /**
     * Holder for the single header row; its container is emptied and refilled on every bind.
     */
    static class HeaderVH extends RecyclerView.ViewHolder {

        @Bind(R.id.llTopedTopic)
        LinearLayout topedTopicLL;

        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one topic row; ButterKnife finds its views once, and the adapter attaches its
     * click listeners right after creation.
     */
    static class CircleTopicVH extends RecyclerView.ViewHolder {

        @Bind(R.id.llTopicThumb)
        LinearLayout topicThumbLL;
        @Bind(R.id.ivAvatar)
        ImageView avatarIV;
        @Bind(R.id.tvNickName)
        TextView nickNameTV;
        @Bind(R.id.ivBadge)
        ImageView badgeIV;
        @Bind(R.id.ivAdmin)
        ImageView adminIV;
        @Bind(R.id.tvTopicTitle)
        TextView topicTitleTV;
        @Bind(R.id.tvSubTitle)
        EmojiTextView subTitleTV;
        @Bind(R.id.tvTopicPostTime)
        TextView postTimeTV;
        @Bind(R.id.tvReplyCount)
        TextView replyCountTV;
        @Bind(R.id.tvThumbUpCount)
        TextView thumbUpCountTV;
        @Bind(R.id.image1)
        ImageView image1IV;
        @Bind(R.id.image2)
        ImageView image2IV;
        @Bind(R.id.image3)
        ImageView image3IV;
        @Bind(R.id.ivAuthentication)
        ImageView authenticationIV;
        @Bind(R.id.ivMedal0)
        ImageView ivMedal0;
        @Bind(R.id.ivMedal1)
        ImageView ivMedal1;
        @Bind(R.id.ivMedal2)
        ImageView ivMedal2;

        CircleTopicVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the taps the adapter handles: topic row, author and toped title. onTopicClick gets
     * the adapter position, which includes the header offset.
     */
    public interface OnTopicActionListener {

        void onTopicClick(Topic topic, int position);

        void onUserClick(String userId);

        void onTopedTopicClick(String topicId);
    }
}
