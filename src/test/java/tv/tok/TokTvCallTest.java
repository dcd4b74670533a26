/*
 * Drives calls from the SDK against local chat and Janus servers while signed in as 20001. One
 * test calls 20002 through ConferenceManager and the other taps through the overlay's friends
 * panel. Both then check that a Janus room holds the caller, that the chat server holds an invite
 * naming that room for the offline 20002, and that ending the conference removes the room. setUp
 * opens an OverlayHostActivity, and tearDown destroys it before resetting the servers.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import csl.game9h.com.Touch;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.janus.JanusServer;
import stub.xmpp.XmppServer;
import tv.tok.conference.ConferenceManager;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/** A call joins a Janus room and invites the other user over the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvCallTest {

    private XmppServer server;
    private ActivityController<OverlayHostActivity> controller;
    private OverlayHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChatServers.start();
        ChatServers.signIn("20001");
        controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        activity = controller.get();
        // Runs up to two seconds of queued main-looper work so the overlay's startup finishes
        // before a test begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        // The host is closed in lifecycle order before the servers are reset.
        controller.pause().stop().destroy();
        ChatServers.reset();
    }

    @Test
    public void aCallJoinsARoomInvitesTheFriendAndEndsAgain() throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        ConferenceManager.startUserCall(activity, UserManager.getUser(RuntimeEnvironment.getApplication(), "20002@localhost"),
                new ConferenceManager.UserCallCallback() {
                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void onError(Exception e) {
                        outcome.set(e);
                    }
                });
        // This is checked right after the call returns, so onSuccess must have run before
        // startUserCall returned.
        assertEquals("ok", outcome.get());

        // Janus is started only after the call reports success; the await then gives the call up
        // to 10 to create its room.
        JanusServer janus = JanusServer.start();
        assertTrue(ChatServers.await(() -> janus.rooms().size() == 1, 10));
        String room = janus.rooms().get(0);
        // The first participant of the room is the caller's own JID.
        assertEquals("20001@localhost", janus.participants(room).get(0));
        assertTrue(ChatServers.await(() -> !server.held("20002@localhost").isEmpty(), 10));
        String invitation = server.held("20002@localhost").get(0).toString();
        // The held stanza carries the invite type and the room name as string property values.
        assertTrue(invitation.contains("<value type=\"string\">invite</value>"));
        assertTrue(invitation.contains("<value type=\"string\">" + room + "</value>"));

        ConferenceManager.endConference(activity, null, null);
        assertTrue(ChatServers.await(() -> janus.rooms().isEmpty(), 10));
    }

    /**
     * Depth-first search from the given view for the first TokTvOverlay, checking each view before
     * its children; it returns null when none is found.
     */
    private static TokTvOverlay overlay(View view) {
        if (view instanceof TokTvOverlay) {
            return (TokTvOverlay)view;
        }
        // The instanceof test in the loop condition stops the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
            TokTvOverlay found = overlay(((ViewGroup)view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void callOnAFriendInThePanelInvitesThem() throws Exception {
        User friend = ChatServers.befriend(server, "20002");
        // RECORD_AUDIO is granted before the tap sequence starts the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the host shows the TokTV button, as the match page does
        TokTv.setButtonVisibility(true);
        TokTvOverlay overlay = overlay(activity.getWindow().getDecorView());
        Touch.tap(activity, overlay.findViewById(R.id.toktv_button));
        // The friend's row appears only after the panel fills its list, so the test waits for the
        // name before tapping it.
        assertTrue(ChatServers.await(() -> Touch.withText(overlay, friend.getDisplayName()) != null, 10));
        Touch.tap(activity, Touch.withText(overlay, friend.getDisplayName()));
        Touch.tap(activity, Touch.withText(overlay, "Call"));

        // 20002 is offline: the server holds the call's invitation for them
        assertTrue(ChatServers.await(() -> server.held("20002@localhost").toString()
                .contains("<value type=\"string\">invite</value>"), 10));
        JanusServer janus = JanusServer.start();
        assertTrue(ChatServers.await(() -> janus.rooms().size() == 1, 10));
        // The held invitation must name the same room that Janus reports.
        assertTrue(server.held("20002@localhost").toString().contains("<value type=\"string\">" + janus.rooms().get(0) + "</value>"));
        ConferenceManager.endConference(activity, null, null);
        assertTrue(ChatServers.await(() -> janus.rooms().isEmpty(), 10));
    }
}
