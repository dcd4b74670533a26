/*
 * Robolectric tests that drive the CSL and ACL match screens against a stub server, then check
 * both what the screens show and what the server's store ends up holding. Most tests start an
 * activity, reach a fragment's RecyclerView through the support fragment manager and tap a row or
 * one of its views. They then either read the next started activity's intent or poll the store's
 * "users" list for the signed-in account's "matchStars". The follow and unfollow tests log in
 * first, and the refusal tests revoke the session token in the store before tapping. That makes
 * the server reject the unfollow, and the test checks that the star stays set both on screen and
 * in the store.
 */
package csl.game9h.com.feature.match;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collections;
import org.junit.Test;

import csl.game9h.com.feature.csldata.DataTestBase;
import com.kennyc.view.MultiStateView;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.match.acl.AclMatchActivity;
import csl.game9h.com.feature.match.acl.schedule.AclScheduleFragment;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.feature.match.csl.schedule.CslScheduleFragment;
import csl.game9h.com.feature.match.detail.MatchDetailActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

/** A league's schedule, following a match, its live stream or video, one match's page, the rules. */
public class MatchJobsTest extends DataTestBase {

    /** The CSL schedule page of the match screen, once it lists the season's four matches. */
    private RecyclerView cslSchedule() {
        // Each call goes through start again, so a test that calls cslSchedule twice reads rows
        // built from a second load rather than the rows it tapped before.
        CslMatchActivity screen = start(CslMatchActivity.class, new Intent(app, CslMatchActivity.class));
        return listWith(fragment(screen.getSupportFragmentManager(), CslScheduleFragment.class).getView()
                .findViewById(R.id.recyclerView), 4);
    }

    /**
     * Scans every stored account for the one whose nested user object carries this userId and
     * returns its matchStars array. Gson returns null when the member is absent, so callers test
     * for null before calling size.
     */
    private JsonArray matchStars(String userId) {
        for (JsonElement account : server.get().store().list("users")) {
            if (userId.equals(account.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString())) {
                return account.getAsJsonObject().getAsJsonArray("matchStars");
            }
        }
        // Reaching here means no stored account has this id, so the test fails with the id as its
        // message instead of returning null.
        throw new AssertionError(userId);
    }

    @Test
    public void theScheduleListsTheSeasonByRoundAndOpensAMatch() {
        RecyclerView schedule = cslSchedule();
        // Row 0 is a finished match with its score and status. Row 3 is still to be played, so its
        // status shows the kick-off time instead of a result.
        View first = row(schedule, 0);
        assertEquals("上海申花", text(first, R.id.tvHomeName));
        assertEquals("2", text(first, R.id.tvHomeScore));
        assertEquals("已结束", text(first, R.id.tvMatchStatus));
        assertEquals("开赛时间19:35", text(row(schedule, 3), R.id.tvMatchStatus));

        first.performClick();
        idle();
        // shadowNext pops the next intent the app started, so this checks that tapping the row led
        // to the match detail screen.
        assertEquals(MatchDetailActivity.class.getName(), shadowNext().getComponent().getClassName());
    }

    @Test
    public void aSeasonWithoutMatchesShowsTheEmptyState() {
        PrefUtils.setLeagueYear(app, "2019");
        CslMatchActivity screen = start(CslMatchActivity.class, new Intent(app, CslMatchActivity.class));
        MultiStateView state = find(fragment(screen.getSupportFragmentManager(), CslScheduleFragment.class).getView(),
                MultiStateView.class);
        // The empty state only appears after the schedule load finishes, so the test keeps running
        // the looper until it shows before asserting.
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
    }

    @Test
    public void followingAMatchIsKeptAndUnfollowingDropsIt() {
        loginByPhone("13800138000", "csl2018");
        // Row 3 is the upcoming match that offers a star; after the tap the store should hold its
        // id 5004 as this account's only star.
        row(cslSchedule(), 3).findViewById(R.id.ivFollowStar).performClick();
        // The null test comes first because before the first follow the account may have no
        // matchStars member at all.
        idleUntil(() -> matchStars("20001") != null && matchStars("20001").size() == 1);
        assertEquals("5004", matchStars("20001").get(0).getAsString());

        // The schedule is loaded again so the bottom label reflects the followed state read back
        // from the server; the second star tap on this row unfollows.
        View upcoming = row(cslSchedule(), 3);
        assertEquals("已关注比赛信息", text(upcoming, R.id.tvBottomInfo));
        upcoming.findViewById(R.id.ivFollowStar).performClick();
        idleUntil(() -> matchStars("20001").size() == 0);
        assertEquals(0, matchStars("20001").size());
    }

