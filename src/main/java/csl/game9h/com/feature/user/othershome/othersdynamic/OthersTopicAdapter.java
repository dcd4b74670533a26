/*
 * Binds topic rows for a user's topic list on top of a load-more adapter. The base class asks for
 * a holder and for each item's bind, and this class inflates the topic row and fills it from one
 * Topic. bindTopic sets the counts, the headline and subtitle, and the circle logo and name. It
 * fills the author block through bindUser and up to three thumbnails through bindThumbnails.
 * Because holders are reused, each branch with nothing to show clears or hides the views the other
 * branch fills, so no earlier topic's content stays visible.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.feature.circle.detail.CircleDetailActivity;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.emoji.EmojiTextView;

import java.util.List;

class OthersTopicAdapter extends LoadMoreBaseAdapter {
    /**
     * The raw list is passed to the base class; each item in it must be a Topic, since onBindItem
     * casts it.
     */
    OthersTopicAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
    }

    class TopicVH extends ItemAdapter.ItemViewHolder {
        @Bind(R.id.tvTopicPostTime)
        TextView postTimeTV;
        @Bind(R.id.tvTopicTitle)
        EmojiTextView topicTitleTV;
        @Bind(R.id.tvSubTitle)
        EmojiTextView subTitleTV;
        @Bind(R.id.tvNickName)
        TextView nickNameTV;
        @Bind(R.id.tvReplyCount)
        TextView replyCountTV;
        @Bind(R.id.ivAuthentication)
        ImageView authenticationIV;
        @Bind(R.id.ivAdmin)
        ImageView adminIV;
        @Bind(R.id.ivAvatar)
        ImageView avatarIV;
        @Bind(R.id.ivBadge)
        ImageView badgeIV;
        @Bind(R.id.llTopicThumb)
        LinearLayout topicThumbLL;
        @Bind(R.id.image1)
        ImageView image1IV;
        @Bind(R.id.image2)
        ImageView image2IV;
        @Bind(R.id.image3)
        ImageView image3IV;
        @Bind(R.id.tvThumbUpCount)
        TextView thumbUpCountTV;
        @Bind(R.id.ivMedal0)
        ImageView ivMedal0;
        @Bind(R.id.ivMedal1)
        ImageView ivMedal1;
        @Bind(R.id.ivMedal2)
        ImageView ivMedal2;
        @Bind(R.id.ivClubLogo)
        ImageView ivClubLogo;
        @Bind(R.id.tvClubName)
        TextView tvClubName;

        TopicVH(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected ItemAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createTopicVH(parent, inflater, viewType);
    }

    @Override
    protected void onBindItem(@NonNull Object item, ItemAdapter.ItemViewHolder holder, int position) {
        // Both casts assume the item is a Topic and the holder came from onCreateItemViewHolder;
        // anything else throws ClassCastException.
        bindTopic(((Topic) item), (TopicVH) holder, position);
    }

    protected TopicVH createTopicVH(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Every view type gets the same topic row layout, and viewType is ignored.
        return new TopicVH(inflater.inflate(R.layout.item_circle_topic, parent, false));
    }

    protected void bindTopic(@NonNull Topic item, TopicVH holder, int position) {
        final Topic topic = item;
        final TopicVH topicVH = holder;
        topicVH.postTimeTV.setText(DateUtils.normalizeDateTime(topic.postedAt));
        topicVH.replyCountTV.setText(String.valueOf(topic.replyCount));
        // A zero count hides the label instead of showing "0"; the text is still set so a reused
        // row never keeps an old number.
        topicVH.replyCountTV.setVisibility(topic.replyCount == 0 ? View.GONE : View.VISIBLE);
        topicVH.thumbUpCountTV.setText(String.valueOf(topic.thumbUpCount));
        topicVH.thumbUpCountTV.setVisibility(topic.thumbUpCount == 0 ? View.GONE : View.VISIBLE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Essential topics, where isEssentialTopic is 1, get an icon before the headline, followed
        // by a space.
        if (1 == topic.isEssentialTopic) {
            SpannableString essenceSpannableString = new SpannableString(" ");
            Drawable essenceIcon = ContextCompat.getDrawable(context, R.drawable.ic_essence);
            // The span draws the drawable at its bounds, so without this the icon would have zero
            // size.
            essenceIcon.setBounds(0, 0, essenceIcon.getIntrinsicWidth(), essenceIcon.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(essenceIcon, ImageSpan.ALIGN_BASELINE);
            // The span covers the single placeholder space, so that character is drawn as the
            // icon.
            essenceSpannableString.setSpan(span, 0, essenceSpannableString.length(), 0);
            stringBuilder.append(essenceSpannableString).append(" ");
        }
        // With a title, the headline is the title and the content goes to the subtitle. Without
        // one, the content becomes the headline and the subtitle is hidden by the line after it.
        // Example: a title "A" with content "B" shows "A" over "B", while an empty title shows
        // just "B".
        if (!TextUtils.isEmpty(topic.title)) {
            stringBuilder.append(topic.title);
            topicVH.subTitleTV.setEmojiText(topic.content);
        } else {
            stringBuilder.append(topic.content);
        }
        topicVH.topicTitleTV.setText(stringBuilder);
        topicVH.subTitleTV.setVisibility(TextUtils.isEmpty(topic.title) ? View.GONE : View.VISIBLE);

        if (topic.circle != null) {
            Picasso.with(context).load(topic.circle.logo).fit().into(topicVH.ivClubLogo);
            topicVH.tvClubName.setText(topic.circle.title);
            topicVH.ivClubLogo.setOnClickListener(v -> CircleDetailActivity.start(context, topic.circle));
            topicVH.tvClubName.setOnClickListener(v -> CircleDetailActivity.start(context, topic.circle));
        } else {
            // With no circle, any pending logo load is cancelled before the image is cleared, so a
            // late load cannot fill a reused row.
            Picasso.with(context).cancelRequest(topicVH.ivClubLogo);
            topicVH.ivClubLogo.setImageDrawable(null);
            topicVH.tvClubName.setText(null);
            topicVH.ivClubLogo.setOnClickListener(null);
            topicVH.tvClubName.setOnClickListener(null);
        }

        final User topicUser = topic.user;
        if (topicUser != null) {
            bindUser(topicVH, topicUser);
        } else {
            // With no author, each part bindUser would fill is reset: the name is cleared, the
            // badges and medals are hidden, and the avatar falls back to the default.
            topicVH.nickNameTV.setText(null);
            topicVH.authenticationIV.setVisibility(View.GONE);
            topicVH.badgeIV.setImageResource(0);
            topicVH.badgeIV.setVisibility(View.GONE);
            Picasso.with(context).cancelRequest(topicVH.avatarIV);
            topicVH.avatarIV.setImageResource(R.drawable.ic_default_avatar);
            topicVH.ivMedal0.setVisibility(View.GONE);
            topicVH.ivMedal1.setVisibility(View.GONE);
            topicVH.ivMedal2.setVisibility(View.GONE);
        }

        bindThumbnails(topic, topicVH);
    }

    private void bindThumbnails(@NonNull Topic topic, TopicVH topicVH) {
        // A null or empty image list hides the whole thumbnail row and loads nothing.
        if (topic.imageList == null || topic.imageList.size() == 0) {
            topicVH.topicThumbLL.setVisibility(View.GONE);
            return;
        }
        topicVH.topicThumbLL.setVisibility(View.VISIBLE);
        // All three slots are cleared first, so a slot with no image in this topic shows no
        // picture from an earlier topic.
        topicVH.image1IV.setImageResource(0);
        topicVH.image2IV.setImageResource(0);
        topicVH.image3IV.setImageResource(0);
        // Topics with fewer than three images end here with an index error; the rest stay blank.
        try {
            loadThumb(topic.imageList.get(0).fileUrl, topicVH.image1IV);
            loadThumb(topic.imageList.get(1).fileUrl, topicVH.image2IV);
            loadThumb(topic.imageList.get(2).fileUrl, topicVH.image3IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unused slots become INVISIBLE rather than GONE, so they keep their space and the filled
        // ones keep their width. One image hides slots 2 and 3, two images hide only slot 3, and
        // three or more show all.
        if (topic.imageList.size() == 1) {
            topicVH.image3IV.setVisibility(View.INVISIBLE);
            topicVH.image2IV.setVisibility(View.INVISIBLE);
        } else if (topic.imageList.size() == 2) {
            topicVH.image3IV.setVisibility(View.INVISIBLE);
            topicVH.image2IV.setVisibility(View.VISIBLE);
        } else {
            topicVH.image3IV.setVisibility(View.VISIBLE);
            topicVH.image2IV.setVisibility(View.VISIBLE);
        }
    }

    private void loadThumb(String url, ImageView imageView) {
        // An empty address loads nothing and leaves that slot blank.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).fit().centerCrop().into(imageView);
    }

    private void bindUser(TopicVH topicVH, User topicUser) {
        topicVH.nickNameTV.setText(topicUser.nickName);
        // An orangeNick of 1 gives the special nickname colour, and any other value gives black;
        // it is set on every bind because rows are reused.
        topicVH.nickNameTV.setTextColor(topicUser.orangeNick == 1 ? ContextCompat.getColor(context, R.color.special_nickname) : Color.BLACK);
        topicVH.adminIV.setVisibility(View.GONE);
        topicVH.authenticationIV.setVisibility(TextUtils.isEmpty(topicUser.vQualify) ? View.GONE : View.VISIBLE);

        final BadgeCard badgeCard = topicUser.badgeCard;
        // The badge shows only when it has a logo and DateUtils reports its invalidAt as still in
        // the future; otherwise it is cleared and hidden.
        if (badgeCard != null && !TextUtils.isEmpty(badgeCard.logo) && DateUtils.isFutureTime(badgeCard.invalidAt)) {
            topicVH.badgeIV.setVisibility(View.VISIBLE);
            Picasso.with(context).load(badgeCard.logo).into(topicVH.badgeIV);
        } else {
            topicVH.badgeIV.setImageResource(0);
            topicVH.badgeIV.setVisibility(View.GONE);
        }

        // Users without an avatar get the default picture; others get theirs cropped to fill the
        // view and drawn through CircleTransformation.
        if (TextUtils.isEmpty(topicUser.avatar)) {
            topicVH.avatarIV.setImageResource(R.drawable.ic_default_avatar);
        } else {
            Picasso.with(context).load(topicUser.avatar).fit().centerCrop().transform(new CircleTransformation()).into(topicVH.avatarIV);
        }

        // All medals are hidden first and then shown for as many entries as exist, up to three.
        // Example: two entries show medal0 and medal1 and leave medal2 hidden, and any entries
        // past the third are ignored.
        topicVH.ivMedal0.setVisibility(View.GONE);
        topicVH.ivMedal1.setVisibility(View.GONE);
        topicVH.ivMedal2.setVisibility(View.GONE);
        final String[] medalList = topicUser.medalList;
        if (medalList != null && medalList.length > 0) {
            topicVH.ivMedal0.setVisibility(View.VISIBLE);
            Picasso.with(context).load(medalList[0]).into(topicVH.ivMedal0);
        }
        if (medalList != null && medalList.length > 1) {
            topicVH.ivMedal1.setVisibility(View.VISIBLE);
            Picasso.with(context).load(medalList[1]).into(topicVH.ivMedal1);
        }
        if (medalList != null && medalList.length > 2) {
            topicVH.ivMedal2.setVisibility(View.VISIBLE);
            Picasso.with(context).load(medalList[2]).into(topicVH.ivMedal2);
        }
    }
}
