/*
 * Drives the app under Robolectric from its launch through the home screen's dialogs, shares and
 * photo viewer, against the StandInServer rule. Each test seeds or edits the server's store,
 * builds screens with Robolectric, and then polls with waitFor before it checks started intents,
 * views or what the store recorded, because the app does its work on io threads and posts the
 * results to the main looper. login() calls the user API directly and fills the UserSession
 * singleton. A test that needs a signed-in user therefore calls it before it builds the screen
 * that reads the session. next() takes the next started intent from the activity, or else from the
 * application.
 */
package csl.game9h.com.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;

import csl.game9h.com.StandInServer;
import csl.game9h.com.TestCslApplication;
import csl.game9h.com.Touch;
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
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.feature.photoviewer.PhotoViewerFragment;
import csl.game9h.com.ui.fragment.dialog.SavePhotoDialog;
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
import com.liulishuo.share.SsoShareManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, its splash ad, the home screen's guide, update, gift and alert, the
 * 'me' badge, the push token, a share, navigation, a photo full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCslApplication.class)
public class StartJobsTest {

    @Rule public final StandInServer server = new StandInServer();

    /**
     * The Robolectric application: tests use it for the launch intent, the shadow package manager,
     * the download service and the broadcasts it records.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void launchLoadsTheConfigLogsInAgainByTokenAndCachesTheSplashImage() {
        // Logging in first leaves a token in the session, so the launch has something to renew
        // through logins-by-token.
        String token = login();
        // Clearing seasonYear lets the wait below tell a freshly loaded config from one left over
        // by another test.
        WebUrls.seasonYear = null;

        Activity splash = launch();
        // The config and the splash image arrive on separate io calls, so the wait polls until
        // both have landed.
        waitFor(() -> "2018".equals(WebUrls.seasonYear) && new SplashImageCache(app).isCached());

        assertEquals("http://static.matchday-hub.example/h5/about-us.html", WebUrls.aboutUsUrl);
        assertNotNull(server.get().lastRequest("user/logins-by-token/" + token));
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The two seconds of looper time let the splash's delayed hand-off run; the next started
        // intent is only there afterwards.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashAdActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashWithBackStartsNoHomeScreenLater() {
        // The real launcher intent, so the splash starts as the system would start it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Back is pressed and the activity is torn down before any delay has passed, so a pending
        // start would only fire inside the idleFor below.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both queues are checked, since a start made through the application context lands on the
        // application's shadow and not on the activity's.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutOnLaunch() {
        String token = login();
        // Revoking the token on the server makes the launch's login-by-token fail, and that
        // failure is what has to clear the session.
        server.get().store().revokeToken(token);

        launch();
        waitFor(() -> !UserSession.getInstance().isLoggedIn());

        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theSplashAdOpensItsLink() {
        // Gives the seeded splash entry a link, which the ad screen hands to NewsAdActivity as
        // extra_url.
        server.get().store().object("splash").addProperty("href", "http://static.matchday-hub.example/h5/ad.html");
        Activity ad = splashAd();

        ad.findViewById(R.id.ivAdvertisement).performClick();

        // A tap starts two screens in this order: first the link's NewsAdActivity, then the home
        // NewsActivity, read by the second next().
        Intent link = next(ad);
        assertEquals(NewsAdActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://static.matchday-hub.example/h5/ad.html", link.getStringExtra("extra_url"));
        assertEquals(NewsActivity.class.getName(), next(ad).getComponent().getClassName());
    }

    @Test
    public void theSplashAdCountsDownOrIsSkipped() {
        Activity ad = splashAd();
        // The skip control has to be showing before the countdown runs out.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.jumpView).getVisibility());

        // 5100 ms of looper time covers the countdown the test expects, with 100 ms to spare, so
        // the timed move to the home screen must already have happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(NewsActivity.class.getName(), next(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // A second, fresh ad screen: a skip tap has to reach the home screen without any looper
        // time passing.
        Activity skipped = splashAd();
        skipped.findViewById(R.id.jumpView).performClick();
        assertEquals(NewsActivity.class.getName(), next(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void leavingTheSplashAdWithBackStartsNoNewsScreenLater() {
        // The controller is kept rather than the activity, so the test can drive pause, stop and
        // destroy itself.
        org.robolectric.android.controller.ActivityController<SplashAdActivity> ad = splashAdScreen();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();

        // The same 5100 ms as the countdown test. If the timer outlived back and destroy, it would
        // start NewsActivity here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void theMeTabShowsTheUnreadCount() {
        login();
        // seed: 2 system, 1 comment, 1 @me unread and 1 new fan; the screen marks the system ones read
        waitFor(() -> UserSession.getInstance().getUnreadCount() == 5);

        // The home screen is built only after the session holds all 5 unread, so the badge is
        // computed from the full seed: 5 minus the 2 system ones the screen marks read gives 3.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();

        // The badge object is read by reflection through the myHomeNormalIcon field, and its text
        // through a field named text.
        Object badge = ReflectionHelpers.getField(news, "myHomeNormalIcon");
        // Marking the system messages read is an io round trip, so the text is polled until it
        // settles on "3".
        waitFor(() -> "3".equals(ReflectionHelpers.getField(badge, "text")));
        assertEquals("3", ReflectionHelpers.getField(badge, "text"));
    }

    @Test
    public void thePushTokenIsRegisteredWithTheUser() {
        // Idling first runs what the push setup posts to the main looper, after which getToken()
        // returns the device's token.
        shadowOf(getMainLooper()).idle();
        String pushToken = PushManager.getInstance().getToken();
        assertNotNull(pushToken);

        // The login sends this push token with the phone login, which is how the server ties the
        // device to user 20001.
        login();
        // The device record is looked up once and then polled, so the wait relies on the store
        // filling in that same JsonObject.
        JsonObject device = server.get().store().find("devices", "deviceToken", pushToken);
        waitFor(() -> device.has("osName"));

        assertEquals("20001", device.get("userId").getAsString());
        assertEquals("UMENG", device.get("osName").getAsString());
    }

    @Test
    public void tabsAndSideMenuOpenTheirScreensAndTheGatedOnesAskForLogin() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // a finger through the first-run guide's two pages, then on a tab, under the chat overlay
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s of looper time the chat overlay is attached over the content; it is found by
        // class name, searching the decor view.
        assertEquals(View.VISIBLE, chatOverlay(news.getWindow().getDecorView()).getVisibility());
        // The first two taps page through and close the guide; the third is a real touch on a tab,
        // so it must get past the overlay.
        Touch.tap(news, news.findViewById(R.id.guide_img));
        Touch.tap(news, news.findViewById(R.id.guide_img));
        Touch.tap(news, news.findViewById(R.id.tblData));
        assertEquals(CslDataActivity.class.getName(), next(news).getComponent().getClassName());
        // Pairs of view id and the screen a click must start. No one is logged in here, so the
        // gated tblCloseMenu, tvLuckyRoll and tvVote lead to LoginActivity.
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
        // click() idles after each tap and next() consumes the started intent, so each entry is
        // checked only against its own start.
        for (Object[] entry : entries) {
            click(news, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), next(news).getComponent().getClassName());
        }
    }

    @Test
    public void aShareThroughTheShareDialogIsRecordedOnTheServer() {
        login();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();

        // The arguments name the share's title, page link, type "news" and target id "7001"; the
        // server keys the recorded share by that id.
        news.showShareDialog("", "周末的比赛", "http://static.matchday-hub.example/h5/news/7001.html", "", "news", "7001");
        shadowOf(getMainLooper()).idle();
        // The dialog is found under the fragment tag "share" only after the idle above has let the
        // transaction commit.
        DialogFragment dialog = (DialogFragment) news.getSupportFragmentManager().findFragmentByTag("share");
        dialog.getDialog().findViewById(R.id.llQQ).performClick();
        // Recording the share is an io call, so the test polls the store's shares list until an
        // entry with targetId 7001 shows up.
        waitFor(() -> server.get().store().find("shares", "targetId", "7001") != null);

        JsonObject share = server.get().store().find("shares", "targetId", "7001");
        assertEquals("qq", share.get("shareOn").getAsString());
        assertEquals("news", share.get("type").getAsString());
    }

    @Test
    public void theGuidePagesOverTheFirstHomeScreenOnly() {
        // A fresh home screen still shows the first-run guide's first page.
        NewsActivity first = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ImageView guide = first.findViewById(R.id.guide_img);
        guide.performClick();
        // One tap swaps in the second page, checked by the drawable resource the image was created
        // from.
        assertEquals(R.drawable.guide2, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        // A second tap removes the guide view from the layout altogether.
        assertNull(first.findViewById(R.id.guide_img));

        // Another home screen in the same test shows no guide, so the fact that the guide was seen
        // outlives the first activity.
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertNull(again.findViewById(R.id.guide_img));
    }

    /** The server has a newer version than the app's: the home screen offers it, the user takes it. */
    private NewsActivity acceptUpdate() {
        server.get().store().object("latestVersion").addProperty("versionCode", 2);
        PackageInfo downloads = new PackageInfo();   // the system's download service
        downloads.packageName = "com.android.providers.downloads";
        // Installs the download provider package on the shadow package manager, so the app treats
        // the system download service as available.
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // External storage is reported as mounted, so the app has a place to download the file to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View update = shown(news, "AppUpdate").getView();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
        click(update.findViewById(R.id.btnPositive));
        // Accepting starts the download and shows the tvProgress view.
        assertTrue(news.findViewById(R.id.tvProgress).isShown());
        return news;
    }

