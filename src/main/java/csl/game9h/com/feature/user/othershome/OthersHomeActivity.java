/*
 * Shows another user's profile page: header details, level, up to three medals, a follow toggle
 * and a three-tab pager of that user's posts, followings and fans. start sends the current user to
 * MyHomeActivity instead. onCreate reads the user id from the intent, creates OthersHomePresenter
 * and asks it for the user, level and medals, and the presenter answers through the OthersHomeView
 * methods here. followState holds the current follow label and decides whether the toolbar button
 * follows or unfollows; the set*Followed callbacks keep it and the icon in step. The pager adapter
 * is installed only once showUser has run.
 */
package csl.game9h.com.feature.user.othershome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.feature.user.mymedal.MedalDetailDialog;
import csl.game9h.com.feature.user.othershome.othersdynamic.OthersDynamicFragment;
import csl.game9h.com.feature.user.othershome.othersfollow.OthersFansFragment;
import csl.game9h.com.feature.user.othershome.othersfollow.OthersFollowFragment;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.image.CircleTransformation;

import java.util.ArrayList;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class OthersHomeActivity extends SlidingMenuActivity implements OthersHomeView {

    /**
     * Text colors for the selected and unselected tabs, applied by updateTabColors.
     */
    private static final int colorActive = Color.parseColor("#fe6c46");
    private static final int colorInactive = Color.parseColor("#aaaaaa");
    private OthersHomePresenter presenter;
    /**
     * The view fields are package-visible because OthersHomeActivity$$ViewBinder assigns and
     * clears them by name.
     */
    @Bind(R.id.pbUserLevel)
    ProgressBar pbUserLevel;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tvDynamic)
    TextView tvDynamic;
    @Bind(R.id.tvFollow)
    TextView tvFollow;
    @Bind(R.id.tvFans)
    TextView tvFans;
    @Bind(R.id.tvNickName)
    TextView tvNickName;
    @Bind(R.id.tvProvince)
    TextView tvProvince;
    @Bind(R.id.tvJoinDays)
    TextView tvJoinDays;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.ivGender)
    ImageView ivGender;
    @Bind(R.id.ivAuthentication)
    ImageView ivAuthentication;
    @Bind(R.id.tvUserLevel)
    TextView tvUserLevel;
    @Bind(R.id.ivMedal0)
    ImageView ivMedal0;
    @Bind(R.id.ivMedal1)
    ImageView ivMedal1;
    @Bind(R.id.ivMedal2)
    ImageView ivMedal2;
    @Bind(R.id.llAuthentication)
    LinearLayout llAuthentication;
    @Bind(R.id.tvAuthentication)
    TextView tvAuthentication;
    @Bind(R.id.ivBadge)
    ImageView ivBadge;

    /**
     * Id of the profile being shown, taken from the extra_user_id intent extra and passed to the
     * presenter and to every pager fragment.
     */
    private String userId;
    /**
     * Toolbar icon returned by addIconOption; its image shows the current follow state.
     */
    private ImageView followButton;

    /**
     * Current follow label: 关注 means not followed, so a tap follows; any other value, such as 已关注
     * or 已互相关注, makes a tap unfollow.
     */
    private String followState;

    /**
     * Opens a profile for userId. When it equals the logged-in user's id, MyHomeActivity opens
     * instead and no id is passed. userId must be non-null, since equals is called on it.
     */
    public static void start(Context context, String userId) {

        if (userId.equals(UserSession.getInstance().getUserId())){
            context.startActivity(new Intent(context, MyHomeActivity.class));
        } else {
            Intent intent = new Intent(context, OthersHomeActivity.class);
            intent.putExtra("extra_user_id", userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_others_home2;
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("extra_user_id");
        // A missing or empty id closes the screen at once. The early return also skips creating
        // the presenter, which is why onDestroy checks it for null.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        // Start as not followed; the status check in onResume then corrects the icon and label for
        // a logged-in viewer.
        followState = "关注";

        // toggles following; requires the user to be logged in
        followButton = addIconOption(R.drawable.ic_follow, pair -> UserSession.getInstance().login(this, () -> {
            // The branch is chosen when the tap's login callback runs, so it uses followState as
            // it is at that moment.
            if (TextUtils.equals("关注", followState)){
                presenter.follow(userId);
            } else {
                presenter.unfollow(userId);
            }

        }));

        // The three loads run independently, and each reports back through its own view method, so
        // they may finish in any order.
        presenter = new OthersHomePresenter(this);
        presenter.loadUser(userId);
        presenter.loadUserLevel(userId);
        presenter.loadMedals(userId);

        // Keeps all three tab pages alive, one selected plus two off screen, so switching tabs
        // does not recreate the fragments.
        viewPager.setOffscreenPageLimit(2);
        // Swipes recolor the tabs through onPageSelected, while the tab taps below recolor
        // directly and then move the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });

        tvDynamic.setOnClickListener(view -> {
            updateTabColors(0);
            viewPager.setCurrentItem(0);
        });

        tvFollow.setOnClickListener(view -> {
            updateTabColors(1);
            viewPager.setCurrentItem(1);

        });

        tvFans.setOnClickListener(view -> {
            updateTabColors(2);
            viewPager.setCurrentItem(2);
        });
    }

    /**
     * Colors the tab at selectTab (0 posts, 1 followings, 2 fans) active and the other two
     * inactive; any other value leaves the colors unchanged.
     */
    private void updateTabColors(int selectTab) {
        if (selectTab == 0) {
            tvDynamic.setTextColor(colorActive);
            tvFollow.setTextColor(colorInactive);
            tvFans.setTextColor(colorInactive);
        } else if (selectTab == 1) {
            tvDynamic.setTextColor(colorInactive);
            tvFollow.setTextColor(colorActive);
            tvFans.setTextColor(colorInactive);
        } else if (selectTab == 2) {
            tvDynamic.setTextColor(colorInactive);
            tvFollow.setTextColor(colorInactive);
            tvFans.setTextColor(colorActive);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the follow icon is
        // refreshed after returning from another screen.
        presenter.checkFollowStatus(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate returned early for a missing id.
        if (presenter != null){
            presenter.detachView();
        }
    }

    /**
     * This screen has no refresh indicator, so the call does nothing.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }


    @Override
    public void showUser(User user) {
        // The avatar is cropped to a circle, and the default avatar shows while it loads and if
        // loading fails.
        Picasso.with(getApplicationContext()).load(user.avatar).transform(new CircleTransformation()).fit().placeholder(R.drawable.ic_default_avatar).error(
                R.drawable.ic_default_avatar).into(ivAvatar);
        // orangeNick equal to 1 colors the whole nickname with special_nickname; an empty nickname
        // always takes the plain branch.
        if (user.orangeNick == 1 && !TextUtils.isEmpty(user.nickName)) {
            SpannableString spannableString = new SpannableString(user.nickName);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.special_nickname)), 0,
                    user.nickName.length(),
                    0);
            tvNickName.setText(spannableString);
        } else {
            tvNickName.setText(user.nickName);
        }

        tvProvince.setText(user.province);

        // One is added to the result of daysSince, so a result of 0 is shown as day 1.
        tvJoinDays.setText(String.format("加入中超联赛%d天", DateUtils.daysSince(user.createdAt) + 1));

        // The authentication icon and row both hide when vQualify is empty; otherwise
        // tvAuthentication shows its text.
        ivAuthentication.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);
        llAuthentication.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);
        tvAuthentication.setText(user.vQualify);

        // Any gender string other than the two matched ones, including null, gets the neutral
        // icon.
        if (TextUtils.equals(user.gender, "男")) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else if (TextUtils.equals(user.gender, "女")) {
            ivGender.setImageResource(R.drawable.ic_female);
        } else {
            ivGender.setImageResource(R.drawable.ic_male_or_female);
        }

        BadgeCard badgeCard = user.badgeCard;
        // The badge shows only when a badge card exists, has an icon2 URL, and its invalidAt time
        // is still in the future.
        if (badgeCard != null && !TextUtils.isEmpty(badgeCard.icon2) && DateUtils.isFutureTime(badgeCard.invalidAt)) {
            ivBadge.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(badgeCard.icon2).fit().into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        // Empty or null counts display as 0, so each span below covers at least one character.
        String topicCount = TextUtils.isEmpty(user.topicCount) ? "0" : user.topicCount;
        String followers = TextUtils.isEmpty(user.followers) ? "0" : user.followers;
        String fansCount = TextUtils.isEmpty(user.fansCount) ? "0" : user.fansCount;

        SpannableString topicSpan = new SpannableString(String.format("%s 动态", topicCount));
        SpannableString followSpan = new SpannableString(String.format("%s 关注", followers));
        SpannableString fansSpan = new SpannableString(String.format("%s 粉丝", fansCount));

        // Each text gets its own span objects, because one span instance is attached to only one
        // text. The size 18 is in dip because the second argument is true.
        AbsoluteSizeSpan topicSize = new AbsoluteSizeSpan(18, true);
        StyleSpan topicBold = new StyleSpan(Typeface.BOLD);

        AbsoluteSizeSpan followSize = new AbsoluteSizeSpan(18, true);
        StyleSpan followBold = new StyleSpan(Typeface.BOLD);

        AbsoluteSizeSpan fansSize = new AbsoluteSizeSpan(18, true);
        StyleSpan fansBold = new StyleSpan(Typeface.BOLD);

        // Only the leading number is enlarged and bolded. For topicCount "12", the span covers
        // indices 0 to 2 of "12 动态" and leaves the label in normal style.
        topicSpan.setSpan(topicSize, 0, topicCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        topicSpan.setSpan(topicBold, 0, topicCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        followSpan.setSpan(followSize, 0, followers.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        followSpan.setSpan(followBold, 0, followers.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        fansSpan.setSpan(fansSize, 0, fansCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fansSpan.setSpan(fansBold, 0, fansCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvDynamic.setText(topicSpan);
        tvFollow.setText(followSpan);
        tvFans.setText(fansSpan);

        // The adapter is set each time showUser runs; its fragments are built from userId, not
        // from this user object.
        viewPager.setAdapter(new OthersHomePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void showErrorAndFinish(String msg) {
        // Reached when the user request fails on the server side; the toast is shown before the
        // screen closes.
        showTextToast(msg);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        showTextToast(msg);
    }

    @Override
    public void showUserLevel(UserLevel userLevel) {
        // Joins level and name, so level 3 with name X shows "Lv3.X".
        tvUserLevel.setText(String.format("Lv%s.%s", userLevel.level, userLevel.name));
        try {
            // percent is read as a fraction, so "0.45" gives a progress of 45. A null or
            // non-numeric value throws, is only logged, and leaves the bar as it was.
            int progress = (int) (Float.valueOf(userLevel.percent) * 100);
            pbUserLevel.setProgress(progress);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void setFollowedEachOther() {
        // Each set* method updates the icon and followState together, so the next tap picks the
        // right action.
        followButton.setImageResource(R.drawable.ic_follow_already_eachother);
        followState = "已互相关注";
    }

    @Override
    public void setFollowed() {
        followButton.setImageResource(R.drawable.ic_follow_already);
        followState = "已关注";
    }

    @Override
    public void setUnfollowed() {
        followButton.setImageResource(R.drawable.ic_follow);
        followState = "关注";
    }

    @Override
    public void showMedals(ArrayList<UserTask> medals) {

        // Up to three medals are shown, one per slot in list order. Slots beyond the list size
        // keep their layout visibility, and any medals after the third are ignored.
        if (!medals.isEmpty()) {
            ivMedal0.setVisibility(View.VISIBLE);
            final UserTask userTask = medals.get(0);
            Picasso.with(getApplicationContext()).load(userTask.icon).into(ivMedal0);
            // The lambda captures this slot's task, so a tap opens the detail dialog for that
            // medal.
            ivMedal0.setOnClickListener(view -> MedalDetailDialog.newInstance(userTask.icon, userTask.taskName, userTask.requirement,
                    userTask.getTime).show(getSupportFragmentManager(), "MedalDetail"));
        }

        if (medals.size() > 1) {
            ivMedal1.setVisibility(View.VISIBLE);
            final UserTask userTask = medals.get(1);
            Picasso.with(getApplicationContext()).load(userTask.icon).into(ivMedal1);
            ivMedal1.setOnClickListener(view -> MedalDetailDialog.newInstance(userTask.icon, userTask.taskName, userTask.requirement,
                    userTask.getTime).show(getSupportFragmentManager(), "MedalDetail"));
        }

        if (medals.size() > 2) {
            ivMedal2.setVisibility(View.VISIBLE);
            final UserTask userTask = medals.get(2);
            Picasso.with(getApplicationContext()).load(userTask.icon).into(ivMedal2);
            ivMedal2.setOnClickListener(view -> MedalDetailDialog.newInstance(userTask.icon, userTask.taskName, userTask.requirement,
                    userTask.getTime).show(getSupportFragmentManager(), "MedalDetail"));
        }
    }

    /**
     * Three fixed pages, each created for userId: position 0 is posts, 1 is followings, and any
     * other position is fans.
     */
    private class OthersHomePagerAdapter extends FragmentPagerAdapter {

        OthersHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ?
                    OthersDynamicFragment.newInstance(userId) : position == 1 ? OthersFollowFragment.newInstance(userId) : OthersFansFragment.newInstance(userId);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
