/*
 * Shows a circle's topics in a RecyclerView through LoadMoreAdapter, as an optional header row
 * that lists the toped topics followed by one row per normal topic. getDataItemCount and
 * getDataItemViewType decide the rows, createDataViewHolder inflates them and wires clicks, and
 * bindDataViewHolder fills them. The data comes from the two lists given to the constructor, which
 * updateTopic, removeTopic and addTopic edit in place. While the header exists, each row position
 * becomes a normal-topic index by subtracting one. User actions go out through
 * TopicActionListener.
 */
package csl.game9h.com.feature.circle.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.emoji.EmojiTextView;
import csl.game9h.com.widget.recyclerview.LoadMoreAdapter;

import java.util.List;

class CircleDetailAdapter extends LoadMoreAdapter {
    private LayoutInflater inflater;
    private Context context;
    //type 0 header
    //type 1 topic

    private List<Topic> normalTopics;
    private List<Topic> topedTopics;
    private String circleId;
    private boolean hasTopedHeader;
    /**
     * Every click handler uses this without a null check, so it must be set before any row can be
     * clicked.
     */
    private TopicActionListener listener;

    /**
     * Both lists are kept by reference, not copied, so changes made to the same list objects show
     * up after a notify call.
     */
    CircleDetailAdapter(RecyclerView recyclerView, String circleId, List<Topic> normalTopicList, List<Topic> topedTopicList) {
        super(recyclerView);
        context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        this.circleId = circleId;
        this.normalTopics = normalTopicList;
        this.topedTopics = topedTopicList;
        // Set here and refreshed in removeTopic. Every position-to-index conversion below subtracts one when this is true,
        // because the header occupies position 0.
        hasTopedHeader = !ListUtils.isEmpty(topedTopics);
    }

