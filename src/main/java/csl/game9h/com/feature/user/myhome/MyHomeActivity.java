/*
 * Shows the signed-in user's home screen: profile details, level, counter tiles, three medal slots
 * and shortcut buttons. onCreate builds the toolbar's notification badge, creates the presenter
 * and gives each tile the screen it opens. onResume asks the presenter to reload every section and
 * fills the profile block directly from UserSession. The presenter answers through the MyHomeView
 * callbacks, which write into the bound views and keep the unread counts and red-dot flags that
 * the click handlers read later. An EventBus FlagEvent refreshes the social counters and the
 * badge, and onDestroy detaches the presenter.
 */
package csl.game9h.com.feature.user.myhome;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.eventbus.FlagEvent;
import csl.game9h.com.feature.guessings.myguessing.MyGuessActivity;
import csl.game9h.com.feature.user.dragonbean.MyDragonBeanActivity;
import csl.game9h.com.feature.user.dragonbean.taskreward.TaskRewardActivity;
import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;
import csl.game9h.com.feature.user.mydynamics.MyDynamicsActivity;
import csl.game9h.com.feature.user.myfans.MyFansActivity;
import csl.game9h.com.feature.user.myfollow.MyFollowsActivity;
import csl.game9h.com.feature.user.mymedal.MyMedalActivity;
import csl.game9h.com.feature.user.userexp.UserExpActivity;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.MessageActivity;
import csl.game9h.com.ui.activity.user.MyOrdersActivity;
import csl.game9h.com.ui.activity.user.MyPropsActivity;
import csl.game9h.com.ui.activity.user.SignInActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.image.CircleTransformation;
import csl.game9h.com.widget.ObservableScrollView;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyHomeActivity extends SlidingMenuActivity implements MyHomeView {

    /**
     * This field is bound through the other R class, matching the id used for it in the binder.
     */
    @Bind(tv.tok.R.id.scrollView)
    ObservableScrollView scrollView;

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.ivAuthentication)
    ImageView ivAuthentication;
    @Bind(R.id.llUserLevel)
    LinearLayout llUserLevel;
    @Bind(R.id.tvUserLevel)
    TextView tvUserLevel;
    @Bind(R.id.pbUserLevel)
    ProgressBar pbUserLevel;
    @Bind(R.id.tvJoinDays)
    TextView tvJoinDays;
    @Bind(R.id.tvNickName)
    TextView tvNickName;
    @Bind(R.id.ivBadge)
    ImageView ivBadge;
    @Bind(R.id.ivGender)
    ImageView ivGender;
    @Bind(R.id.tvProvince)
    TextView tvProvince;
    @Bind(R.id.llAuthentication)
    LinearLayout llAuthentication;
    @Bind(R.id.tvAuthentication)
    TextView tvAuthentication;

    @Bind(R.id.rlCoin)
    RelativeLayout rlCoin;
    @Bind(R.id.rlTask)
    RelativeLayout rlTask;
    @Bind(R.id.rlProp)
    RelativeLayout rlProp;
    @Bind(R.id.rlDynamic)
    RelativeLayout rlDynamic;
    @Bind(R.id.rlFollow)
    RelativeLayout rlFollow;
    @Bind(R.id.rlFans)
    RelativeLayout rlFans;
    @Bind(R.id.rlClub)
    RelativeLayout rlClub;
    @Bind(R.id.rlMatch)
    RelativeLayout rlMatch;
    @Bind(R.id.tvCoinNum)
    TextView tvCoinNum;
    @Bind(R.id.tvTaskNum)
    TextView tvTaskNum;
    @Bind(R.id.tvPropNum)
    TextView tvPropNum;
    @Bind(R.id.tvDynamicNum)
    TextView tvDynamicNum;
    @Bind(R.id.tvFollowNum)
    TextView tvFollowNum;
    @Bind(R.id.tvFansNum)
    TextView tvFansNum;
    @Bind(R.id.tvClubNum)
    TextView tvClubNum;
    @Bind(R.id.tvMatchNum)
    TextView tvMatchNum;
    @Bind(R.id.ivTaskPoint)
    ImageView ivTaskPoint;
    @Bind(R.id.ivFansPoint)
    ImageView ivFansPoint;
    @Bind(R.id.ivPropPoint)
    ImageView ivPropPoint;

    @Bind(R.id.rlMedalBanner)
    RelativeLayout rlMedalBanner;
    @Bind(R.id.ivMedal0)
    ImageView ivMedal0;
    @Bind(R.id.ivMedal1)
    ImageView ivMedal1;
    @Bind(R.id.ivMedal2)
    ImageView ivMedal2;
    @Bind(R.id.tvMedal0)
    TextView tvMedal0;
    @Bind(R.id.tvMedal1)
    TextView tvMedal1;
    @Bind(R.id.tvMedal2)
    TextView tvMedal2;

    @Bind(R.id.btnSignIn)
    Button btnSignIn;
    @Bind(R.id.btnMyGuessing)
    Button btnMyGuessing;
    @Bind(R.id.btnMyOrders)
    Button btnMyOrders;

    /**
     * Created in onCreate, used by onResume and by the click handlers, and detached in onDestroy.
     */
    private MyHomePresenter presenter;

    /**
     * These hold the last counts passed to updateMessageCount. A tap on the notification icon
     * before the first update passes the int default of zero for all three.
     */
    private int unreadMessageCount;
    private int unreadNoticeCount;
    private int unreadLikeCount;

    /**
     * notificationIcon is the toolbar view returned by addIconOption. updateMessageCount redraws
     * it whenever notificationBadge's count changes.
     */
    private CountBadgeDrawable notificationBadge;
    private ImageView notificationIcon;

    /**
     * These flags mirror whether the fans and props red dots are showing, so the tile click
     * handlers can decide whether to tell the presenter to mark items read without inspecting the
     * views.
     */
    private boolean fansPointVisible;
    private boolean propPointVisible;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_home;
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below uses toolbar and the bound fields, so both must be ready by the time
        // super.onCreate returns.
        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar_circle);
        // The badge starts with empty text over the notification icon. The colors are opaque ARGB
        // values: red background and white text.
        notificationBadge = new CountBadgeDrawable(this, "", R.drawable.ic_notification);
        notificationBadge.setBackgroundColor(0xFFFF0000);
        notificationBadge.setTextColor(0xFFFFFFFF);
        // The lambda reads the three unread counts when tapped, not when it is created, so it
        // always passes the latest values from updateMessageCount.
        notificationIcon = addIconOption(notificationBadge, (v) -> MessageActivity.start(this, unreadMessageCount, unreadNoticeCount, unreadLikeCount));

        // The presenter is created here, before onResume issues its first load calls.
        presenter = new MyHomePresenter(this);

        btnSignIn.setOnClickListener((view) -> SignInActivity.start(this));
        btnMyGuessing.setOnClickListener((view)->MyGuessActivity.start(this));
        btnMyOrders.setOnClickListener((view)->MyOrdersActivity.start(this, false));
        ivAvatar.setOnClickListener((view) -> ModifyDataActivity.start(this));
        rlMedalBanner.setOnClickListener((view) -> MyMedalActivity.start(this));
        rlCoin.setOnClickListener((view) -> MyDragonBeanActivity.start(this));
        rlTask.setOnClickListener((view) -> TaskRewardActivity.start(this));
        // The props screen is started first, and the presenter is asked to mark items read only
        // while the red dot is showing, so no call is made when nothing is flagged.
        rlProp.setOnClickListener((view) -> {
            MyPropsActivity.start(this);
            if (propPointVisible) {
                presenter.markAllRead();
            }
        });
        rlDynamic.setOnClickListener((view) -> MyDynamicsActivity.start(this));
        rlFollow.setOnClickListener((view) -> MyFollowsActivity.start(this));
        // The fans read-mark request is sent before the fans screen opens, and again only when the
        // dot is visible.
        rlFans.setOnClickListener((view) -> {
            if (fansPointVisible) {
                presenter.markFansRead();
            }
            MyFansActivity.start(this);
        });

        // Every ObservableScrollView shares the one static notifier as its listener.
        scrollView.setOnScrollStateChangeListener(ObservableScrollView.scrollStateNotifier);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every section is reloaded on each resume, so values changed on screens opened from here
        // show up when the user returns.
        presenter.loadUserInfo();
        presenter.loadSignInState();
        presenter.loadUnreadCounts();
        presenter.loadUserLevel();
        presenter.loadPropCount();
        presenter.loadMatchCount();
        presenter.loadTaskSummary();
        presenter.loadMedals();
        presenter.flushUserData();
        UserSession.getInstance().refreshUnreadCount();

        // The avatar is cropped to a circle; the default avatar shows while the image loads and
        // stays in place if loading fails.
        Picasso.with(this)
                .load(UserSession.getInstance().getAvatar())
                .transform(new CircleTransformation())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar);
        // TextUtils.isEmpty treats null and "" alike, so both the icon and the row are hidden
        // unless vQualify has text.
        ivAuthentication.setVisibility(TextUtils.isEmpty(UserSession.getInstance().getUser().vQualify) ? View.GONE : View.VISIBLE);
        llAuthentication.setVisibility(TextUtils.isEmpty(UserSession.getInstance().getUser().vQualify) ? View.GONE : View.VISIBLE);
        tvAuthentication.setText(UserSession.getInstance().getUser().vQualify);
        // The span covers the whole nickname, from 0 to its length. The null check keeps the plain
        // setText branch for users without a nickname.
        if (UserSession.getInstance().isOrangeNick() && UserSession.getInstance().getNickName() != null) {
            SpannableString ss = new SpannableString(UserSession.getInstance().getNickName());
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.special_nickname)), 0, UserSession.getInstance().getNickName().length(), 0);
            tvNickName.setText(ss);
        } else {
            tvNickName.setText(UserSession.getInstance().getNickName());
        }
        tvProvince.setText(UserSession.getInstance().getProvince());
        // One is added so the count starts at 1: a user created today gets daysSince 0 and sees 1.
        tvJoinDays.setText(String.format("加入中超联赛%d天", DateUtils.daysSince(UserSession.getInstance().getCreatedAt()) + 1));
        updateGenderIcon(UserSession.getInstance().getGender());
    }

    @Override
    public void onBackPressed() {
        // Bring the calling activity back to the front instead of finishing normally
        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            Intent intent = new Intent();
            intent.setComponent(callingActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the superclass teardown.
        presenter.detachView();
    }

    /**
     * TextUtils.equals is null-safe, so a null or any other gender string falls through to the
     * neutral icon.
     */
    private void updateGenderIcon(String gender) {
        if (TextUtils.equals(gender, "男")) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else if (TextUtils.equals(gender, "女")) {
            ivGender.setImageResource(R.drawable.ic_female);
        } else {
            ivGender.setImageResource(R.drawable.ic_male_or_female);
        }
    }

    /**
     * When event.flag is false, the three social counters show "--" instead of session values. The
     * club count and the badge are refreshed in both cases.
     */
    @Subscribe
    public void onEvent(FlagEvent event) {
        updateBadge();
        if (event.flag) {
            tvDynamicNum.setText(UserSession.getInstance().getTopicCount());
            tvFansNum.setText(UserSession.getInstance().getFansCount());
            tvFollowNum.setText(UserSession.getInstance().getFollowersCount());
        } else {
            tvDynamicNum.setText("--");
            tvFansNum.setText("--");
            tvFollowNum.setText("--");
        }
        tvClubNum.setText(UserSession.getInstance().getFlClubCount());
    }

    private void updateBadge() {
        BadgeCard badgeCard = UserSession.getInstance().getBadgeCard();
        // The badge shows only when all three checks pass: a card exists, icon2 is non-empty, and
        // invalidAt is still in the future. Otherwise it is removed from layout with GONE.
        if (badgeCard != null && !TextUtils.isEmpty(badgeCard.icon2) && DateUtils.isFutureTime(badgeCard.invalidAt)) {
            ivBadge.setVisibility(View.VISIBLE);
            Picasso.with(this).load(badgeCard.icon2).fit().into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The screen shows no loading indicator, so both loading callbacks are left empty.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * A load error shows its message as a toast and then closes the screen.
     */
    @Override
    public void onLoadError(String message) {
        showTextToast(message);
        finish();
    }

    @Override
    public void updateMessageCount(int messageCount, int noticeCount, int likeCount) {
        this.unreadMessageCount = messageCount;
        this.unreadNoticeCount = noticeCount;
        this.unreadLikeCount = likeCount;
        // The badge shows the sum of the three counts, for example 2 messages, 1 notice and 3
        // likes give 6.
        notificationBadge.setCount(unreadMessageCount + unreadNoticeCount + unreadLikeCount);
        // ImageView ignores setImageDrawable with the drawable it already holds. Clearing it first
        // forces the same badge instance to be set again and redrawn with the new count.
        notificationIcon.setImageDrawable(null);
        notificationIcon.setImageDrawable(notificationBadge);
        notificationIcon.requestLayout();
    }

    @Override
    public void showUserLevel(UserLevel userLevel) {
        // For level 3 named "X", the text reads "Lv3.X".
        tvUserLevel.setText(String.format("Lv%s.%s", userLevel.level, userLevel.name));
        // Multiplying before dividing keeps an integer percentage: 30 points toward 120 gives 3000
        // / 120 = 25.
        pbUserLevel.setProgress(userLevel.points * 100 / userLevel.nextLevelPoints);
        // The listener captures this userLevel and the label as it is when clicked, so the
        // experience screen gets the values from the most recent call.
        llUserLevel.setOnClickListener((view) -> UserExpActivity.start(this, tvUserLevel.getText(), userLevel.points,
                userLevel.nextLevelPoints));
    }

    @Override
    public void showFansPoint() {
        // The flag and the dot change together, which keeps the fans tile's read-mark check
        // consistent with what is on screen.
        fansPointVisible = true;
        ivFansPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFansPoint() {
        fansPointVisible = false;
        ivFansPoint.setVisibility(View.GONE);
    }

    @Override
    public void showCoinNum(String coinNum) {
        tvCoinNum.setText(coinNum);
    }

    @Override
    public void showTaskPoint() {
        // The task dot has no matching flag because the task tile's click handler does not depend
        // on it.
        ivTaskPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskPoint() {
        ivTaskPoint.setVisibility(View.GONE);
    }

    @Override
    public void showTaskProgress(int cur, int total) {
        // A cur of -1 shows "--"; otherwise the values are formatted as a fraction, for example 2
        // of 5 gives "2/5".
        if (cur != -1) {
            tvTaskNum.setText(String.format("%d/%d", cur, total));
        } else {
            tvTaskNum.setText("--");
        }
    }

    @Override
    public void showSignedIn() {
        // Only the label changes; the button keeps its listener and still opens the sign-in
        // screen.
        btnSignIn.setText("今日已签到");
    }

    @Override
    public void showSignInButton() {
        btnSignIn.setText("立即签到");
    }

    @Override
    public void showMedals(ArrayList<UserTask> badgeList) {
        // All three slots are first reset to the add icon with hidden labels, so a shorter list
        // than last time leaves no stale medal. Up to three entries are then filled in order, and
        // any beyond the third are not shown.
        Picasso.with(getApplicationContext()).load(R.drawable.ic_add_square).into(ivMedal0);
        Picasso.with(getApplicationContext()).load(R.drawable.ic_add_square).into(ivMedal1);
        Picasso.with(getApplicationContext()).load(R.drawable.ic_add_square).into(ivMedal2);
        tvMedal0.setVisibility(View.INVISIBLE);
        tvMedal1.setVisibility(View.INVISIBLE);
        tvMedal2.setVisibility(View.INVISIBLE);
        if (badgeList.size() > 0) {
            Picasso.with(getApplicationContext()).load(badgeList.get(0).icon).into(ivMedal0);
            tvMedal0.setVisibility(View.VISIBLE);
            tvMedal0.setText(badgeList.get(0).taskName);
        }
        if (badgeList.size() > 1) {
            Picasso.with(getApplicationContext()).load(badgeList.get(1).icon).into(ivMedal1);
            tvMedal1.setVisibility(View.VISIBLE);
            tvMedal1.setText(badgeList.get(1).taskName);
        }
        if (badgeList.size() > 2) {
            Picasso.with(getApplicationContext()).load(badgeList.get(2).icon).into(ivMedal2);
            tvMedal2.setVisibility(View.VISIBLE);
            tvMedal2.setText(badgeList.get(2).taskName);
        }
    }

    @Override
    public void showPropNum(String propNum) {
        tvPropNum.setText(propNum);
    }

    @Override
    public void showPropPoint() {
        // Like the fans flag, this flag and the dot change together and feed the props tile's
        // read-mark check.
        propPointVisible = true;
        ivPropPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePropPoint() {
        propPointVisible = false;
        ivPropPoint.setVisibility(View.GONE);
    }

    @Override
    public void showMatchNum(String matchNum) {
        // The match count is shown exactly as the presenter formatted it.
        tvMatchNum.setText(matchNum);
    }
}
