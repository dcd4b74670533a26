/*
 * Renders the topic header row of the topic detail list. create inflates item_topic and binds its
 * views, and bindTopic fills the time, title, mention-linked content, author block, images and a
 * thumb-up summary. setCompact must come before bindTopic, because the flag is read while binding
 * to hide the line view, images and summary. Images of unknown size are measured by a remote
 * imageInfo request and added as results arrive, and the held disposable lets the next bind cancel
 * pending ones. Taps on the avatar, name or a mention open that user's profile; image taps post an
 * ImagePreviewEvent.
 */
package csl.game9h.com.feature.circle.topic;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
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

import csl.game9h.com.eventbus.view.ImagePreviewEvent;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.imageloader.ImageRequest;
import csl.game9h.com.imageloader.ImageUtils;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.model.image.ImageInfo;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.SpanUtils;
import csl.game9h.com.widget.drawable.PlaceholderDrawable;
import csl.game9h.com.widget.emoji.EmojiTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicViewHolder extends RecyclerView.ViewHolder {
  
  @Bind(R.id.avatar)
  ImageView avatar;
  @Bind(R.id.name)
  TextView name;
  @Bind(tv.tok.R.id.title)
  TextView title;
  @Bind(R.id.content)
  EmojiTextView content;
  @Bind(tv.tok.R.id.time)
  TextView time;
  @Bind(R.id.v)
  View vBadge;
  @Bind(R.id.admin)
  View admin;
  @Bind(R.id.badge)
  ImageView clubBadge;
  @Bind(R.id.images)
  LinearLayout imageContainer;
  @Bind(R.id.thumbUp)
  TextView thumbUp;
  @Bind(R.id.medalContainer)
  LinearLayout medalContainer;
  @Bind(R.id.line)
  View line;

  /**
   * Created once on first use and shared by every image in this holder.
   */
  private Drawable placeholderDrawable;
  /**
   * Screen width in pixels, read once at construction; wider images are scaled down to it.
   */
  private int maxImageWidth;
  /**
   * Subscription of the latest bindImages run, kept so the next run can cancel it.
   */
  private Disposable imageDisposable;

  public static TopicViewHolder create(@NonNull ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new TopicViewHolder(inflater.inflate(R.layout.item_topic, parent, false));
  }


  private TopicViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.maxImageWidth = DensityUtils.getScreenWidth(itemView.getContext());
  }

  /**
   * Read during bindTopic, bindImages and bindThumbUp, so it only affects binds that follow
   * setCompact.
   */
  private boolean compact;

  /**
   * 修改UI的显示模式
   */
  public void setCompact(boolean compact){
    this.compact = compact;
  }

  @Nullable
  private List<User> thumbUpUsers;

  public void bindTopic(@NonNull Topic topic, @Nullable List<User> thumbUserArray) {
    this.thumbUpUsers = thumbUserArray;

    time.setText(DateUtils.normalizeDateTime(topic.createdAt));

    bindTitle(topic);
    bindContent(topic);

    if (compact) {
      line.setVisibility(View.GONE);
    }

    User user = topic.user;
    if (user != null) {
      boolean admin = user.isAdminOf(topic.circleId);
      bindAuthor(user, topic.userLevel, admin);
    }

    bindImages(topic.imageList);

    bindThumbUp(topic.thumbUpCount);
  }

  private void bindTitle(@NonNull Topic topic) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    // An essence topic gets a leading icon. A single space carries the ImageSpan, then a plain
    // space separates it from the title.
    if (1 == topic.isEssentialTopic) {
      SpannableString span = new SpannableString(" ");
      Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_essence);
      // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size first.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
      span.setSpan(imageSpan, 0, span.length(), 0);
      sb.append(span).append(" ");
    }
    if (topic.title != null) {
      sb.append(topic.title);
    }
    title.setText(sb);
  }

  private void bindContent(@NonNull Topic topic) {
    // The callback gets the index of the tapped mention and opens the profile at that position in
    // the comma-separated userAtTag. With "a,b", tapping the second mention opens "b".
    SpannableString span = SpanUtils.highlightMentions(topic.content, index -> {
      if(!TextUtils.isEmpty(topic.userAtTag)){
        String[] atTags = topic.userAtTag.split(",");
        String userIdTag = atTags[index];
        openProfile(userIdTag);
      }

    });
    // Without LinkMovementMethod the clickable mention spans would not react to taps.
    content.setMovementMethod(LinkMovementMethod.getInstance());
    if (TextUtils.isEmpty(span)) {
      content.setVisibility(View.GONE);
    } else {
      content.setVisibility(View.VISIBLE);
      content.setEmojiText(span);
    }
  }

  /**
   * 绑定作者信息
   *
   * @param user     作者信息
   */
  private void bindAuthor(@NonNull User user, @Nullable UserLevel userLevel, boolean admin) {
    // Both badges are set in either direction on every bind because a recycled holder still shows
    // the previous author's state.
    this.admin.setVisibility(admin?View.VISIBLE:View.GONE);
    vBadge.setVisibility(user.vQualify() ? View.VISIBLE : View.GONE);
    ImageUtils.request(user.avatar).setPlaceholderRes(R.drawable.ic_default_avatar)
                                   .setTransform(ImageRequest.TransformImage.CIRCLE)
                                   .into(avatar);
    avatar.setOnClickListener(v -> openProfile(user.userId));

    bindNickName(user, userLevel);
    bindMedals(user.medalList);
    bindClubBadge(user.badgeCard);
  }


  /**
   * 绑定用户勋章
   */
  private void bindMedals(@Nullable String[] medalPathArray) {
    if (medalPathArray == null || medalPathArray.length == 0) {
      medalContainer.setVisibility(View.GONE);
    } else {
      // Old medals are removed first so a recycled holder does not stack them.
      medalContainer.removeAllViews();
      medalContainer.setVisibility(View.VISIBLE);

      // Empty paths are dropped before take, so up to three non-empty medals show: ["", a, b, c,
      // d] shows a, b and c. With no scheduler, each 22dp icon with its 3dp left gap is added
      // synchronously within this call.
      Observable.fromArray(medalPathArray)
       .filter(path -> !TextUtils.isEmpty(path))
       .take(3L)//最多显示3个徽章
       .subscribe(path -> {
         ImageView imageView = new ImageView(itemView.getContext());
         int medalWidthHeight = DensityUtils.dpToPx(itemView.getContext(), 22.0F);
         LinearLayout.LayoutParams params =
                 new LinearLayout.LayoutParams(medalWidthHeight, medalWidthHeight);
         params.setMargins(DensityUtils.dpToPx(itemView.getContext(), 3.0F), 0, 0, 0);
         medalContainer.addView(imageView, params);

         ImageUtils.request(path).into(imageView);
       });
    }
  }

  /**
   * 绑定公会徽章
   */
  private void bindClubBadge(@Nullable BadgeCard userBadgeCard) {
    // The club badge shows only with a card, a non-empty logo and an invalidAt that
    // DateUtils.isFutureTime accepts.
    boolean clubBadgeValid = userBadgeCard != null
                             && !TextUtils.isEmpty(userBadgeCard.logo)
                             && DateUtils.isFutureTime(userBadgeCard.invalidAt);
    clubBadge.setVisibility(clubBadgeValid ? View.VISIBLE : View.GONE);
    if (clubBadgeValid) {
      ImageUtils.request(userBadgeCard.logo).into(clubBadge);
    }
  }

  /**
   * 绑定用户昵称（如果是橘子用户则设置独立颜色）
   */
  private void bindNickName(@NonNull User user, @Nullable UserLevel userLevel) {
    String nickName = user.nickName;
    if (userLevel != null) {
      // For example, nickname Tom at level 5 becomes "Tom Lv5".
      nickName += " Lv" + userLevel.level;
    }

    if (user.orangeNick()) {
      // 橘子用户，昵称使用特殊颜色
      SpannableString nameSpan = new SpannableString(nickName);
      int accentColor =
              ContextCompat.getColor(itemView.getContext(), R.color.special_nickname);
      // Only the text before " Lv" is colored, so "Tom Lv5" colors "Tom" and leaves the level
      // plain. Without a level, the whole name is colored.
      int nameEnd = nickName.indexOf(" Lv");
      if (nameEnd < 0) {
        nameEnd = nickName.length();
      }
      nameSpan.setSpan(new ForegroundColorSpan(accentColor), 0, nameEnd, 0);
      name.setText(nameSpan);
    } else {
      name.setText(nickName);
    }
    name.setOnClickListener(v -> openProfile(user.userId));
  }

  private void bindImages(@Nullable List<Image> imageList) {
    if (imageDisposable != null) {
      // Cancels images still loading for the previously bound topic so they are not appended into
      // this holder's container.
      imageDisposable.dispose();
    }
    if (compact|| imageList == null || imageList.isEmpty()) {
      imageContainer.setVisibility(View.GONE);
    } else {
      imageContainer.removeAllViews();
      imageContainer.setVisibility(View.VISIBLE);
      imageDisposable = Observable.fromIterable(imageList)
              .filter(image -> image != null && !TextUtils.isEmpty(image.fileUrl))
              .flatMap(image -> {
                // A zero width or height means the size is unknown and must be fetched remotely;
                // an error there yields an empty stream, so only that image is skipped. Because
                // flatMap merges, remotely measured images can land after those with known sizes,
                // out of list order.
                if (image.width * image.height == 0) {
                  //图片宽高为零，需要加载图片宽高信息
                  return loadImageInfo(image).onErrorResumeNext(Observable.<Pair<Image, ImageInfo>>empty());
                } else {
                  //图片宽高合法，直接使用，无需远程加载
                  ImageInfo info = new ImageInfo(image.width, image.height);
                  return Observable.just(new Pair<>(image, info));
                }
              })
              .subscribe(pair -> {
                final Image image = pair.first;
                final ImageInfo info = pair.second;
                // The measured size is written back onto the Image, so a later bind of the same
                // object skips the remote lookup.
                image.width = info.width;
                image.height = info.height;

                int imageWidth, imageHeight;
                if (image.width <= maxImageWidth) {
                  imageWidth = image.width;
                  imageHeight = image.height;
                } else {
                  // Only images wider than the screen are scaled, keeping the aspect ratio. A
                  // 2160x1440 image on a 1080px screen gives ratio 1.5 and a 1080x720 view.
                  float ratio = (float) image.width / image.height;
                  imageWidth = maxImageWidth;
                  imageHeight = (int) (maxImageWidth / ratio);
                }

                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(imageWidth, imageHeight);
                params.setMargins(0, DensityUtils.dpToPx(itemView.getContext(), 5.0F), 0, 0);
                imageContainer.addView(imageView, params);
                imageView.setOnClickListener(v -> EventBus.getDefault().post(new ImagePreviewEvent(image.fileUrl,imageView)));

                //图片宽度为屏幕宽度，高度自适应
                ImageUtils.request(image.fileUrl)
                        .override(DensityUtils.getScreenWidth(itemView.getContext()), 0)
                          .setPlaceholder(getPlaceholder())
                        .into(imageView);
              }, e -> {
              });
    }
  }

  private Drawable getPlaceholder() {
    if (placeholderDrawable == null) {
      placeholderDrawable = new PlaceholderDrawable();
    }
    return placeholderDrawable;
  }

  /**
   * 加载远程图片宽高信息
   */
  private Observable<Pair<Image, ImageInfo>> loadImageInfo(Image image) {
    // The image's URL with an imageInfo query returns its dimensions. Results move to the main
    // thread because the subscriber in bindImages adds views.
    return RetrofitManager.getInstance()
            .getImageService().getImageInfo(image.fileUrl + "?imageInfo")
            .map(info -> new Pair<>(image, info))
            .observeOn(AndroidSchedulers.mainThread());
  }

  private void bindThumbUp(int totalThumbUpCount) {
    // The summary needs a non-compact holder and at least one thumb-up user; otherwise the line is
    // hidden.
    if (!compact && thumbUpUsers != null && !thumbUpUsers.isEmpty()) {
      final StringBuilder nameBuilder = new StringBuilder();
      thumbUp.setVisibility(View.VISIBLE);

      // take comes before the null filter, so nulls among the first three reduce the names shown:
      // [null, A, B, C] lists only A and B. The source is synchronous, so doOnComplete has
      // finished the text before setText runs.
      Observable.fromIterable(thumbUpUsers)
       .take(3L)//最多显示3个用户
       .filter(user -> user != null)
       .doOnComplete(() -> {
         //字符串收尾工作
         if (nameBuilder.length() > 1) {
           // The trailing comma is swapped for the total count, so A and B with a count of 10
           // yields "A,B等10人赞过".
           nameBuilder.deleteCharAt(nameBuilder.length() - 1)
                      .append("等")
                      .append(totalThumbUpCount)
                      .append("人赞过");
         }
       })
       .subscribe(user -> {
         nameBuilder.append(user.nickName).append(",");
       });

      thumbUp.setText(nameBuilder.toString());
    } else {
      thumbUp.setVisibility(View.GONE);
    }
  }

  private void openProfile(String userId) {
    OthersHomeActivity.start(itemView.getContext(), userId);
  }
}
