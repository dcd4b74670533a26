/*
 * Shows one match: a header with team logos, names, scores, status and audience, four detail tabs
 * in a pager, and a follow toggle. The match either arrives as a parcelable extra or is fetched by
 * id. The id comes from an extra or from the last two segments of a link's path. On both paths the
 * match is stored in the static match field before the pager adapter is created. Following first
 * goes through requireLogin, then follows or unfollows depending on the toggle's checked state,
 * and on success posts a FollowStateEvent carrying the list position.
 */
package csl.game9h.com.ui.activity.data;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.ActivityEvent;

import csl.game9h.com.adapter.matchdata.MatchDetailAdapter;
import csl.game9h.com.event.FollowStateEvent;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.util.StatusBarUtils;
import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.ic_home_iv)
    ImageView ic_home_iv;
    @Bind(R.id.ic_guest_iv)
    ImageView ic_guest_iv;
    @Bind(R.id.home_score_tv)
    TextView home_score_tv;
    @Bind(R.id.guest_scroe_tv)
    TextView guest_score_tv;
    @Bind(R.id.match_status_tv)
    TextView match_status_tv;
    @Bind(R.id.home_name_tv)
    TextView home_name_tv;
    @Bind(R.id.guest_name_tv)
    TextView guest_name_tv;
    @Bind(R.id.tvAudienceNum)
    TextView tvAudienceNum;
    @Bind(R.id.ivArrowBack)
    ImageView ivArrowBack;
    @Bind(R.id.ivFollow)
    CheckableImageView ivFollow;
    /**
     * Static, so it is shared by all instances: opening another detail screen replaces the match
     * seen by an earlier one.
     */
    public static MatchScheduleEntity.Match match;
    private String matchId;
    /**
     * Page to show once a fetched match arrives; used only on the fetch path.
     */
    private int startPage;
    /**
     * Set to false only when the match id had to be read from a link; back then also opens
     * MatchActivity.
     */
    private boolean fromInternalNav = true;
    /**
     * List position passed by the caller, -1 when absent, sent back in each FollowStateEvent.
     */
    private int position;

    ArrayList<MatchScheduleEntity.Match> matchList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the status bar adjustment below, which reads ivArrowBack and ivFollow.
        ButterKnife.bind(this);

        // With a translucent status bar, the back and follow icons get a top margin equal to the
        // bar's height; the casts require both views to sit in a FrameLayout.
        if (StatusBarUtils.isStatusBarTranslucent(this)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            ((FrameLayout.LayoutParams) ivArrowBack.getLayoutParams()).topMargin = statusBarHeight;
            ((FrameLayout.LayoutParams) ivFollow.getLayoutParams()).topMargin = statusBarHeight;
        }

        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setTabMode(1);
        tabLayout.addTab(tabLayout.newTab().setText("事件"));
        tabLayout.addTab(tabLayout.newTab().setText("阵容"));
        tabLayout.addTab(tabLayout.newTab().setText("统计"));
        tabLayout.addTab(tabLayout.newTab().setText("分析"));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectedListener(new MatchDetailTabSelectListener(this));

        match = getIntent().getParcelableExtra("match");
        // A passed-in match is shown at once at the pageNum page; otherwise the match is loaded by
        // id.
        if (match != null) {
            viewPager.setAdapter(new MatchDetailAdapter(getSupportFragmentManager()));
            viewPager.setCurrentItem(getIntent().getIntExtra("pageNum", 0));
            bindMatchInfo();
        } else {
            matchId = getIntent().getStringExtra("matchId");
            startPage = getIntent().getIntExtra("pageNum", 0);
            position = getIntent().getIntExtra("position", -1);
            // opened from a link: the match id and page come from the path
            if (TextUtils.isEmpty(matchId)) {
                fromInternalNav = false;
                // Needs a data URI with at least two path segments; for example, a path ending in
                // /123/after gives matchId "123" and, from the switch, page 2.
                List<String> pathSegments = getIntent().getData().getPathSegments();
                matchId = pathSegments.get(pathSegments.size() - 2);
                // "before" maps to page 1, "underway" to page 0 and "after" to page 2; any other
                // word keeps the pageNum extra's value, 0 by default.
                switch (pathSegments.get(pathSegments.size() - 1)) {
                    case "before":
                        startPage = 1;
                        break;
                    case "underway":
                        startPage = 0;
                        break;
                    case "after":
                        startPage = 2;
                        break;
                }
            }
            // With no id from either source nothing is fetched, and the pager stays without an
            // adapter.
            if (!TextUtils.isEmpty(matchId)) {
                // Results are delivered on the main thread, and bindToLifecycle ends the
                // subscription with the activity's lifecycle, so showMatch won't run on a
                // destroyed screen.
                ApiClient.getInstance().getMatchService().getMatchInfoByID(matchId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(
                                this::showMatch,
                                this::onLoadMatchError
                        );
            }
        }

    }

    /**
     * Stores the fetched match in the static field before the adapter is created, then jumps to
     * startPage and fills the header.
     */
    void showMatch(MatchScheduleEntity.Match loaded) {
        MatchDetailActivity.match = loaded;
        viewPager.setAdapter(new MatchDetailAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(startPage);
        bindMatchInfo();
    }

    void onLoadMatchError(Throwable error) {
        error.printStackTrace();
        showToast(R.string.error_message_network);
    }

    private void bindMatchInfo() {

        if (match != null) {
            updateFollowState();
            Picasso.with(this).load(match.homeClubLogo).placeholder(R.drawable.ic_default_csl_logo).error(R.drawable.ic_default_csl_logo).into(ic_home_iv);
            Picasso.with(this).load(match.guestClubLogo).placeholder(R.drawable.ic_default_csl_logo).error(R.drawable.ic_default_csl_logo).into(ic_guest_iv);
            home_name_tv.setText(match.homeClubName);
            guest_name_tv.setText(match.guestClubName);

            // An empty audience value hides the label; otherwise it reads, for example,
            // "现场观赛人数:25000".
            if (TextUtils.isEmpty(match.audiences)) {
                tvAudienceNum.setVisibility(View.GONE);
            } else {
                tvAudienceNum.setText(String.format(Locale.getDefault(), "现场观赛人数:%s", match.audiences));
            }
            showScores(match);
            // Registered only once a match exists, because the listener is added here.
            viewPager.addOnPageChangeListener(new MatchDetailPageChangeListener(this));
        }
    }

    /**
     * Status "1" is the state that showScores labels as finished. For every other status the
     * follow icon is shown and wired to onClick, and for a logged-in user the followed matches are
     * requested, with the result going to FollowingMatchesCallback.
     */
    private void updateFollowState() {
        // finished matches can't be followed
        if (!TextUtils.equals(match.matchStatus, "1")) {
            ivFollow.setVisibility(View.VISIBLE);
            ivFollow.setOnClickListener(this);

                if (UserSession.getInstance().isLoggedIn()) {
                    ApiClient.getInstance().getUserService().getFollowingMatches( UserSession.getInstance().getToken(), new FollowingMatchesCallback(this));
                }
        }
    }

    private void showScores(MatchScheduleEntity.Match match) {
        home_score_tv.setText(match.homeScore);
        guest_score_tv.setText(match.guestScore);
        // Codes 1, 2 and 3 map to finished, in progress and not started; a null or other code
        // leaves the status text unchanged.
        if (match.matchStatus != null) {
            switch (match.matchStatus) {
                case "1":
                    match_status_tv.setText("已结束");
                    break;
                case"2":
                    match_status_tv.setText("进行中");
                    break;
                case"3":
                    match_status_tv.setText("未开始");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After a link launch, back also starts MatchActivity with the "csl" league id, the same
        // intent that MatchActivity.start builds.
        if (!fromInternalNav) {
            Intent intent = new Intent(this, MatchActivity.class);
            intent.putExtra("leagueID", "csl");
            startActivity(intent);

        }
    }

    @OnClick(R.id.ivArrowBack)
    void onBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The follow work runs only from what requireLogin emits, so the login step always comes
        // first.
        UserSession.getInstance().requireLogin(this).subscribe(this::onFollowRequested);
    }

    /**
     * The toggle's current checked state picks the request: unchecked follows, sending matchId in
     * a map; checked unfollows by id. Both subscriptions end at DESTROY, and each handler
     * dismisses the loading indicator.
     */
    void onFollowRequested(Void aVoid) {
        showLoading();
        if (!ivFollow.isChecked()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("matchId", match.leagueMatchId);
            ApiClient.getInstance().getUserService().followMatch( UserSession.getInstance().getToken(), map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(
                            this::onFollowResponse,
                            this::onFollowError
                    );
        } else {
            ApiClient.getInstance().getUserService().unFollowMatch( UserSession.getInstance().getToken(), match.leagueMatchId)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnfollowResponse,
                            this::onUnfollowError);
        }
    }

    /**
     * Only a successful response checks the icon and posts the followed state with the list
     * position; otherwise the server message is shown and the icon keeps its state.
     */
    void onFollowResponse(HttpRespEntity httpRespEntity) {
        if (httpRespEntity.requestSuccess()) {
            ivFollow.setChecked(true);
            EventBus.getDefault().post(new FollowStateEvent(true,position));
            showMessage("您已关注本场比赛，将为您推送实时赛事最新动态");
        } else {
            showMessage(httpRespEntity.message);
        }
        dismissLoading();
    }

    /**
     * A failed request leaves the check state unchanged and only reports the error.
     */
    void onFollowError(Throwable error) {
        error.printStackTrace();
        showToast(R.string.error_message_network);
        dismissLoading();
    }

    /**
     * A successful response clears the check and posts the unfollow event with position. Otherwise
     * the server message is shown.
     */
    void onUnfollowResponse(HttpRespEntity httpRespEntity) {
        if (httpRespEntity.requestSuccess()) {
            ivFollow.setChecked(false);
            dismissLoading();
            EventBus.getDefault().post(new FollowStateEvent(false,position));
        } else {
            showMessage(httpRespEntity.message);
            dismissLoading();
        }
    }

    /**
     * As with following, a failure only reports the error and dismisses the loading indicator.
     */
    void onUnfollowError(Throwable error) {
        error.printStackTrace();
        showToast(R.string.error_message_network);
        dismissLoading();
    }

}
