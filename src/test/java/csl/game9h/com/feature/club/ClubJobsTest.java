package csl.game9h.com.feature.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.feature.club.clubnews.ClubNewsFragment;
import csl.game9h.com.feature.club.coach.CoachDetailActivity;
import csl.game9h.com.feature.club.main.ClubActivity;
import csl.game9h.com.feature.club.schedule.ClubCslScheduleFragment;
import csl.game9h.com.feature.club.schedule.ClubScheduleFragment;
import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.feature.csldata.DataTestBase;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.fragment.clubdata.ClubDataFragment;
import csl.game9h.com.ui.fragment.clubdata.ClubPlayersFragment;
import csl.game9h.com.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The club list, a club's pages, following it, its players and its coach. */
public class ClubJobsTest extends DataTestBase {

    /**
     * Builds a VIEW intent carrying the club's link, so the screen is reached through intent
     * filters rather than by class name; one test checks that this resolution lands on
     * ClubDetailActivity.
     */
    private static Intent link(String clubId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("csl://club/" + clubId));
    }

    /** Opens a club by its link and waits for its header and pages. */
    private ClubDetailActivity openClub(String clubId, String name) {
        ClubDetailActivity club = start(ClubDetailActivity.class, link(clubId));
        // The header name is set only once the club reply is handled, so waiting on it proves the
        // load finished; the layout afterwards makes the pager create its page fragments before
        // fragment() looks for them.
        idleUntil(() -> name.equals(((TextView) club.findViewById(R.id.club_name_tv)).getText().toString()));
        layout(club);
        return club;
    }

    /** The club's squad tab (中超); waits for coach and players. */
    private RecyclerView squad(ClubDetailActivity club, int rows) {
        // listWith asserts the exact count, so rows must count the coach row as well as the
        // players: for club 136, 4 is the coach at row 0 and three players at rows 1 to 3.
        return listWith(fragment(club.getSupportFragmentManager(), ClubPlayersFragment.class).getView()
                .findViewById(R.id.rvPlayers), rows);
    }

    /**
     * Scans the store's users for the account whose nested user.userId matches and returns its
     * clubStars array, the clubs the server records that account as following.
     */
    private JsonArray accountStars(String userId) {
        for (JsonElement account : server.get().store().list("users")) {
            if (userId.equals(account.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString())) {
                return account.getAsJsonObject().getAsJsonArray("clubStars");
            }
        }
        // An id with no account fails the test at once, naming the id, instead of returning null.
        throw new AssertionError(userId);
    }

    @Test
    public void theClubListShowsTheLeaguesClubsAndOpensOneByItsLink() {
        ClubActivity clubs = openFromSideMenu(CslDataActivity.class, R.id.tvClubs, ClubActivity.class);
        // The id names a wrapper view, so find searches below it for the first RecyclerView.
        RecyclerView grid = find(clubs.findViewById(R.id.nsgRecyclerView), RecyclerView.class);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals("上海申花", text(row(grid, 0), R.id.tvName));
        assertEquals("北京国安", text(row(grid, 1), R.id.tvName));

        row(grid, 1).performClick();
        // The grid starts the detail screen by link, not by extra, so the club id 137 is read from
        // the data string.
        assertEquals("csl://club/137", nextStarted(ClubDetailActivity.class).getDataString());
    }

    @Test
    public void aSeasonWithoutClubsShowsTheErrorState() {
        // Switches the stored league year to a season the server has no clubs for, so the list
        // request cannot fill the grid.
        PrefUtils.setLeagueYear(app, "2019");
        ClubActivity clubs = start(ClubActivity.class, new Intent(app, ClubActivity.class));
        MultiStateView state = find(clubs.findViewById(R.id.nsgRecyclerView), MultiStateView.class);
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
    }

    @Test
    public void aClubLinkShowsHeaderNewsScheduleSquadAndIntroduction() {
        // Checks that the manifest's intent filter maps the club link to ClubDetailActivity.
        assertEquals(ClubDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(link("136"), 0).activityInfo.name);
        ClubDetailActivity club = openClub("136", "上海申花");
        assertEquals("Shanghai Shenhua", ((TextView) club.findViewById(R.id.club_enname_tv)).getText().toString());

        RecyclerView news = fragment(club.getSupportFragmentManager(), ClubNewsFragment.class).getView()
                .findViewById(R.id.recyclerView);
        idleUntil(() -> news.getAdapter() != null);
        assertEquals("申花主场迎来赛季首胜", text(row(news, 0), R.id.tvTitle));
        // The schedule page nests the league schedule in its own child fragment manager, so the
        // lookup goes two levels deep.
        RecyclerView schedule = fragment(fragment(club.getSupportFragmentManager(), ClubScheduleFragment.class)
                .getChildFragmentManager(), ClubCslScheduleFragment.class).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> schedule.getAdapter() != null);
        assertEquals("上海申花", text(row(schedule, 0), R.id.tvHomeName));
        assertEquals("天津权健", text(row(schedule, 1), R.id.tvHomeName));

        // coach first, then the players still at the club, by position
        RecyclerView players = squad(club, 4);
        assertEquals("周强", text(row(players, 0), R.id.tvName));
        assertEquals("陈晨", text(row(players, 3), R.id.tvName));
        ((ViewGroup) fragment(club.getSupportFragmentManager(), ClubPlayersFragment.class).getView()
                .findViewById(R.id.tabGroupLayout)).getChildAt(1).performClick();   // 预备队
        // The reserve tab refills the same RecyclerView, so the wait is on its count changing to
        // the reserve squad's single row.
        idleUntil(() -> players.getAdapter().getItemCount() == 1);
        assertEquals("赵阳", text(row(players, 0), R.id.tvName));

        WebView intro = fragment(club.getSupportFragmentManager(), ClubDataFragment.class).getView()
                .findViewById(R.id.webView);
        // The introduction page is a web page whose address is built from the club id.
        assertEquals("http://static.matchday-hub.example/h5/club/136.html", shadowOf(intro).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedClubScreenKeepsOneScheduleOfEachLeague() {
        // Built through a controller rather than start() so the same screen can be recreated
        // below.
        ActivityController<ClubDetailActivity> controller = Robolectric.buildActivity(ClubDetailActivity.class, link("136")).setup();
        // Waits until the league schedule child exists, so the recreation restores state that
        // already holds it.
        fragment(fragment(controller.get().getSupportFragmentManager(), ClubScheduleFragment.class)
                .getChildFragmentManager(), ClubCslScheduleFragment.class);

        controller.recreate();
        idle();
        ClubScheduleFragment schedule = fragment(controller.get().getSupportFragmentManager(), ClubScheduleFragment.class);
        idle();
        // After the restore and the schedule page's own setup, exactly one league schedule must be
        // present, with four children in all; a second copy would mean the page re-added a child
        // that was already restored.
        assertEquals(1, schedule.getChildFragmentManager().getFragments().stream()
                .filter(ClubCslScheduleFragment.class::isInstance).count());
        assertEquals(4, schedule.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void anUnknownClubShowsTheNetworkError() {
        // The id 999 is unknown to the server; the screen reports the failed load with the
        // network-error toast.
        start(ClubDetailActivity.class, link("999"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_message_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followNeedsALoginThenUnfollowsAndFollowsTheClub() throws Exception {
        // A controller is kept so pause and resume can stand for coming back from the login
        // screen.
        ActivityController<ClubDetailActivity> controller = Robolectric.buildActivity(ClubDetailActivity.class, link("136")).setup();
        TextView follow = controller.get().findViewById(R.id.club_right_tv);
        // Tapping follow while logged out starts the login screen instead of calling the server.
        follow.performClick();
        nextStarted(LoginActivity.class);

        loginByPhone("13800138000", "csl2018");   // already follows 136
        // On resume the screen reads the follow state again for the now logged-in account.
        controller.pause().resume();
        idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());

        Thread.sleep(1100);   // the button takes one tap a second
        follow.performClick();
        idleUntil(() -> "关注".equals(follow.getText().toString()));
        // The unfollow is checked on the server's stored account, not only on the button.
        assertFalse(accountStars("20001").contains(new JsonPrimitive("136")));

        Thread.sleep(1100);
        follow.performClick();
        idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(accountStars("20001").contains(new JsonPrimitive("136")));
    }

    @Test
    public void followingAClubTheServerDoesNotKnowShowsItsMessage() {
        loginByPhone("13900139000", "guoan1992");
        ClubDetailActivity club = start(ClubDetailActivity.class, link("999"));
        String loadError = club.getString(R.string.error_message_network);
        // The load must fail first, so the follow tap happens on a screen whose club reply has
        // already been handled.
        idleUntil(() -> loadError.equals(ShadowToast.getTextOfLatestToast()));
        TextView follow = club.findViewById(R.id.club_right_tv);
        follow.performClick();
        idleUntil(() -> "俱乐部不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("俱乐部不存在", ShadowToast.getTextOfLatestToast());
        // A rejected follow leaves the button unchanged, and the account still follows no club.
        assertEquals("关注", follow.getText().toString());
        assertEquals(0, accountStars("20002").size());
    }

    @Test
    public void aSquadRowOpensThePlayersProfileAndCareer() {
        ClubDetailActivity club = openClub("136", "上海申花");
        // Row 3 is the last player; the tap goes to the row's inner layout, club_player_rl.
        row(squad(club, 4), 3).findViewById(R.id.club_player_rl).performClick();

        // Robolectric only records the started intent, so it is replayed here to create the player
        // screen.
        ClubPlayerDetailActivity player = start(ClubPlayerDetailActivity.class, nextStarted(ClubPlayerDetailActivity.class));
        assertEquals("陈晨", ((TextView) player.findViewById(R.id.tvName)).getText().toString());
        assertEquals("前锋 - 9号", ((TextView) player.findViewById(R.id.tvPosition)).getText().toString());
        assertEquals("暂无数据", ((TextView) player.findViewById(R.id.tvHeight)).getText().toString());
        // Three career rows; row 0 is the latest season and row 2 an earlier club.
        RecyclerView career = listWith(player.findViewById(R.id.rvPlayerDetails), 3);
        assertEquals("2018", text(row(career, 0), R.id.tvItemYear));
        assertEquals("2/1", text(row(career, 0), R.id.tvItemCountAndLast));
        assertEquals("北京国安", text(row(career, 2), R.id.tvItemClubName));
    }

    @Test
    public void aPlayerAskedOfAnotherClubLeavesTheProfileEmpty() {
        // Asks club 137 for p1003, a player listed under club 136, through the static starter from
        // a bare host activity.
        ClubPlayerDetailActivity.startWithDefaultLeague(Robolectric.buildActivity(Activity.class).setup().get(), "137", "p1003");
        ClubPlayerDetailActivity player = start(ClubPlayerDetailActivity.class, nextStarted(ClubPlayerDetailActivity.class));
        // Waits until the details request reaches the server, then idles once more so its reply is
        // handled before the checks.
        idleUntil(() -> server.get().lastRequest("data/clubs/137/players/p1003/details") != null);
        idle();
        // The list never gets an adapter and the history request is never made: the screen stops
        // after the details reply.
        assertNull(((RecyclerView) player.findViewById(R.id.rvPlayerDetails)).getAdapter());
        assertNull(server.get().lastRequest("data/players/player-history"));
    }

    @Test
    public void theCoachRowOpensTheCoachsProfile() {
        ClubDetailActivity club = openClub("136", "上海申花");
        // Row 0 is the coach, and the same tap target opens the coach screen instead of the player
        // screen.
        row(squad(club, 4), 0).findViewById(R.id.club_player_rl).performClick();

        CoachDetailActivity coach = start(CoachDetailActivity.class, nextStarted(CoachDetailActivity.class));
        idleUntil(() -> "周强".equals(((TextView) coach.findViewById(R.id.tvName)).getText().toString()));
        assertEquals("年龄55", ((TextView) coach.findViewById(R.id.tvAge)).getText().toString());
        // Two history entries are added as child views of llHistory, not as list rows.
        assertEquals(2, ((LinearLayout) coach.findViewById(R.id.llHistory)).getChildCount());
        assertEquals("足协杯冠军x1", ((TextView) coach.findViewById(R.id.tvMatchName)).getText().toString());
    }

    @Test
    public void anUnknownCoachShowsTheNetworkError() {
        // Starts the coach screen for an id the server does not know, with null as the third
        // argument.
        CoachDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "no-such-coach", null);
        start(CoachDetailActivity.class, nextStarted(CoachDetailActivity.class));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_message_network), ShadowToast.getTextOfLatestToast());
    }
}