    /** The download the app handed to the system's DownloadManager. */
    private DownloadManager.Request download() {
        // getRequest(0) is the first request enqueued with the shadow DownloadManager; each test
        // accepts a single update, so it is the app's APK download.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
    }

    @Test
    public void anUpdateIsDownloadedAndHandedToTheInstaller() {
        NewsActivity news = acceptUpdate();
        // The download URL is taken from the server's latestVersion entry.
        assertEquals("http://files.example:31860/filebase/app.apk", shadowOf(download()).getUri().toString());

        // Marking the shadow request successful is what the app's progress check notices during
        // the second of looper time that follows.
        shadowOf(download()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent install = next(news);
        // The installer intent carries the APK MIME type and a FileProvider content URI, not a raw
        // file path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.cymevio.csl.fileprovider/downloads/csl.apk", install.getData().toString());
        // Once the download has been handed over, the progress view is hidden again.
        assertFalse(news.findViewById(R.id.tvProgress).isShown());
    }

    @Test
    public void aFailedDownloadClosesTheProgress() {
        NewsActivity news = acceptUpdate();
        // A failed status has to hide the progress without starting any installer.
        shadowOf(download()).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(news.findViewById(R.id.tvProgress).isShown());
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void theDailyGiftAsksForALoginThenIsGivenOnceADay() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The gift dialog appears under the "giftDialog" tag on its own, without any login.
        View gift = shown(news, "giftDialog").getView();
        // A guest's tap on the open button goes to LoginActivity, and the dialog stays up for a
        // second try.
        click(gift.findViewById(R.id.ivOpen));
        assertEquals(LoginActivity.class.getName(), next(news).getComponent().getClassName());

        // Logging in after the dialog is already showing tests that the same open button now reads
        // the new session.
        login();
        click(gift.findViewById(R.id.ivOpen));
        waitFor(() -> gift.findViewById(R.id.rlResult).getVisibility() == View.VISIBLE);
        assertEquals("X 10", ((TextView) gift.findViewById(R.id.tvGift)).getText().toString());
        // The server records the claim under the user id 20001 that login() signs in as.
        assertTrue(server.get().store().object("giftsClaimed").has("20001"));

        // A second home screen on the same day: the claim is refused, the dialog closes and the
        // toast says the gift was already taken.
        NewsActivity tomorrowNot = Robolectric.buildActivity(NewsActivity.class).setup().get();
        DialogFragment again = shown(tomorrowNot, "giftDialog");
        click(again.getView().findViewById(R.id.ivOpen));
        waitFor(() -> again.getDialog() == null);
        assertTrue(ShadowToast.showedToast("今天已经领过礼包了"));
    }

    /** The home screen with the server's active alert, whose image the file host has. */
    private NewsActivity homeWithAlert() {
        server.get().store().list("alerts").get(0).getAsJsonObject()
                .addProperty("image", "http://files.example:31860/filebase/splash.png");
        return Robolectric.buildActivity(NewsActivity.class).setup().get();
    }

    private String newYearMessage(NewsActivity news) {
        // The reward result comes in a separate dialog tagged "newyeardialog"; shown() waits for
        // it before its text is read.
        View message = shown(news, "newyeardialog").getView();
        return ((TextView) message.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void theAlertAsksForALoginThenGivesTheNewYearReward() {
        NewsActivity news = homeWithAlert();
        DialogFragment alert = shown(news, "actionDialog");
        // As with the gift, a guest's tap goes to LoginActivity and the alert stays open.
        click(alert.getView().findViewById(R.id.ivOpen));
        assertEquals(LoginActivity.class.getName(), next(news).getComponent().getClassName());

        login();
        click(alert.getView().findViewById(R.id.ivOpen));
        // After login the same button claims the reward, and the result dialog shows the success
        // text.
        assertEquals("领取成功", newYearMessage(news));
        assertTrue(server.get().store().object("newYearRewarded").has("20001"));
    }

    @Test
    public void aRewardTakenBeforeIsNotGivenAgain() {
        // The server is seeded as if user 20001 had already been rewarded, so the claim must come
        // back with the already-taken message.
        server.get().store().object("newYearRewarded").addProperty("20001", 1);
        login();
        NewsActivity news = homeWithAlert();
        click(shown(news, "actionDialog").getView().findViewById(R.id.ivOpen));
        assertEquals("您已领取！\n请零点后再来吧！", newYearMessage(news));
    }

    /** What the app asked the media scanner to add to the gallery. */
    private Intent scanned() {
        // Takes the first recorded broadcast asking the media scanner to scan a file, or null if
        // none was sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** An article opened by its link, its page loaded. */
    private NewsDetailActivity article(String id) {
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("csl://news/" + id))).setup().get();
        // Waits until the WebView has been given a URL, which the screen does only after the
        // article has loaded.
        waitFor(() -> shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        return article;
    }

    @Test
    public void weChatNeedsItsAppThenGetsTheArticleAndTheShareIsRecorded() {
        login();
        NewsDetailActivity article = article("5002");
        // The first option in llOptions opens the share dialog.
        click(((LinearLayout) article.findViewById(R.id.llOptions)).getChildAt(0));
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("share");
        click(dialog.getDialog().findViewById(R.id.llWechatFriends));
        // With no package named com.tencent.mm installed, the share is refused with a toast, and
        // the dialog stays open for another choice.
        assertEquals("设备上没有微信客户端，无法分享！", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.getDialog());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once that package is on the shadow package manager, the same entry goes through to
        // SsoShareManager.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(dialog.getDialog().findViewById(R.id.llWechatFriends));
        assertEquals("申花主场逆转取胜", SsoShareManager.getLastContent().getTitle());
        // The shared URL is the article's page with a query string added, so only its prefix is
        // checked.
        assertTrue(SsoShareManager.getLastContent().getURL().startsWith("http://static.matchday-hub.example/news/5002.html?"));
        // The share is then recorded on the server; the test finds it by shareOn "wechat" and
        // checks that its targetId is 5002.
        waitFor(() -> server.get().store().find("shares", "shareOn", "wechat") != null);
        assertEquals("5002", server.get().store().find("shares", "shareOn", "wechat").get("targetId").getAsString());
    }

    @Test
    public void anArticlesPhotoOpensFullScreenAndIsSavedToTheGallery() throws Exception {
        NewsDetailActivity article = article("5002");
        // what the page's script calls on a tap on its second image
        Object images = shadowOf((WebView) article.findViewById(R.id.webView)).getJavascriptInterface("cslImages");
        // The call is made by reflection, as the page's script would make it, on the interface's
        // own openImage(String, int).
        Method openImage = images.getClass().getMethod("openImage", String.class, int.class);
        openImage.setAccessible(true);
        // A JSON array of two image URLs and index 1, the second one. The viewer's title counts
        // from one: index 1 + 1 = 2 of 2, hence "2 / 2".
        openImage.invoke(images, "[\"http://files.example:31860/filebase/club-136.png\","
                + "\"http://files.example:31860/filebase/topic-5002.png\"]", 1);
        shadowOf(getMainLooper()).idle();
        // The viewer is built from the intent the article started.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, next(article)).setup().get();
        assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());

        // Mounted storage is a precondition for saving to the gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Fragment photo = null;
        // The pager may hold more than one page fragment, so the page is picked by the extra_photo
        // argument that ends in topic-5002.png.
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoViewerFragment
                    && page.getArguments().getString("extra_photo").endsWith("topic-5002.png")) {
                photo = page;
            }
        }
        // A long press opens the save dialog as a child fragment of that page, committed on the
        // idle that follows.
        photo.getView().findViewById(R.id.ivSelectPhoto).performLongClick();
        shadowOf(getMainLooper()).idle();
        SavePhotoDialog save = null;
        // Keeps the last SavePhotoDialog among the child fragments.
        for (Fragment dialog : photo.getChildFragmentManager().getFragments()) {
            save = dialog instanceof SavePhotoDialog ? (SavePhotoDialog) dialog : save;
        }
        // The dialog's first child is the save option.
        click(((ViewGroup) save.getView()).getChildAt(0));   // 保存图片
        // the system asks for the storage permission, the user grants it
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is fed straight back to the viewer with the request code it asked with, so the
        // save goes on.
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // Saving runs off the main thread and ends with a media-scanner broadcast for the new
        // file.
        waitFor(() -> scanned() != null);
        Intent scan = scanned();
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().startsWith("Csl"));
        // The saved file must match the served image byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/files/topic-5002.png")),
                Files.readAllBytes(saved.toPath())));
    }

    /** What LoginActivity does with the phone and password; returns the session's token. */
    private String login() {
        // Calls the user API on the test thread and blocks for its first result, sending the push
        // token with phone 13800138000.
        Response<LoginInfo> response = RetrofitManager.getInstance().getUserApi()
                .login(PushManager.getInstance().getToken(), new PhoneLoginReq("13800138000", "csl2018"))
                .blockingFirst();
        LoginInfo info = response.data;
        // Fills the UserSession singleton the same way a successful LoginActivity would; every
        // later screen reads this session.
        UserSession.getInstance().onLoginSuccess(info.user, info.userLevel, info.userRole, info.token);
        return info.token;
    }

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is SplashActivity before building it from that
        // intent.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The first launch caches the splash image; the next one shows it as an ad. */
    private Activity splashAd() {
        // Only the activity; tests that must tear the screen down use splashAdScreen().
        return splashAdScreen().get();
    }

    private org.robolectric.android.controller.ActivityController<SplashAdActivity> splashAdScreen() {
        // The ad needs a cached splash image, so the first launch must have fetched and stored it.
        Activity splash = launch();
        waitFor(() -> new SplashImageCache(app).isCached());
        // The two seconds let the splash start SplashAdActivity, whose intent is then used to
        // build it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(SplashAdActivity.class, next(splash)).setup();
    }

    private static Intent next(Activity activity) {
        // The activity's own queue is read first and the application's second, since a start made
        // through the application context lands there; each call consumes what it returns.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // Fails at once if nothing was started, rather than with a null intent further on.
        assertNotNull(intent);
        return intent;
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // The idle after the click runs anything the click posted to the main looper before the
        // test goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** The chat SDK's overlay that TokTv lays over the screen's content. */
    private static View chatOverlay(View view) {
        // Matches by class name; returns the view itself if it is the overlay.
        if (view.getClass().getName().equals("tv.tok.TokTvOverlay")) {
            return view;
        }
        // Depth-first through the children; the loop condition checks instanceof on each pass, so
        // a leaf view never enters it and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = chatOverlay(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog the screen shows under tag, once it is there. */
    private static DialogFragment shown(NewsActivity news, String tag) {
        // Dialog fragments are committed asynchronously, so the tag is polled before the fragment
        // is taken. If the wait runs out, the cast is made on null.
        waitFor(() -> news.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) news.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Lets the io threads answer and runs what they post to the main looper, for up to 10 s; the
     * clock moves on a little each round, as Picasso batches its results by time.
     */
    private static void waitFor(BooleanSupplier condition) {
        // A real-time limit of 10,000 ms. The method returns quietly when time is up, so callers
        // assert their condition again afterwards.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each round moves the looper clock 10 ms and sleeps 20 ms of real time. The limit
            // thus allows at most about 500 rounds, or about 5 s of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
