/*
 * Robolectric tests of the ranking tabs on the CSL match screen and of the ACL points table, run
 * against the stub server. The tab helper starts one CslMatchActivity on first use and keeps it in
 * the screen field, so every tab a test asks for lives in the same activity and ViewPager. Tests
 * check row text and which club or player screen a tap opens. They also check the MultiStateView
 * states: error with a visible retry button while StubServer is stopped, empty for the 2019
 * season, and content after a retry or a pull.
 */
package csl.game9h.com.feature.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.csldata.DataTestBase;
import csl.game9h.com.feature.csldata.scorerank.ScoreRankFragment;
import csl.game9h.com.feature.match.acl.AclMatchActivity;
import csl.game9h.com.feature.match.acl.scorerank.AclScoreRankFragment;
import csl.game9h.com.feature.match.csl.main.AssistantRankFragment;
import csl.game9h.com.feature.match.csl.main.CardRankFragment;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.feature.match.csl.main.ShooterRankFragment;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.utils.PrefUtils;

import java.time.Duration;

import org.junit.Test;

import stub.server.StubServer;

/** The match screen's table, scorers, assists and cards tabs, and the ACL table. */
public class MatchRankingsTest extends DataTestBase {

    /**
     * Null until the first tab call; JUnit builds a new test instance for each test method, so no
     * screen is shared between tests.
     */
    private CslMatchActivity screen;

    /** The view of one tab of the CSL match screen. */
    private View tab(Class<? extends Fragment> type) {
        if (screen == null) {
            screen = start(CslMatchActivity.class, new Intent(app, CslMatchActivity.class));
        }
        // Only the first call starts the activity, and later calls look up other tab fragments in
        // its fragment manager.
        return fragment(screen.getSupportFragmentManager(), type).getView();
    }

    /**
     * Every ranking tab keeps its MultiStateView under the same id, so this one lookup serves all
     * of them.
     */
    private static MultiStateView state(View tab) {
        return tab.findViewById(R.id.multiStateView);
    }

    @Test
    public void theTableListsTotalHomeAndAwayAndOpensAClub() {
        // 4 clubs overall, then 3 at home and 3 away
        RecyclerView table = listWith(tab(ScoreRankFragment.class).findViewById(R.id.recyclerView), 10);
        // Rows 0 to 3 are the overall table, rows 4 to 6 the home table and rows 7 to 9 the away
        // table. So row 4 is the first home row, and row 7 shows the same club as row 0 with its
        // away points only, 1 against 4 overall.
        assertEquals("上海申花", text(row(table, 0), R.id.tvClubName));
        assertEquals("4", text(row(table, 0), R.id.tvPoints));
        assertEquals("3/2", text(row(table, 0), R.id.tvGoalConcede));
        assertEquals("北京国安", text(row(table, 4), R.id.tvClubName));
        assertEquals("上海申花", text(row(table, 7), R.id.tvClubName));
        assertEquals("1", text(row(table, 7), R.id.tvPoints));

        // Row 1 opens the club screen, and the club is named by the id at the end of the intent's
        // data link.
        row(table, 1).performClick();
        assertEquals("csl://club/137", nextStarted(ClubDetailActivity.class).getDataString());
    }

    @Test
    public void topScorersCountPenaltiesAndOpenThePlayer() {
        RecyclerView scorers = listWith(tab(ShooterRankFragment.class).findViewById(R.id.recyclerView), 3);
        assertEquals("刘洋", text(row(scorers, 0), R.id.tvPlayerName));
        // The count in parentheses is the penalties counted within the goals, so 4(1) is four
        // goals, one of them a penalty.
        assertEquals("4(1)", text(row(scorers, 0), R.id.tvGoalAssist));
        assertEquals("陈晨", text(row(scorers, 1), R.id.tvPlayerName));

        row(scorers, 0).performClick();
        Intent player = nextStarted(ClubPlayerDetailActivity.class);
        // The player screen gets the player id and the league id as extras; here the league is
        // csl.
        assertEquals("p2002", player.getStringExtra("extra_player_id"));
        assertEquals("csl", player.getStringExtra("extra_league_id"));
    }