    @Test
    public void anUnfollowTheServerRefusesKeepsTheMatchFollowed() {
        loginByPhone("13800138000", "csl2018");
        row(cslSchedule(), 3).findViewById(R.id.ivFollowStar).performClick();
        idleUntil(() -> matchStars("20001") != null && matchStars("20001").size() == 1);

        // The schedule is taken while the session is still valid, so only the unfollow request
        // meets the revoked token.
        RecyclerView schedule = cslSchedule();
        server.get().store().revokeToken(UserSession.getInstance().getToken());   // the session ran out
        row(schedule, 3).findViewById(R.id.ivFollowStar).performClick();
        // Waiting for this toast is how the test knows the refused reply was handled; the checks
        // after it prove neither the row label nor the stored star count changed.
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注比赛信息", text(row(schedule, 3), R.id.tvBottomInfo));
        assertEquals(1, matchStars("20001").size());
    }

    @Test
    public void anUnfollowTheServerRefusesKeepsTheMatchPageFollowed() {
        loginByPhone("13800138000", "csl2018");
        // Follows match 5004 straight through the REST API, and blockingFirst waits for the reply,
        // so the detail page opens on a match that is already followed.
        RetrofitManager.getInstance().getUserApi()
                .starMatch("20001", Collections.singletonMap("matchId", "5004")).blockingFirst();
        MatchDetailActivity match = start(MatchDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://match/5004/before")));
        CheckableImageView follow = match.findViewById(R.id.ivFollow);
        idleUntil(() -> follow.isChecked());   // the page's own look-up finds the match followed

        server.get().store().revokeToken(UserSession.getInstance().getToken());   // the session ran out
        follow.performClick();
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follow.isChecked());
        assertEquals(1, matchStars("20001").size());
    }

    @Test
    public void aGuestWhoTapsTheStarMeetsTheLogin() {
        // No one is logged in here, so the star tap should go to LoginActivity; the store passes
        // if it has either no matchStars array or an empty one.
        row(cslSchedule(), 3).findViewById(R.id.ivFollowStar).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowNext().getComponent().getClassName());
        assertTrue(matchStars("20001") == null || matchStars("20001").size() == 0);
    }

    @Test
    public void aLiveMatchOffersItsBroadcastsAndAFinishedOneItsVideo() {
        AclMatchActivity acl = start(AclMatchActivity.class, new Intent(app, AclMatchActivity.class));
        // In the ACL schedule, row 2 is the live match and row 1 the finished one.
        RecyclerView schedule = listWith(fragment(acl.getSupportFragmentManager(), AclScheduleFragment.class).getView()
                .findViewById(R.id.recyclerView), 3);
        // Tapping the live row's bottom info opens the dialog tagged ChooseLiveDialog; its llItems
        // holds one child per broadcast, and the third is the web stream.
        row(schedule, 2).findViewById(R.id.tvBottomInfo).performClick();
        idle();
        ViewGroup casts = ((DialogFragment) acl.getSupportFragmentManager().findFragmentByTag("ChooseLiveDialog"))
                .getView().findViewById(R.id.llItems);
        assertEquals("网络直播", ((TextView) casts.getChildAt(2)).getText().toString());
        casts.getChildAt(2).performClick();
        // The browser intent carries the stream's address and the page title in the extra_url and
        // extra_title extras.
        Intent live = nextStarted(BrowserActivity.class);
        assertEquals("http://live.matchday-hub.example/5302/web", live.getStringExtra("extra_url"));
        assertEquals("视频直播", live.getStringExtra("extra_title"));

        // The finished row's bottom info opens the browser straight on the match video, with no
        // dialog in between.
        row(schedule, 1).findViewById(R.id.tvBottomInfo).performClick();
        assertEquals("http://video.matchday-hub.example/5301.mp4", nextStarted(BrowserActivity.class).getStringExtra("extra_url"));
    }

    @Test
    public void theRuleButtonOpensTheLeagueRules() {
        CslMatchActivity screen = start(CslMatchActivity.class, new Intent(app, CslMatchActivity.class));
        screen.findViewById(R.id.ivRule).performClick();
        // The intent the tap queued is passed to start, so the browser screen actually runs and
        // loads its WebView, whose last URL must equal WebUrls.ruleUrl.
        BrowserActivity rules = start(BrowserActivity.class, nextStarted(BrowserActivity.class));
        assertEquals(WebUrls.ruleUrl, shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("联赛规则", text(rules.getWindow().getDecorView(), R.id.tvToolbarTitle));
    }

    @Test
    public void theMatchLinkShowsTheHeaderAndTheEvents() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("csl://match/5001/after"));
        // resolveActivity checks that the manifest routes this link scheme to MatchDetailActivity
        // before the screen is started with the same intent.
        assertEquals(MatchDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MatchDetailActivity match = start(MatchDetailActivity.class, link);
        // The header fills in only once the match has loaded, so the test waits on the home name
        // before reading the other fields.
        idleUntil(() -> "上海申花".equals(text(match.getWindow().getDecorView(), R.id.home_name_tv)));
        assertEquals("北京国安", text(match.getWindow().getDecorView(), R.id.guest_name_tv));
        assertEquals("2", text(match.getWindow().getDecorView(), R.id.home_score_tv));
    }

    private Intent shadowNext() {
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }
}
