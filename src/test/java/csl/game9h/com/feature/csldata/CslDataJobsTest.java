/*
 * These Robolectric tests cover the data screen's season and history pages and the referees
 * screen. openTab reaches the data screen once per test through the club screen's side menu and
 * keeps it in the data field, so later calls only switch the pager page and the inner tab.
 * pickInToolbarDialog drives the round or year wheel in the toolbar's dialog and confirms the
 * pick. The assertions read list rows, web view addresses, multi-state views and the query of the
 * last request the server recorded.
 */
package csl.game9h.com.feature.csldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.feature.club.main.ClubActivity;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.ui.activity.data.InfoFragment;
import csl.game9h.com.ui.activity.data.RefereesActivity2;
import csl.game9h.com.ui.activity.data.SuperviseFragment;

import kankan.wheel.widget.WheelView;

import org.junit.Test;

/** The data screen (season and history pages) and the referees screen. */
public class CslDataJobsTest extends DataTestBase {

    /**
     * Null until the first openTab; JUnit makes a new instance for each test, so each test opens
     * its own data screen.
     */
    private CslDataActivity data;

    /** 数据 from the side menu, then page 0 (赛季数据) or 1 (历史数据) and its tab 1 球员榜, 2 球队榜 or 3 年度奖项. */
    private Fragment openTab(int page, int tab) {
        if (data == null) {
            // Only the first call goes through the side menu; later calls reuse the open screen.
            data = openFromSideMenu(ClubActivity.class, R.id.tvHistoryData, CslDataActivity.class);
        }
        ((ViewPager) data.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Laying out after the page switch makes the pager create that page's host fragment before
        // it is looked up.
        layout(data);
        Fragment host = page == 0 ? fragment(data.getSupportFragmentManager(), SeasonDataFragment.class)
                : fragment(data.getSupportFragmentManager(), HistoryDataFragment.class);
        ((ViewGroup) host.getView().findViewById(R.id.tabGroupLayout)).getChildAt(tab).performClick();
        // The tab tap replaces the fragment in flFragmentContainer; a second layout gives the new
        // fragment its view before it is returned.
        layout(data);
        return host.getChildFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /** Taps the toolbar's round/year button, moves the wheel to index and confirms; returns the item it opened on. */
    private String pickInToolbarDialog(String tag, int index) {
        ((ViewGroup) data.findViewById(R.id.llOptions)).getChildAt(0).performClick();
        idle();
        // The tag tells the dialogs apart: "chooseRound" for rounds, "chooseYear" for years.
        DialogFragment dialog = (DialogFragment) data.getSupportFragmentManager().findFragmentByTag(tag);
        WheelView wheel = dialog.getView().findViewById(R.id.wvYear);
        String opened = "";
        // Reads the selected child before moving, so the caller can check which item the dialog
        // opened on; it stays empty if no child is selected.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i).isSelected()) {
                opened = ((TextView) wheel.getChildAt(i)).getText().toString();
            }
        }
        // The index is a position on the wheel, not a round or year value.
        wheel.setCurrentItem(index);
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        idle();
        return opened;
    }

    @Test
    public void aRoundAndAnEarlierSeasonPickedInTheToolbarReloadTheRanking() {
        RecyclerView season = listWith(openTab(0, 2).getView().findViewById(R.id.recyclerView), 2);
        assertEquals("上海申花", text(row(season, 0), R.id.tvClubName));
        // The round/year options are shown on ranking tabs.
        assertTrue(data.findViewById(R.id.llOptions).isShown());

        pickInToolbarDialog("chooseRound", 2);
        idleUntil(() -> "北京国安".equals(text(row(season, 0), R.id.tvClubName)));
        assertEquals("3", text(row(season, 0), R.id.tvCount));
        // The picked wheel index 2 goes to the server as round=2 on the 2018 clubs request.
        assertEquals("2", server.get().lastRequest("data/stat/2018/clubs").query("round"));

        Fragment history = openTab(1, 2);
        RecyclerView past = listWith(history.getView().findViewById(R.id.recyclerView), 2);
        // The history page first shows its own season's ranking, before any year is picked.
        assertEquals("52", text(row(past, 0), R.id.tvCount));
        // the year wheel opens on the season shown (2017); no stats were kept for 2016
        assertEquals("2017", pickInToolbarDialog("chooseYear", 2016 - 2004));
        MultiStateView state = history.getView().findViewById(R.id.multiStateView);
        // A year with no stats ends in the empty state, not the error state.
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
    }

