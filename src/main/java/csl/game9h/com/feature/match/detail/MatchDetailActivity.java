/*
 * Shows one match: a header with club logos, names, score, status and attendance above four tabbed
 * pages, plus a follow toggle and TokTv features. onCreate takes the match from the parcelled
 * extra that start writes; for a deep link, it reads the id and starting tab from the URI instead.
 * It then binds the views and asks MatchDetailPresenter for the match and its follow state, which
 * come back through showMatch and setFollowed. Without a parcelled match, the header and pager are
 * built on the first showMatch, and each later call only refreshes the changing texts.
 */
package csl.game9h.com.feature.match.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.feature.dialog.QuitToktvDialog;
import csl.game9h.com.feature.match.detail.analysis.MatchAnalysisFragment;
import csl.game9h.com.feature.match.detail.event.MatchEventFragment;
import csl.game9h.com.feature.match.detail.lineup.MatchLineupFragment;
import csl.game9h.com.feature.match.detail.statistics.MatchStatisticsFragment;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.StatusBarUtils;
import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import tv.tok.TokTv;
import tv.tok.TokTvInjectedAuthHandler;
import tv.tok.TokTvSocialSelfieDataProvider;
import tv.tok.model.MatchInfo;

public class MatchDetailActivity extends BaseActivity implements MatchDetailView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so every view access must come
     * after that call.
     */
    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.llHome) LinearLayout llHome;
    @Bind(R.id.llGuest) LinearLayout llGuest;
    @Bind(R.id.ic_home_iv) ImageView ivHomeLogo;
    @Bind(R.id.ic_guest_iv) ImageView ivGuestLogo;
    @Bind(R.id.home_score_tv) TextView tvHomeScore;
    @Bind(R.id.guest_scroe_tv) TextView tvGuestScore;
    @Bind(R.id.match_status_tv) TextView tvMatchStatus;
    @Bind(R.id.home_name_tv) TextView tvHomeName;
    @Bind(R.id.guest_name_tv) TextView tvGuestName;
    @Bind(R.id.tvAudienceNum) TextView tvAudienceNum;
    @Bind(R.id.ivArrowBack) ImageView ivArrowBack;
    @Bind(R.id.ivFollow) CheckableImageView ivFollow;

    /**
     * Created in onCreate on every launch and detached in onDestroy.
     */
    private MatchDetailPresenter presenter;

    /**
     * Null after a deep-link launch until the first showMatch. The pager fragments and
     * selfieDataProvider read it at the moment they run.
     */
    private Match match;
    private String matchId;
    /**
     * Page to open, from 0 to 3 in the pager's order: events, lineup, statistics, analysis,
     * following the fragments that getItem creates.
     */
    private int tabIndex;
    /**
     * Set only for URI launches; onBackPressed uses it to rebuild the parent screen.
     */
    private boolean fromDeepLink;

    public static void start(Context context, Match match) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("extra_match", Parcels.wrap(match));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        match = Parcels.unwrap(getIntent().getParcelableExtra("extra_match"));

        // With no parcelled match, calcTabIndex returns 0, and the deep-link branch below replaces
        // that value from the URI.
        tabIndex = calcTabIndex();

        if (match == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // Uses the last two path segments: a path ending in /123/after gives matchId "123"
                // and tab 2. With fewer than two segments, get throws.
                List<String> paths = uri.getPathSegments();
                matchId = paths.get(paths.size() - 2);
                tabIndex = tabIndexFromStatus(paths.get(paths.size() - 1));
                fromDeepLink = true;
            }
        } else {
            matchId = match.leagueMatchId;
        }

        if (matchId == null) {
            finish();
        }

        ButterKnife.bind(this);
        adjustTopMargins();
        ivArrowBack.setOnClickListener(view -> onBackPressed());
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The pager and header are built here only when the match came with the intent; otherwise
        // showMatch builds them once the presenter delivers.
        if (match != null) {
            setupViewPager();
            bindMatchInfo();
        }

        presenter = new MatchDetailPresenter(this);
        // These are two independent requests: loadMatch answers through showMatch and
        // checkFollowed through setFollowed.
        presenter.loadMatch(matchId);
        presenter.checkFollowed(matchId);

        // Because this.match is already set by the time a page changes, the reload only refreshes
        // score, status and attendance in showMatch.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 切换页面时刷新比赛信息
                presenter.loadMatch(matchId);
            }
        });

        // The icon's checked state is read when the login callback runs and is passed to
        // toggleFollow, which unfollows when it is true and follows otherwise.
        ivFollow.setOnClickListener(v -> {
            UserSession.getInstance().login(this, () -> presenter.toggleFollow(matchId, ivFollow.isChecked()));
        });

        // TokTv receives the same lifecycle events as the activity: create here, then resume,
        // pause, activity results and destroy in the overrides.
        TokTv.onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TokTv.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TokTv.onActivityPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TokTv.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the page from the status and from the minutes DateUtils.minutesUntil returns for date
     * and time. For status 3, more than 10 minutes gives 3 and 1 to 9 minutes gives 1. For
     * negative minutes, status 2 gives 0 and status 1 gives 2. Everything else gives 3, including
     * status 3 at exactly 0 or 10 minutes and status 2 with positive minutes. Example: status 3
     * with 5 minutes yields tab 1.
     */
    private int calcTabIndex() {
        int tabIndex = 0;
        if (match != null) {
            // matchStatus：1 已结束，2 进行中
            int minutes = DateUtils.minutesUntil(match.date + " " + match.time);
            if (minutes > 10 && match.matchStatus == 3) {
                tabIndex = 3;
            } else if (minutes < 10 && minutes > 0 && match.matchStatus == 3) {
                tabIndex = 1;
            } else if (minutes < 0 && match.matchStatus == 2) {
                tabIndex = 0;
            } else if (minutes < 0 && match.matchStatus == 1) {
                tabIndex = 2;
            } else {
                tabIndex = 3;
            }
        }
        return tabIndex;
    }

    /**
     * Runs at most once per activity: onCreate calls it only when match is already set, and
     * showMatch only while it is still null. match must be set first, because getItem passes it to
     * each fragment. The offscreen limit equals the page count, so all four pages stay alive once
     * created.
     */
    private void setupViewPager() {
        MatchDetailPagerAdapter adapter = new MatchDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Only when StatusBarUtils.setTranslucentStatus reports success, the back and follow buttons
     * are moved down by the status bar height. Both layout params are cast to
     * FrameLayout.LayoutParams, so the parent of each button must be a FrameLayout.
     */
    private void adjustTopMargins() {
        boolean translucentStatusSet = StatusBarUtils.setTranslucentStatus(this);
        if (translucentStatusSet) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivArrowBack.getLayoutParams();
            lp.topMargin = statusHeight;
            lp = (FrameLayout.LayoutParams) ivFollow.getLayoutParams();
            lp.topMargin = statusHeight;
        }
    }

    /**
     * Maps the deep-link status segment: "before" gives 1, "after" gives 2, and "underway" or
     * anything else, null included, gives 0.
     */
    private int tabIndexFromStatus(String status) {
        int tabIndex = 0;
        if (!TextUtils.equals(status, "underway")) {
            if (TextUtils.equals(status, "before")) {
                tabIndex = 1;
            } else if (TextUtils.equals(status, "after")) {
                tabIndex = 2;
            }
        }
        return tabIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TokTv.onActivityDestroy(this);
        presenter.detachView();
    }

    /**
     * TokTv handles back first, and the code below runs only when it returns false. As the task's
     * only activity, the screen starts its declared parent stack instead of leaving the app. After
     * a deep link, it starts the parent intent with that intent's parents; otherwise back works
     * normally. The arrow button takes the same path.
     */
    @Override
    public void onBackPressed() {
        if (!TokTv.onActivityBackPressed(this)) {
            if (isTaskRoot()) {
                TaskStackBuilder.create(this).addParentStack(this).startActivities();
            } else if (fromDeepLink) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(NavUtils.getParentActivityIntent(this))
                        .startActivities();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showMatch(Match match) {
        // A first delivery, after a deep-link launch, stores the match and builds the header and
        // pager. Later deliveries update only the texts that change during a match, and leave the
        // logos, names and stored match as they were.
        if (this.match == null) {
            this.match = match;
            bindMatchInfo();
            setupViewPager();
        } else {
            tvHomeScore.setText(match.homeScore);
            tvGuestScore.setText(match.guestScore);
            // Uses the same status labels as bindMatchInfo (1 ended, 2 underway, anything else not
            // started), so change both together.
            tvMatchStatus.setText(match.matchStatus == 1 ? "已结束" : match.matchStatus == 2 ? "进行中" : "未开始");
            tvAudienceNum.setText(TextUtils.isEmpty(match.audiences) ? "" : String.format("现场观赛人数:%s", match.audiences));
        }

        // Runs on every showMatch, including each page-change reload, so TokTv's button, handler
        // and provider are set again each time.
        TokTv.setButtonVisibility(true);

        // 开放登录/注销能力
        TokTv.setInjectedAuthHandler(authHandler);
        TokTv.setSocialSelfieDataProvider(selfieDataProvider);
        TokTv.optOutLocationServices(this);
    }

    /***
     * 处理TokTv登录/注销
     * ***/
    private TokTvInjectedAuthHandler authHandler = new TokTvInjectedAuthHandler() {
        @Override
        public void onLoginActionRequested() {
            // CSL登录
            UserSession.getInstance().login(MatchDetailActivity.this, () -> {
                // 通知TokTv设置身份验证密钥（登录完成后调用）
                TokTv.setUserIdentity("access_token", UserSession.getInstance().getToken());
            });
        }

        @Override
        public void onLogoutActionRequested() {
            // CSL注销
            QuitToktvDialog.newInstance().setNickName(UserSession.getInstance().getNickName())
                    .setListener(() -> {
                        UserSession.getInstance().logout();
                    }).show(getSupportFragmentManager(), "QuitToktvDialog");
        }
    };

    /**
     * Builds TokTv's MatchInfo from the match field at call time; a date that fails to parse
     * leaves matchDateTime unset.
     */
    private TokTvSocialSelfieDataProvider selfieDataProvider = new TokTvSocialSelfieDataProvider() {
        @Override
        public MatchInfo getMatchInfo() {
            MatchInfo matchInfo = new MatchInfo();
            matchInfo.optaId = match.leagueMatchId;
            matchInfo.competition = match.roundName;
            matchInfo.matchday = match.date;
            matchInfo.stadium = match.stadium;
            try {
                matchInfo.matchDateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(match.date);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
            matchInfo.homeName = match.homeClubName;
            matchInfo.homeLogoURL = match.homeClubLogo;
            matchInfo.awayName = match.guestClubName;
            matchInfo.awayLogoURL = match.guestClubLogo;
            matchInfo.showScores = true;
            // If either score fails to parse, both become 0. For example, home "2" with guest ""
            // sets home to 2, then the guest parse throws and both are reset. A null score string
            // also throws NumberFormatException.
            try {
                matchInfo.homeScore = Integer.valueOf(match.homeScore);
                matchInfo.awayScore = Integer.valueOf(match.guestScore);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                matchInfo.homeScore = 0;
                matchInfo.awayScore = 0;
            }
            return matchInfo;
        }
    };

    /**
     * Fills the header from match and sets up follow visibility and club links; league ids are
     * compared with string resources. For leagues other than CSL, the follow icon keeps the
     * visibility it already had.
     */
    private void bindMatchInfo() {
        Picasso.with(getApplicationContext()).load(match.homeClubLogo).fit().into(ivHomeLogo);
        Picasso.with(getApplicationContext()).load(match.guestClubLogo).fit().into(ivGuestLogo);
        tvHomeName.setText(match.homeClubName);
        tvGuestName.setText(match.guestClubName);
        tvHomeScore.setText(match.homeScore);
        tvGuestScore.setText(match.guestScore);
        tvMatchStatus.setText(match.matchStatus == 1 ? "已结束" : match.matchStatus == 2 ? "进行中" : "未开始");
        tvAudienceNum.setText(TextUtils.isEmpty(match.audiences) ? "" : String.format("现场观赛人数:%s", match.audiences));

        // CSL已结束的比赛不能关注
        if (TextUtils.equals(match.leagueId, getString(R.string.match_csl_league_id))) {
            ivFollow.setVisibility(match.matchStatus == 1 ? View.GONE : View.VISIBLE);
        }
        // ACL和CSL，需要区分（ACL不能点击logo切换到相应的球队）
        if (!TextUtils.equals(match.leagueId, getString(R.string.match_acl_league_id))) {
            llHome.setOnClickListener(v -> ClubDetailActivity.launch(this, match.homeClubId));
            llGuest.setOnClickListener(v -> ClubDetailActivity.launch(this, match.guestClubId));
        }
    }

    @Override
    public void showMessage(String message) {
        showTextToast(message);
    }

    /**
     * The checked state set here is what the follow click listener later sends to toggleFollow.
     */
    @Override
    public void setFollowed(boolean hasFollowed) {
        ivFollow.setChecked(hasFollowed);
    }

    /**
     * Creates the four pages from the match field, in titles order. FragmentPagerAdapter keeps
     * created fragments, so getItem runs only for pages it doesn't hold yet.
     */
    private class MatchDetailPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"事件", "阵容", "统计", "分析"};

        MatchDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A position beyond 3 would get a blank Fragment, but getCount keeps the pager to
            // positions 0 through 3.
            return position == 0 ?
                    MatchEventFragment.newInstance(match) :
                    position == 1 ?
                            MatchLineupFragment.newInstance(match) :
                            position == 2 ?
                                    MatchStatisticsFragment.newInstance(match) :
                                    position == 3 ?
                                            MatchAnalysisFragment.newInstance(match) :
                                            new Fragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
