package csl.game9h.com.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;

import csl.game9h.com.StandInServer;
import csl.game9h.com.TestCslApplication;
import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.club.main.ClubActivity;
import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.feature.match.acl.AclMatchActivity;
import csl.game9h.com.feature.match.cel.main.CslEliteActivity;
import csl.game9h.com.feature.match.crl.main.CslReserveActivity;
import csl.game9h.com.feature.photography.main.PhotographyActivity;
import csl.game9h.com.ui.activity.data.RefereesActivity2;
import csl.game9h.com.ui.activity.setting.SettingActivity;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.LoginInfo;
import csl.game9h.com.rest.req.PhoneLoginReq;
import csl.game9h.com.session.SplashImageCache;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.app.SplashActivity;
import csl.game9h.com.ui.activity.app.SplashAdActivity;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import com.cymevio.push.PushManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1, 2, 7, 8, 9, 10: the app's start, its splash ad, the 'me' badge, the push token, a share, navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCslApplication.class)
public class StartJobsTest {

    @Rule public final StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchLoadsTheConfigLogsInAgainByTokenAndCachesTheSplashImage() {
        String token = login();
        WebUrls.seasonYear = null;

        Activity splash = launch();
        waitFor(() -> "2018".equals(WebUrls.seasonYear) && new SplashImageCache(app).isCached());

        assertEquals("http://static.matchday-hub.example/h5/about-us.html", WebUrls.aboutUsUrl);
        assertNotNull(server.get().lastRequest("user/logins-by-token/" + token));
        assertTrue(UserSession.getInstance().isLoggedIn());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashAdActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutOnLaunch() {
        String token = login();
        server.get().store().revokeToken(token);

        launch();
        waitFor(() -> !UserSession.getInstance().isLoggedIn());

        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theSplashAdOpensItsLink() {
        server.get().store().object("splash").addProperty("href", "http://static.matchday-hub.example/h5/ad.html");
        Activity ad = splashAd();

        ad.findViewById(R.id.ivAdvertisement).performClick();

        Intent link = next(ad);
        assertEquals(NewsAdActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://static.matchday-hub.example/h5/ad.html", link.getStringExtra("extra_url"));
        assertEquals(NewsActivity.class.getName(), next(ad).getComponent().getClassName());
    }

    @Test
    public void theSplashAdCountsDownOrIsSkipped() {
        Activity ad = splashAd();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.jumpView).getVisibility());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(NewsActivity.class.getName(), next(ad).getComponent().getClassName());

        Activity skipped = splashAd();
        skipped.findViewById(R.id.jumpView).performClick();
        assertEquals(NewsActivity.class.getName(), next(skipped).getComponent().getClassName());
    }

    @Test
    public void theMeTabShowsTheUnreadCount() {
        login();
        // seed: 2 system, 1 comment, 1 @me unread and 1 new fan; the screen marks the system ones read
        waitFor(() -> UserSession.getInstance().getUnreadCount() == 5);

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();

        Object badge = ReflectionHelpers.getField(news, "myHomeNormalIcon");
        waitFor(() -> "3".equals(ReflectionHelpers.getField(badge, "text")));
        assertEquals("3", ReflectionHelpers.getField(badge, "text"));
    }

    @Test
    public void thePushTokenIsRegisteredWithTheUser() {
        shadowOf(getMainLooper()).idle();
        String pushToken = PushManager.getInstance().getToken();
        assertNotNull(pushToken);

        login();
        JsonObject device = server.get().store().find("devices", "deviceToken", pushToken);
        waitFor(() -> device.has("osName"));

        assertEquals("20001", device.get("userId").getAsString());
        assertEquals("UMENG", device.get("osName").getAsString());
    }

    @Test
    public void tabsAndSideMenuOpenTheirScreensAndTheGatedOnesAskForLogin() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Object[][] entries = {
                {R.id.tblMatch, CslMatchActivity.class}, {R.id.tblCircleMenu, CircleActivity.class},
                {R.id.tblData, CslDataActivity.class}, {R.id.tblCloseMenu, LoginActivity.class},
                {R.id.tvCsl, CslMatchActivity.class}, {R.id.tvReserveLeague, CslReserveActivity.class},
                {R.id.tvEliteLeague, CslEliteActivity.class}, {R.id.tvChampionsLeague, AclMatchActivity.class},
                {R.id.tvHistoryData, CslDataActivity.class}, {R.id.tvReferee, RefereesActivity2.class},
                {R.id.tvClubs, ClubActivity.class}, {R.id.tvCircle, CircleActivity.class},
                {R.id.tvMall, MallActivity.class}, {R.id.tvPhotography, PhotographyActivity.class},
                {R.id.tvLuckyRoll, LoginActivity.class}, {R.id.tvVote, LoginActivity.class},
                {R.id.tvSetting, SettingActivity.class}, {R.id.tvAboutCSL, BrowserActivity.class},
                {R.id.tvSponsor, BrowserActivity.class}};
        for (Object[] entry : entries) {
            click(news, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), next(news).getComponent().getClassName());
        }
    }

    @Test
    public void aShareThroughTheShareDialogIsRecordedOnTheServer() {
        login();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();

        news.showShareDialog2("", "周末的比赛", "http://static.matchday-hub.example/h5/news/7001.html", "", "news", "7001");
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) news.getSupportFragmentManager().findFragmentByTag("share");
        dialog.getDialog().findViewById(R.id.llQQ).performClick();
        waitFor(() -> server.get().store().find("shares", "targetId", "7001") != null);

        JsonObject share = server.get().store().find("shares", "targetId", "7001");
        assertEquals("qq", share.get("shareOn").getAsString());
        assertEquals("news", share.get("type").getAsString());
    }

    /** What LoginActivity does with the phone and password; returns the session's token. */
    private String login() {
        Response<LoginInfo> response = RetrofitManager.getInstance().getShareService()
                .login(PushManager.getInstance().getToken(), new PhoneLoginReq("13800138000", "csl2018"))
                .blockingFirst();
        LoginInfo info = response.data;
        UserSession.getInstance().onLoginSuccess(info.user, info.userLevel, info.userRole, info.token);
        return info.token;
    }

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The first launch caches the splash image; the next one shows it as an ad. */
    private Activity splashAd() {
        Activity splash = launch();
        waitFor(() -> new SplashImageCache(app).isCached());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(SplashAdActivity.class, next(splash)).setup().get();
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lets the io threads answer and runs what they post to the main looper, for up to 10 s; the
     * clock moves on a little each round, as Picasso batches its results by time.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
