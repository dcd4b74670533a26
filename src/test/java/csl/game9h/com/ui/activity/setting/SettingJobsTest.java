/*
 * Drives the settings screen, the feedback screen and the home screen's side-menu entries through
 * Robolectric, and checks both what the screens show and what the test server stored. Each test
 * builds a fresh home activity, clicks a menu item and picks up the activity that click started,
 * so screens are reached the way a user reaches them. Feedback and the two games sit behind a
 * login: the first click leads to the login screen, and the same click after loginByPhone reaches
 * the real screen.
 */
package csl.game9h.com.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cymevio.csl.R;
import com.google.gson.JsonElement;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.ui.activity.fun.LuckyRollActivity;
import csl.game9h.com.ui.activity.fun.PeopleVoteActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings (cache, version, about us), feedback, the league pages and the side menu's games. */
public class SettingJobsTest extends UserTestBase {

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenAboutUs() throws Exception {
        // Writes a 4096-byte file into the cache directory so the cache-size label has something
        // non-zero to show and the clear step has a file to remove; try-with-resources closes the
        // stream before the screen measures the directory.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "picasso-cache-entry"))) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = fromMenu(R.id.tvSetting, SettingActivity.class);
        assertEquals("示例联赛 v3.7.3.0", text(setting, R.id.setting_version));
        // The size label is filled asynchronously, so the test waits for it instead of reading it
        // right after the screen starts.
        idleUntil(() -> !text(setting, R.id.clearCache).isEmpty());

        click(setting, R.id.clearCache);
        // Clearing also completes asynchronously; the label going empty is the signal, and the
        // file check below shows the directory itself was emptied, not just the label.
        idleUntil(() -> text(setting, R.id.clearCache).isEmpty());
        assertEquals("", text(setting, R.id.clearCache));
        assertFalse(new File(app.getCacheDir(), "picasso-cache-entry").exists());

        click(setting, R.id.aboutUs);
        // getNextStartedActivity takes the next started intent off the shadow's queue, so a later
        // call would not return this one again.
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(WebUrls.aboutUsUrl, about.getStringExtra("extra_url"));
        assertEquals("关于我们", about.getStringExtra("extra_title"));
    }

    @Test
    public void feedbackAsksForLoginRefusesAnEmptyTextAndShowsWhatWasSent() {
        SettingActivity setting = fromMenu(R.id.tvSetting, SettingActivity.class);
        click(setting, R.id.feedback);
        // With no session the feedback click must open the login screen; next fails the test if
        // another screen was started.
        next(setting, LoginActivity.class);

        loginByPhone("13800138000", "csl2018");
        click(setting, R.id.feedback);
        UserAdviceActivity advice = next(setting, UserAdviceActivity.class);
        click(advice, R.id.btnSend);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.etMessage)).setText("希望增加比赛直播提醒");
        click(advice, R.id.btnSend);
        RecyclerView list = advice.findViewById(R.id.recyclerView);
        // Sending is a server round trip, so the test waits until the list's first row carries the
        // sent text.
        idleUntil(() -> count(list) > 0 && withText(row(list, 0), "希望增加比赛直播提醒") != null);

        assertNotNull(withText(row(list, 0), "希望增加比赛直播提醒"));
        // The stored record must carry the id and nickname of the account logged in above, which
        // shows the request was tied to that session.
        JsonElement sent = server.get().store().list("userFeedbacks").get(0);
        assertEquals("20001", sent.getAsJsonObject().get("userId").getAsString());
        assertEquals("申花老球迷", sent.getAsJsonObject().get("userNickName").getAsString());
    }

    @Test
    public void theSideMenuOpensTheLeagueAndSponsorPages() {
        // Builds its own home screen instead of using fromMenu because two items are clicked on
        // the same activity and both intents are read from it.
        NewsActivity home = Robolectric.buildActivity(NewsActivity.class).setup().get();
        click(home, R.id.tvAboutCSL);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(WebUrls.aboutCslUrl, about.getStringExtra("extra_url"));
        assertEquals("关于中超", about.getStringExtra("extra_title"));

        click(home, R.id.tvSponsor);
        Intent sponsors = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), sponsors.getComponent().getClassName());
        assertEquals(WebUrls.adListUrl, sponsors.getStringExtra("extra_url"));
        assertEquals("赞助商", sponsors.getStringExtra("extra_title"));
    }

    @Test
    public void theLuckyRollAndThePeoplesVoteOpenBehindTheLoginGate() {
        NewsActivity home = Robolectric.buildActivity(NewsActivity.class).setup().get();
        click(home, R.id.tvLuckyRoll);
        next(home, LoginActivity.class);

        // the gate goes on to the lucky roll once the login succeeds
        loginByPhone("13800138000", "csl2018");
        LuckyRollActivity roll = next(home, LuckyRollActivity.class);
        // The game page's URL must end with the logged-in user's id as a query parameter; loaded
        // reads it from the WebView the screen placed in its container.
        assertEquals(WebUrls.drawUrl + "?userId=20001", loaded(roll));

        click(home, R.id.tvVote);
        PeopleVoteActivity vote = next(home, PeopleVoteActivity.class);
        assertEquals(WebUrls.quizUrl + "?userId=20001", loaded(vote));
    }

    /**
     * Starts a new home activity, clicks the given menu item and returns the started activity
     * built as the given type; each call makes its own home screen.
     */
    private <T extends android.app.Activity> T fromMenu(int item, Class<T> type) {
        NewsActivity home = Robolectric.buildActivity(NewsActivity.class).setup().get();
        click(home, item);
        return next(home, type);
    }

    private static String loaded(android.app.Activity activity) {
        // Takes the container's first child as the WebView; any other first child makes the cast
        // fail.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.flWebView)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