    void setTopicActionListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Type 0 gives a header holder and type 1 gives a topic holder; these are the only types
     * getDataItemViewType produces. Click handlers are attached here once per holder, not on every
     * bind.
     */
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            viewHolder = new HeaderVH(inflater.inflate(R.layout.header_circle_topic, parent, false));
        } else if (viewType == 1) {
            TopicVH vh = new TopicVH(inflater.inflate(R.layout.item_circle_topic, parent, false));
            viewHolder = vh;
            bindTopicClicks(vh);
        }
        return viewHolder;
    }

    private void bindTopicClicks(TopicVH vh) {
        // Handlers look up the topic when the click happens, from the holder's current adapter
        // position, so a recycled holder acts on the topic it now shows. For example, with a
        // header, position 3 reads normalTopics index 2.
        vh.itemView.setOnClickListener(view -> {
            Topic topic = ListUtils.getItem(normalTopics, vh.getAdapterPosition() - (hasTopedHeader ? 1 : 0));
            if (topic != null) {
                listener.onTopicClick(topic, vh.getAdapterPosition());
            }
        });
        // Avatar and nickname taps both report the author's userId; rows without a user do
        // nothing.
        vh.avatarIV.setOnClickListener(view -> {
            Topic topic = ListUtils.getItem(normalTopics, vh.getAdapterPosition() - (hasTopedHeader ? 1 : 0));
            if (topic != null && topic.user != null) {
                listener.onAvatarClick(topic.user.userId);
            }
        });
        vh.nickNameTV.setOnClickListener(view -> {
            Topic topic = ListUtils.getItem(normalTopics, vh.getAdapterPosition() - (hasTopedHeader ? 1 : 0));
            if (topic != null && topic.user != null) {
                listener.onAvatarClick(topic.user.userId);
            }
        });
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderVH) {
            HeaderVH vh = (HeaderVH) holder;
            // Toped rows are added as child views, so the container is emptied first; otherwise a
            // rebind would append a second copy of every row.
            vh.topedTopicLL.removeAllViews();
            if (topedTopics != null) {
                for (Topic t : topedTopics) {
                    bindTopedTopic(t, vh);
                }
            }
        } else if (holder instanceof TopicVH) {
            TopicVH vh = (TopicVH) holder;
            // With the header, position 1 is normalTopics index 0; without it, positions and
            // indices match.
            bindTopic(ListUtils.getItem(normalTopics, hasTopedHeader ? position - 1 : position), vh);
        }
    }

    private void bindTopedTopic(final Topic topic, HeaderVH vh) {
        if (topic != null) {
            // Inflates one title row per toped topic; a tap on it reports only the topicId.
            View v = inflater.inflate(R.layout.item_toped_topic, vh.topedTopicLL, false);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvTitle.setText(topic.title);
            vh.topedTopicLL.addView(v);
            v.setOnClickListener(view -> listener.onTopedTopicClick(topic.topicId));
        }
    }

    private void bindTopic(Topic topic, TopicVH vh) {
        if (topic != null) {
            vh.postTimeTV.setText(DateUtils.normalizeDateTime(topic.postedAt));
            vh.replyCountTV.setText(String.valueOf(topic.replyCount));
            // A count of zero hides its view instead of showing 0.
            vh.replyCountTV.setVisibility(topic.replyCount == 0 ? View.GONE : View.VISIBLE);
            vh.thumbUpCountTV.setText(String.valueOf(topic.thumbUpCount));
            vh.thumbUpCountTV.setVisibility(topic.thumbUpCount == 0 ? View.GONE : View.VISIBLE);
            SpannableStringBuilder spannable = new SpannableStringBuilder();

            // Topics flagged 1 get the essence icon as an ImageSpan over a single space, followed
            // by a real space before the text. The bounds set here give the span its size.
            if (1 == topic.isEssentialTopic) {
                SpannableString spannableString = new SpannableString(" ");
                Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_essence);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan imgSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imgSpan, 0, spannableString.length(), 0);
                spannable.append(spannableString).append(" ");
            }

            // With a title, the title row shows the title and the subtitle shows the content.
            // Without one, the content moves into the title row and the subtitle is hidden further
            // down.
            if (!TextUtils.isEmpty(topic.title)) {
                spannable.append(topic.title);
                vh.subTitleTV.setEmojiText(topic.content);
            } else {
                spannable.append(topic.content);
            }

            vh.topicTitleTV.setText(spannable);
            vh.subTitleTV.setVisibility(TextUtils.isEmpty(topic.title) ? View.GONE : View.VISIBLE);

            User user = topic.user;
            if (user != null) {
                vh.nickNameTV.setText(user.nickName);
                // An orangeNick of 1 selects the special_nickname color, and any other value uses
                // black.
                vh.nickNameTV.setTextColor(user.orangeNick == 1 ? ContextCompat.getColor(context, R.color.special_nickname) : Color.BLACK);
                // Admin status comes from UserSession, which CircleDetailPresenter.loadAdmins
                // fills for this circleId. Rows bound earlier keep whatever isAdmin returned at
                // that time until they are bound again.
                vh.adminIV.setVisibility(UserSession.getInstance().isAdmin(circleId, user.userId) ? View.VISIBLE : View.GONE);
                vh.authenticationIV.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);
                BadgeCard badgeCard = user.badgeCard;
                // A badge is shown only when the logo is non-empty and DateUtils.isFutureTime
                // accepts invalidAt. Otherwise the image is cleared as well as hidden, so a
                // recycled holder does not keep an earlier user's badge.
                if (badgeCard != null && !TextUtils.isEmpty(badgeCard.logo) && DateUtils.isFutureTime(badgeCard.invalidAt)) {
                    vh.badgeIV.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(badgeCard.logo).into(vh.badgeIV);
                } else {
                    vh.badgeIV.setImageResource(0);
                    vh.badgeIV.setVisibility(View.GONE);
                }

                // An empty avatar URL falls back to the bundled default; other URLs load through
                // Picasso with CircleTransformation.
                if (TextUtils.isEmpty(user.avatar)) {
                    vh.avatarIV.setImageResource(R.drawable.ic_default_avatar);
                } else {
                    Picasso.with(context).load(user.avatar).transform(new CircleTransformation()).fit().centerCrop().into(vh.avatarIV);
                }

                //勋章
                String[] medalList = user.medalList;
                // All three medal slots are hidden first and then shown again, one per available
                // entry. A list of two shows ivMedal0 and ivMedal1 and keeps ivMedal2 hidden;
                // entries past the third are ignored.
                vh.ivMedal0.setVisibility(View.GONE);
                vh.ivMedal1.setVisibility(View.GONE);
                vh.ivMedal2.setVisibility(View.GONE);

                if (medalList != null && medalList.length > 0) {
                    vh.ivMedal0.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(medalList[0]).into(vh.ivMedal0);
                }
                if (medalList != null && medalList.length > 1) {
                    vh.ivMedal1.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(medalList[1]).into(vh.ivMedal1);
                }
                if (medalList != null && medalList.length > 2) {
                    vh.ivMedal2.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(medalList[2]).into(vh.ivMedal2);
                }
            }
            if (topic.imageList != null && topic.imageList.size() != 0) {
                vh.topicThumbLL.setVisibility(View.VISIBLE);
                // Old thumbnails are cleared before loading so a recycled row does not show the
                // previous topic's images.
                vh.image1IV.setImageResource(0);
                vh.image2IV.setImageResource(0);
                vh.image3IV.setImageResource(0);
                // Calling get on a shorter list throws, which ends the loads at the list size.
                // With two images, image1IV and image2IV load, then get(2) throws and the
                // exception is swallowed.
                try {
                    Picasso.with(context).load(topic.imageList.get(0).fileUrl).fit().centerCrop().into(vh.image1IV);
                    Picasso.with(context).load(topic.imageList.get(1).fileUrl).fit().centerCrop().into(vh.image2IV);
                    Picasso.with(context).load(topic.imageList.get(2).fileUrl).fit().centerCrop().into(vh.image3IV);
                } catch (Exception e) {
                    //size not enough 3
                }
                // Unused slots become INVISIBLE rather than GONE, so they keep their space in the
                // row. image1IV's visibility is never changed here.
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
                vh.topicThumbLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The slot is found with List.indexOf, so the match depends on Topic.equals; the given object
     * is stored there and all rows are redrawn. Topics that are not in the normal list are
     * ignored, including toped ones.
     */
    void updateTopic(Topic topic) {
        if (topic != null && normalTopics != null) {
            int index = normalTopics.indexOf(topic);
            if (index != -1) {
                normalTopics.set(index, topic);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A topic can be removed from both lists. After a toped removal the header flag is recomputed,
     * so emptying the toped list drops the header row and moves every normal row up one position.
     */
    void removeTopic(Topic topic) {
        if (topic != null) {
            if (normalTopics != null && normalTopics.contains(topic)) {
                normalTopics.remove(topic);
                notifyDataSetChanged();
            }
            if (topedTopics != null && topedTopics.contains(topic)) {
                topedTopics.remove(topic);
                hasTopedHeader = !ListUtils.isEmpty(topedTopics);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * New topics go to the front of the normal list, so the inserted adapter position is 1 while
     * the header holds position 0.
     */
    void addTopic(Topic topic) {
        if (topic != null) {
            normalTopics.add(0, topic);
            notifyItemInserted(hasTopedHeader ? 1 : 0);
        }
    }


    @Override
    public int getDataItemViewType(int position) {
        return position == 0 && hasTopedHeader ? 0 : 1;
    }

    @Override
    public int getDataItemCount() {
        // Counts one header row when topedTopics is non-empty, plus one row per normal topic; two
        // toped and five normal topics give 6 rows.
        int size = ListUtils.isEmpty(topedTopics) ? 0 : 1;
        return (normalTopics != null ? normalTopics.size() : 0) + (size == 0 ? 0 : 1);
    }

    static class TopicVH extends RecyclerView.ViewHolder {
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
        EmojiTextView topicTitleTV;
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

        TopicVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the container that the toped title rows are added to.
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
     * Topic rows pass the Topic and its adapter position, avatar and nickname taps pass a userId,
     * and header rows pass a topicId.
     */
    interface TopicActionListener {
        void onTopicClick(Topic t, int position);

        void onAvatarClick(String userId);

        void onTopedTopicClick(String topicId);
    }
}
