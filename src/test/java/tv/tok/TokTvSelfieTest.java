/*
 * Robolectric tests of the social selfie. ConferenceManager.startPhotoCall asks the chat server
 * for a group photo using the match that TokTv.setSocialSelfieDataProvider supplies. setUp signs
 * in as 20001 and shows a host activity, and the photo callback stores "ok" or its exception in
 * outcome. groupPhotoRequest then reads the request back from the server's logs.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.conference.ConferenceManager;
import tv.tok.model.MatchInfo;

/** The social selfie: the group photo is asked of the chat server with the host's match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvSelfieTest {

    private XmppServer server;
    private ActivityController<OverlayHostActivity> controller;
    private OverlayHostActivity activity;
    /**
     * Holds "ok" after success, or the exception passed to onError; it stays null until either
     * callback runs.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = ChatServers.start();
        ChatServers.signIn("20001");
        controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ChatServers.reset();
    }

    private void takeSelfie() {
        ConferenceManager.startPhotoCall(activity, new ConferenceManager.PhotoConferenceCallback() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onError(Exception e) {
                outcome.set(e);
            }
        });
    }

    /**
     * Returns the groupphoto child of the first logged entry in the toktv:protocol:groupphoto
     * namespace, or null if no such request was sent.
     */
    private Xml groupPhotoRequest() {
        for (Xml entry : server.logs()) {
            if ("toktv:protocol:groupphoto".equals(entry.ns())) {
                return entry.child("groupphoto");
            }
        }
        return null;
    }

    @Test
    public void theSelfieAsksForAGroupPhotoOfTheMatch() throws Exception {
        final MatchInfo match = new MatchInfo();
        match.optaId = "5001";
        match.competition = "中超联赛";
        match.matchday = "第5轮";
        match.stadium = "上海体育场";
        match.matchDateTime = new Date();
        // datetime is set to the same Date as matchDateTime.
        match.datetime = match.matchDateTime;
        TokTv.setSocialSelfieDataProvider(() -> match);

        takeSelfie();

        assertTrue(ChatServers.await(() -> outcome.get() != null, 10));
        assertEquals("ok", outcome.get());
        Xml request = groupPhotoRequest();
        // The match's optaId travels as the request's channel attribute, while the competition and
        // stadium travel as child elements.
        assertEquals("5001", request.attr("channel"));
        assertEquals("中超联赛", request.childText("competition"));
        assertEquals("上海体育场", request.childText("stadium"));
        // Ending the conference keeps the photo call from outliving this test.
        ConferenceManager.endConference(activity, null, null);
    }

    @Test
    public void withoutAMatchThereIsNoSelfie() throws Exception {
        TokTv.setSocialSelfieDataProvider(() -> null);

        takeSelfie();

        // With no match the error is delivered before takeSelfie returns, so no polling is needed,
        // and no group-photo request reaches the server.
        assertTrue(outcome.get() instanceof IllegalStateException);
        assertEquals(null, groupPhotoRequest());
    }
}
