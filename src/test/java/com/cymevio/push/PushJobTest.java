/*
 * Robolectric tests that feed a custom-action push message to the push agent's click handler and
 * check which activity it starts. tapPush builds the message, hands it to the handler and drains
 * the main looper. clickPush also checks that an activity start was recorded with the link as its
 * data, then returns a copy of that intent carrying the component the package manager resolves.
 * The tests run under TestCslApplication, and the server rule supplies the backend the club screen
 * queries.
 */
package com.cymevio.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import csl.game9h.com.StandInServer;
import csl.game9h.com.TestCslApplication;
import csl.game9h.com.feature.news.newsdetail.NewsDetailActivity;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pushed message opens its csl:// link through the manifest's intent filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCslApplication.class)
public class PushJobTest {

    /**
     * Started and freshly seeded before each test; the club test polls this server's request log.
     */
    @Rule public final StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aClickedPushOpensTheScreenOfItsLink() throws Exception {
        assertEquals(NewsDetailActivity.class.getName(), clickPush("csl://news/7001").getComponent().getClassName());

        Intent club = clickPush("csl://club/136");
        assertEquals(ClubDetailActivity.class.getName(), club.getComponent().getClassName());
        // Starting the club screen with the resolved intent makes it request data/clubs/136 off
        // the test thread, so the test polls the request log every 20 ms for up to 5 s before
        // asserting.
        Robolectric.buildActivity(ClubDetailActivity.class, club).setup();
        long deadline = System.currentTimeMillis() + 5000;
        while (server.get().lastRequest("data/clubs/136") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotNull(server.get().lastRequest("data/clubs/136"));
    }

    @Test
    public void aClickedWebLinkOpensInTheBrowser() {
        // Robolectric's package manager knows no browser, so one is registered with a VIEW filter
        // for https; without it the https link resolves to nothing, as the next test shows.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals(browser, clickPush("https://www.example.com/h5/7001.html").getComponent());
    }

    @Test
    public void aLinkThatNoAppOpensStartsNothing() {
        // No browser is registered in this test, so no activity handles the https link and no
        // start is recorded.
        tapPush("https://www.example.com/h5/7001.html");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The Umeng stand-in delivers a custom-action message and the user taps it. */
    private void tapPush(String link) {
        UMessage message = new UMessage();
        message.after_open = "go_custom";
        message.custom = link;
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Runs what the click handler posted to the main looper before the caller reads the
        // started activities.
        shadowOf(getMainLooper()).idle();
    }

    private Intent clickPush(String link) {
        tapPush(link);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(link, started.getDataString());
        // The copy gets the component that the package manager resolves from the intent's data and
        // categories; the recorded intent itself is left unchanged.
        Intent resolved = new Intent(started);
        resolved.setComponent(started.resolveActivity(app.getPackageManager()));
        return resolved;
    }
}