    @Test
    public void clubRankingByAnotherStatTypeChangesOrderAndHeaders() {
        View clubs = openTab(0, 2).getView();
        RecyclerView list = listWith(clubs.findViewById(R.id.recyclerView), 2);
        RecyclerView types = clubs.findViewById(R.id.rvTypes);
        row(types, 2).performClick();   // 射门
        // The list is refilled in place, so the wait is on the first row's count changing.
        idleUntil(() -> "24".equals(text(row(list, 0), R.id.tvCount)));
        assertEquals("北京国安", text(row(list, 0), R.id.tvClubName));
        // The first tvCount under the page, outside the rows, is the column header; it takes the
        // picked type's name.
        assertEquals("射门", text(clubs, R.id.tvCount));
    }

    @Test
    public void playerRankingByStatTypeAndARowOpensThePlayer() {
        View players = openTab(0, 1).getView();
        // two players, then the data-source footer
        RecyclerView list = listWith(players.findViewById(R.id.recyclerView), 3);
        assertEquals("刘洋", text(row(list, 0), R.id.tvPlayerName));
        assertEquals("4", text(row(list, 0), R.id.tvCount));
        assertEquals("数据来源：Amisco", ((TextView) row(list, 2)).getText().toString());

        row(players.findViewById(R.id.rvTypes), 1).performClick();   // 助攻
        idleUntil(() -> "陈晨".equals(text(row(list, 0), R.id.tvPlayerName)));
        assertEquals("上海申花", text(row(list, 0), R.id.tvClubName));

        row(list, 0).performClick();
        // A player row starts the player screen with the player's id in the "extra_player_id"
        // extra.
        assertEquals("p1003", nextStarted(ClubPlayerDetailActivity.class).getStringExtra("extra_player_id"));
    }

    @Test
    public void theAwardsPageShowsTheSeasonAndAPickedYearWithoutAPageShowsEmpty() {
        View season = openTab(0, 3).getView();
        idleUntil(() -> season.findViewById(R.id.webView).isShown());
        assertFalse(data.findViewById(R.id.llOptions).isShown());   // no round to pick for the awards
        // The season awards page is a web page whose address carries the season year.
        assertEquals("http://static.matchday-hub.example/h5/best/2018.html",
                shadowOf((WebView) season.findViewById(R.id.webView)).getLastLoadedUrl());

        View history = openTab(1, 3).getView();
        WebView page = history.findViewById(R.id.webView);
        idleUntil(() -> page.isShown());
        assertEquals("http://static.matchday-hub.example/h5/best/2017.html", shadowOf(page).getLastLoadedUrl());
        pickInToolbarDialog("chooseYear", 2016 - 2004);
        // A year without an awards page hides the web view and shows tvEmptyData instead.
        idleUntil(() -> history.findViewById(R.id.tvEmptyData).isShown());
        assertTrue(history.findViewById(R.id.tvEmptyData).isShown());
        assertFalse(page.isShown());
    }

    @Test
    public void refereesShowTheSupervisionPageAndTheRefereeList() {
        RefereesActivity2 referees = openFromSideMenu(ClubActivity.class, R.id.tvReferee, RefereesActivity2.class);
        WebView supervise = fragment(referees.getSupportFragmentManager(), SuperviseFragment.class)
                .getView().findViewById(R.id.wb_supervise);
        // Page 0 of the referees screen is the supervision web page.
        assertEquals("https://league.example/info-referee/info-referee.html", shadowOf(supervise).getLastLoadedUrl());

        ((ViewPager) referees.findViewById(R.id.viewPager)).setCurrentItem(1);
        layout(referees);
        // Page 1 is created only after the pager moves to it and the screen is laid out; its list
        // holds three referees.
        RecyclerView list = listWith(fragment(referees.getSupportFragmentManager(), InfoFragment.class).getView()
                .findViewById(R.id.recyclerView), 3);
        assertEquals("1", text(row(list, 0), R.id.tvPosition));
        assertEquals("张立", text(row(list, 0), R.id.tvName));
        assertEquals("国际级", text(row(list, 0), R.id.tvLevel));
    }
}
