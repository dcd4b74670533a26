/*
 * Shows one club's header and tabbed pages, plus a follow button for the signed-in user. onCreate
 * binds the views, pads the header under a translucent status bar and reads the club id from the
 * intent's link. It then fetches the club, and bindClub fills the header and builds four tabs
 * linked both ways to a pager. Each onResume reloads the user's followed clubs to set the
 * following flag and its label. It also re-subscribes to clicks on the follow button, which call
 * followClub or unfollowClub by that same flag.
 */
package csl.game9h.com.ui.activity.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.clubdata.ClubDetailPagerAdapter;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.StatusBarUtils;
import csl.game9h.com.widget.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClubDetailActivity extends BaseActivity {
    @Bind(R.id.rlHead) RelativeLayout headLayout;
    @Bind(R.id.club_icon) ImageView ivIcon;
    @Bind(R.id.club_name_tv) TextView tvClubName;
    @Bind(R.id.club_enname_tv) TextView tvClubENName;
    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.club_right_tv) TextView tvRightBtn;

    /**
     * Set once in onCreate. bindClub uses it to choose a fixed logo and name, and the follow calls
     * use it.
     */
    private String clubId;
    /** The club last shown, for pages that read it from here. */
    public static Club club;

    public static void launch(Context context, String clubId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("csl://club/%s", clubId)));
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_club_detail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before headLayout and tabLayout are touched just below.
        ButterKnife.bind(this);

        // The header is pushed down by the status bar height only when the translucent status was
        // applied, so its content does not sit under the bar.
        if (StatusBarUtils.setTranslucentStatus(this)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            headLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        tabLayout.setBackgroundResource(0);

        // The id is the last segment of the link that launch builds: csl://club/{clubId}.
        clubId = getIntent().getData().getLastPathSegment();

        userManager = UserSession.getInstance();

        // The result is delivered on the main thread because bindClub writes to views. A null club
        // is dropped, so nothing is drawn. A stream error shows the network toast.
        RetrofitManager.getInstance()
                .getClubService()
                .getClub(clubId)
                .filter(club -> club != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindClub, throwable -> showToast(R.string.error_message_network));
    }

    /**
     * Holds the last list returned for the user; null until that request succeeds.
     */
    private List<Club> followingClubs;

    private UserSession userManager;
    /**
     * Starts false. loadFollowingClubs sets it from the list, and each successful follow or
     * unfollow flips it.
     */
    private boolean following;

    /**
     * The result lands in followingClubs later, on the main thread; the follow state and label are
     * set from it then. following keeps its old value while the list is null or empty.
     */
    private void loadFollowingClubs() {
        RetrofitManager.getInstance()
                .getUserApi()
                .getFollowingClubs(UserSession.getInstance().getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clubs -> {
                    followingClubs = clubs.clubs;
                    if (followingClubs != null && followingClubs.size() > 0) {
                        // The list is asked to contain a Club built from the id alone, so the
                        // match depends on how Club defines equals.
                        following = followingClubs.contains(new Club(clubId));
                    }
                    // Runs even for an empty list, so the label then shows the flag's earlier
                    // value.
                    tvRightBtn.setText(following ? "已关注" : "关注");
                });
    }

    private void bindClub(@NonNull Club club) {
        // The static copy is set before the pager and its pages are created.
        ClubDetailActivity.club = club;

        // The background goes to picassoTarget rather than an ImageView because it becomes the
        // header layout's background. It is sized to the screen width by 220 dp.
        Picasso.with(this)
                .load(club.bgImage)
                .placeholder(R.drawable.club_bg)
                .resize(DensityUtils.getScreenWidth(this), DensityUtils.dp2px(this, 220.0F))
                .into(picassoTarget);

        // Some clubs use a fixed logo instead of the one from the server
        if (clubId.equals("34")){
            Picasso.with(this).load("https://cdn.example/club-logo-34").fit().into(ivIcon);
        } else if (clubId.equals("9")) {
            Picasso.with(this).load(R.drawable.icon_club_09).fit().into(ivIcon);
        } else if (clubId.equals("12")) {
            Picasso.with(this).load(R.drawable.icon_club_12).fit().into(ivIcon);
        } else if (clubId.equals("6")) {
            Picasso.with(this).load(R.drawable.icon_club_06).fit().into(ivIcon);
        } else {
            // Any id not listed above, for example "5", uses the logo URL sent by the server.
            Picasso.with(this).load(club.logo).fit().into(ivIcon);
        }

        // Some clubs show a fixed name instead of the one from the server
        if (clubId.equals("12")){
            tvClubName.setText("重庆斯威");
        } else if (clubId.equals("13")){
            tvClubName.setText("天津泰达");
        } else if (clubId.equals("34")){
            tvClubName.setText("贵州恒丰");
        } else {
            tvClubName.setText(club.name);
        }

        // The English name always comes from the server, even for the ids whose name is fixed.
        tvClubENName.setText(club.enName);

        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are added in the order 0 to 3, and the tab listener passes a tab's position
        // straight to setCurrentItem, so tab order is page order.
        tabLayout.addTab(tabLayout.newTab()
                .setText("新闻"));
        tabLayout.addTab(tabLayout.newTab()
                .setText("赛程"));
        tabLayout.addTab(tabLayout.newTab()
                .setText("球员"));
        tabLayout.addTab(tabLayout.newTab()
                .setText("资料"));

        viewPager.setAdapter(new ClubDetailPagerAdapter(getSupportFragmentManager(), club));
        // This listener moves the tab indicator when the user swipes. The tab listener below moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With four pages, a limit of three keeps every page alive, so switching tabs never
        // recreates one.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Kept in a field because Picasso holds a Target only weakly; a local instance could be
     * collected before the image arrives.
     */
    private Target picassoTarget = new Target() {

        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            headLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    /**
     * Reached through the view binder's debouncing listener on the back arrow.
     */
    @OnClick(R.id.ivArrowBack) void back() {
        finish();
    }

    private void setupFollowButton() {
        // throttleFirst passes the first tap and drops the others within one second. The
        // subscription ends at PAUSE, and onResume calls this again, so one subscription is live
        // while the screen is in front.
        RxView.clicks(tvRightBtn)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(o -> {
            // A logged-out tap only starts login. The follow state is then loaded by the next
            // onResume.
            if (!UserSession.getInstance().isLoggedIn())
                UserSession.getInstance().login(this, null);
            else {
                if (following)
                    unfollowClub();
                else
                    followClub();
            }
        });
    }

    private void followClub() {
        Map<String, String> map = new HashMap<>();
        // The club id goes in the request body as the "clubId" entry.
        map.put("clubId", clubId);
        RetrofitManager.getInstance()
                .getUserApi()
                .starClub(UserSession.getInstance().getUserId(), map)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::dismissProgressDialog)
                .subscribe(response -> {
                    // The state changes only when the response reports success and carries data.
                    // Otherwise the server's message is shown and the flag and label stay as they
                    // were.
                    if (response.requestSuccess() && response.data != null) {
                        tvRightBtn.setText("已关注");
                        showTextToast("关注成功");
                        // Reached only when following was false, so the flip sets it to true,
                        // matching the label.
                        following = !following;
                    } else {
                        showTextToast(response.message);
                    }
                }, throwable -> showToast(R.string.error_message_network));
    }

    private void unfollowClub() {
        RetrofitManager.getInstance()
                .getUserApi()
                .unstarClub(UserSession.getInstance().getUserId(), clubId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::dismissProgressDialog)
                .subscribe(response -> {
                    // Each delivered response shows the success text and flips the flag back to
                    // false. Only a stream error leaves it unchanged.
                    showTextToast("取消关注成功");
                    tvRightBtn.setText("关注");
                    following = !following;
                }, throwable -> showToast(R.string.error_message_network));
    }

    /**
     * Recomputes the follow state each time the screen returns, for example after login. The list
     * is requested only when there is a user id.
     */
    @Override protected void onResume() {
        super.onResume();
        if (UserSession.getInstance().getUserId() != null) {
            loadFollowingClubs();
        }

        // Sets the label at once from the current flag; the request above may change it later,
        // when the list arrives.
        tvRightBtn.setText(following ? "已关注" : "关注");
        setupFollowButton();
    }
}
