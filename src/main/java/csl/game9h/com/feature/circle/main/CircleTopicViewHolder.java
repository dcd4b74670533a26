/*
 * Fills one topic row of the circle feed: circle name and logo, post time, reply and like counts,
 * a title line, the author's name, avatar, medals and badge, and up to three images. bind sets the
 * row-wide click and the simple fields, then hands off to bindTitle, bindUser and bindImages;
 * bindUser in turn calls bindMedals and bindBadge. Because holders are reused for other topics,
 * most parts either set every view they own or hide it, and containers are emptied before new
 * children are added. Taps open the topic, its circle or the author's home screen.
 */
package csl.game9h.com.feature.circle.main;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import csl.game9h.com.feature.circle.detail.CircleDetailActivity;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.imageloader.ImageRequest;
import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.SquaredImageView;
import csl.game9h.com.widget.emoji.EmojiTextView;

import io.reactivex.Observable;

import java.util.List;

public class CircleTopicViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    EmojiTextView title;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.content)
    EmojiTextView content;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.replyCount)
    TextView replyCount;
    @Bind(R.id.thumbUpCount)
    TextView thumbUpCount;
    @Bind(R.id.v)
    View verifiedBadge;
    @Bind(R.id.badge)
    ImageView clubBadge;
    @Bind(R.id.images)
    LinearLayout imageContainer;
    @Bind(R.id.medalContainer)
    LinearLayout medalContainer;
    @Bind(R.id.clubName)
    TextView clubName;
    @Bind(R.id.clubLogo)
    ImageView clubLogo;

    public static CircleTopicViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new CircleTopicViewHolder(inflater.inflate(R.layout.item_circle_topic_new, parent, false));
    }

    private CircleTopicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(@NonNull final Topic topic) {
        // The listener captures this topic, so it is replaced on every bind to match the row's
        // current data.
        itemView.setOnClickListener(v -> TopicDetailActivity.start(itemView.getContext(), topic.topicId, topic.circleId));

        // The circle name and logo are shown and clickable only for topics with a circle;
        // otherwise both are GONE and take no space.
        if (topic.circle != null) {
            clubLogo.setVisibility(View.VISIBLE);
            clubName.setVisibility(View.VISIBLE);
            clubName.setText(topic.circle.title);
            ImageUtils.request(topic.circle.logo).into(clubLogo);
            clubName.setOnClickListener(v -> CircleDetailActivity.start(itemView.getContext(), topic.circle));
            clubLogo.setOnClickListener(v -> CircleDetailActivity.start(itemView.getContext(), topic.circle));
        } else {
            clubLogo.setVisibility(View.GONE);
            clubName.setVisibility(View.GONE);
        }

        time.setText(DateUtils.normalizeDateTime(topic.postedAt));
        replyCount.setText(String.valueOf(topic.replyCount));
        // Counts of zero or less hide their view, so 0 replies leaves no reply label.
        replyCount.setVisibility(topic.replyCount > 0 ? View.VISIBLE : View.GONE);
        thumbUpCount.setText(String.valueOf(topic.thumbUpCount));
        thumbUpCount.setVisibility(topic.thumbUpCount > 0 ? View.VISIBLE : View.GONE);

        bindTitle(topic);

        if (topic.user != null) {
            bindUser(topic.user);
        }

        // Called even for a null list, which hides the image strip.
        bindImages(topic.imageList);
    }

    private void bindTitle(@NonNull Topic topic) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An essential topic (flag equal to 1) gets an icon in front. A single space character
        // carries an ImageSpan that draws the drawable in its place, followed by a real space as a
        // gap.
        if (1 == topic.isEssentialTopic) {
            SpannableString iconSpan = new SpannableString(" ");
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_essence);
            // ImageSpan draws the drawable inside its bounds, so they are set to its intrinsic
            // size; without this it would have no area.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            iconSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, iconSpan.length(), 0);
            builder.append(iconSpan).append(" ");
        }

        // With a title, the first line shows the title and the content view shows the body.
        // Without one, the body moves into the title view and the content view is hidden. Example:
        // an empty title and the content "hi" give a single line reading "hi".
        if (!TextUtils.isEmpty(topic.title)) {
            builder.append(topic.title);
            content.setEmojiText(topic.content);
        } else {
            builder.append(topic.content);
        }

        this.title.setText(builder);
        this.content.setVisibility(TextUtils.isEmpty(topic.title) ? View.GONE : View.VISIBLE);
    }

    private void bindUser(@NonNull User user) {
        verifiedBadge.setVisibility(user.vQualify() ? View.VISIBLE : View.GONE);

        SpannableString span = new SpannableString(user.nickName);
        // For orangeNick users, the whole nickname is tinted with special_nickname.
        if (user.orangeNick()) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.special_nickname);
            span.setSpan(new ForegroundColorSpan(color), 0, user.nickName.length(), 0);
        }
        name.setText(span);

        // Loads the avatar with a circle crop and the default avatar as placeholder; tapping it
        // opens the author's home by userId.
        ImageUtils.request(user.avatar).setPlaceholderRes(R.drawable.ic_default_avatar).setTransform(ImageRequest.TransformImage.CIRCLE).into(avatar);
        avatar.setOnClickListener(v -> OthersHomeActivity.start(itemView.getContext(), user.userId));

        bindMedals(user.medalList);
        bindBadge(user.badgeCard);
    }

    private void bindMedals(@Nullable String[] medals) {
        // No medals (a null or empty array) hides the medal row.
        if (medals == null || medals.length == 0) {
            medalContainer.setVisibility(View.GONE);
        } else {
            // Medal views left from a previous topic are removed before new ones are added.
            medalContainer.removeAllViews();
            medalContainer.setVisibility(View.VISIBLE);
            // No schedulers are set, so these operators run synchronously and the views are added
            // before bindMedals returns. Empty strings are skipped and at most 3 medals are shown:
            // ["", a, b, c, d] yields a, b and c.
            Observable.fromArray(medals)
                    .filter(s -> !TextUtils.isEmpty(s))
                    .take(3L)
                    .subscribe(s -> {
                        ImageView medal = new ImageView(itemView.getContext());
                        // Each medal is a 22dp square with a 3dp left margin.
                        int size = DensityUtils.dp2px(itemView.getContext(), 22.0F);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.setMargins(DensityUtils.dp2px(itemView.getContext(), 3.0F), 0, 0, 0);
                        medalContainer.addView(medal, lp);
                        ImageUtils.request(s).into(medal);
                    });
        }
    }

    private void bindBadge(@Nullable BadgeCard badge) {
        // The badge shows only with a non-empty logo and an invalidAt that DateUtils.isFutureTime
        // accepts; otherwise it is hidden and no image is requested.
        boolean showBadge = badge != null && !TextUtils.isEmpty(badge.logo) && DateUtils.isFutureTime(badge.invalidAt);
        clubBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        if (showBadge) {
            ImageUtils.request(badge.logo).into(clubBadge);
        }
    }

    private void bindImages(@Nullable List<Image> images) {
        if (images == null || images.isEmpty()) {
            imageContainer.setVisibility(View.GONE);
        } else {
            // Old images are cleared, since the holder may have shown another topic.
            imageContainer.removeAllViews();
            imageContainer.setVisibility(View.VISIBLE);
            // Null images and those without a fileUrl are dropped, and only the first 3 valid URLs
            // are kept. This runs synchronously, so each onNext adds its view before doOnComplete
            // runs.
            Observable.fromIterable(images)
                    .filter(image -> image != null && !TextUtils.isEmpty(image.fileUrl))
                    .map(image -> image.fileUrl)
                    .take(3L)
                    .doOnComplete(() -> {
                        // Pads the row to 3 equal-weight slots so each image keeps a third of the
                        // width. Example: 1 valid image leaves childCount at 1, so 2 empty views
                        // are added; if every image was filtered out, the row shows 3 empty slots.
                        int childCount = imageContainer.getChildCount();
                        if (childCount < 3) {
                            // add empty views to align image views
                            for (int i = 0, max = 3 - childCount; i < max; ++i) {
                                View v = new View(itemView.getContext());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                imageContainer.addView(v, lp);
                            }
                        }
                    })
                    .subscribe(imgUrl -> {
                        // Width 0 with weight 1 shares the row width equally among the slots, and
                        // CENTER_CROP fills each slot.
                        ImageView img = new SquaredImageView(itemView.getContext());
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        ImageUtils.request(imgUrl).into(img);
                        imageContainer.addView(img, lp);
                    });
        }
    }
}