    @Test
    public void inTheAclScreenAScorerOpensNoPlayer() {
        AclMatchActivity acl = start(AclMatchActivity.class, new Intent(app, AclMatchActivity.class));
        // The same ShooterRankFragment class is used inside the ACL screen, where it holds four
        // rows.
        RecyclerView scorers = listWith(fragment(acl.getSupportFragmentManager(), ShooterRankFragment.class).getView()
                .findViewById(R.id.recyclerView), 4);
        assertEquals("2(1)", text(row(scorers, 0), R.id.tvGoalAssist));
        row(scorers, 0).performClick();
        idle();
        // The looper is run to idle first, so a null here means the tap started no activity at
        // all, not merely one that was still pending.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoads() {
        // With the stub server down, the first load of the tab fails and the view moves to the
        // error state.
        StubServer.stop();
        View scorers = tab(ShooterRankFragment.class);
        idleUntil(() -> state(scorers).getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state(scorers).getViewState());
        assertTrue(scorers.findViewById(R.id.btnRetry).isShown());

        // The server is back before the retry tap, so the retry's load succeeds, and the retry
        // button is hidden once the content shows.
        StubServer.start();
        scorers.findViewById(R.id.btnRetry).performClick();
        listWith(scorers.findViewById(R.id.recyclerView), 3);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(scorers).getViewState());
        assertFalse(scorers.findViewById(R.id.btnRetry).isShown());
    }

    @Test
    public void theAssistsRankingOpensThePlayer() {
        RecyclerView assists = listWith(tab(AssistantRankFragment.class).findViewById(R.id.recyclerView), 3);
        assertEquals("王磊", text(row(assists, 0), R.id.tvPlayerName));
        assertEquals("2", text(row(assists, 0), R.id.tvGoalAssist));

        row(assists, 0).performClick();
        assertEquals("p1002", nextStarted(ClubPlayerDetailActivity.class).getStringExtra("extra_player_id"));
    }

    @Test
    public void theCardsRankingPutsRedCardsFirstAndOpensTheClub() {
        RecyclerView cards = listWith(tab(CardRankFragment.class).findViewById(R.id.recyclerView), 3);
        assertEquals("北京国安", text(row(cards, 0), R.id.tvClubName));
        assertEquals("1", text(row(cards, 0), R.id.tvRedCard));
        assertEquals("2", text(row(cards, 1), R.id.tvYellowCard));
        assertEquals("1", text(row(cards, 1), R.id.tvDoubleYCard));
        assertFalse(tab(CardRankFragment.class).findViewById(R.id.tvEmptyTip).isShown());

        row(cards, 1).performClick();
        assertEquals("csl://club/136", nextStarted(ClubDetailActivity.class).getDataString());
    }

    @Test
    public void afterAFailedFirstLoadAPullLoadsTheRanking() {
        StubServer.stop();
        // Both tabs start loading while the server is down, and the wait below requires both to
        // reach the error state before the server restarts.
        View cards = tab(CardRankFragment.class);
        View assists = tab(AssistantRankFragment.class);
        idleUntil(() -> state(cards).getViewState() == MultiStateView.VIEW_STATE_ERROR
                && state(assists).getViewState() == MultiStateView.VIEW_STATE_ERROR);
        StubServer.start();

        // screen is already set here because the tab calls above started it.
        ViewPager pages = screen.findViewById(R.id.viewPager);
        for (View page : new View[] {assists, cards}) {
            // In this pager, index 3 is the assists tab and index 4 the cards tab. Each page is
            // made current without a smooth scroll and the screen is laid out before its
            // pull-to-refresh frame is dragged.
            pages.setCurrentItem(page == cards ? 4 : 3, false);
            layout(screen);
            PtrCslFrameLayout frame = page.findViewById(R.id.ptrLayout);
            pull(screen, frame);
            listWith(page.findViewById(R.id.recyclerView), 3);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));   // the header's shortest spin
            assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(page).getViewState());
            // Once the one-second idle has passed, the frame must have stopped refreshing and the
            // tab must show its content.
            assertFalse(frame.isRefreshing());
        }
    }

    @Test
    public void aSeasonWithoutMatchesShowsEveryRankingEmpty() {
        // The 2019 season has no matches, so every ranking tab should show its empty view.
        PrefUtils.setLeagueYear(app, "2019");
        View cards = tab(CardRankFragment.class);
        // Each tab loads on its own, so the wait covers all four together. The scorers tab is
        // judged by its emptyLayout visibility rather than a MultiStateView state.
        idleUntil(() -> state(cards).getViewState() == MultiStateView.VIEW_STATE_EMPTY
                && state(tab(ScoreRankFragment.class)).getViewState() == MultiStateView.VIEW_STATE_EMPTY
                && state(tab(AssistantRankFragment.class)).getViewState() == MultiStateView.VIEW_STATE_EMPTY
                && tab(ShooterRankFragment.class).findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state(tab(ScoreRankFragment.class)).getViewState());
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state(tab(AssistantRankFragment.class)).getViewState());
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state(cards).getViewState());
        assertTrue(cards.findViewById(R.id.tvEmptyTip).isShown());
        assertEquals(View.VISIBLE, tab(ShooterRankFragment.class).findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void theAclTableShowsTheQualifierAndTheGroups() {
        AclMatchActivity acl = start(AclMatchActivity.class, new Intent(app, AclMatchActivity.class));
        View rank = fragment(acl.getSupportFragmentManager(), AclScoreRankFragment.class).getView();
        ViewGroup groups = rank.findViewById(R.id.llGroups);
        // The group holds four children: its header, the column titles and two club rows.
        idleUntil(() -> groups.getChildCount() == 4);
        // the group's header, its column titles, then one row a club
        assertEquals("小组赛-F组", ((TextView) groups.getChildAt(0)).getText().toString());
        assertEquals("上海申花", text(groups.getChildAt(2), R.id.tvClubName));
        // Child 2 is the first club row, and child 3 the second club, with 1 point.
        assertEquals("2/2", text(groups.getChildAt(2), R.id.tvInAndLost));
        assertEquals("1", text(groups.getChildAt(3), R.id.tvPoints));

        // The first child of llQualification is the qualifying match, with its score and title;
        // the finals label stays GONE for this data.
        View qualifier = ((ViewGroup) rank.findViewById(R.id.llQualification)).getChildAt(0);
        assertEquals("2:0", text(qualifier, R.id.tvScore));
        assertEquals("资格赛", text(qualifier, R.id.tvTitle));
        assertEquals(View.GONE, rank.findViewById(R.id.tvFinals).getVisibility());
    }

    @Test
    public void aSeasonWithoutTheAclShowsTheEmptyState() {
        // The ACL screen's season is set here through the static WebUrls.seasonYear, not through
        // PrefUtils as in the CSL tests.
        WebUrls.seasonYear = "2019";
        AclMatchActivity acl = start(AclMatchActivity.class, new Intent(app, AclMatchActivity.class));
        MultiStateView state = state(fragment(acl.getSupportFragmentManager(), AclScoreRankFragment.class).getView());
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
    }
}
