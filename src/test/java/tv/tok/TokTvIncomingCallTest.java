/*
 * Robolectric tests of incoming one-to-one calls, which arrive as chat messages carrying a Jive
 * properties extension with call=invite, group=false and a room name. The stub server injects the
 * invitation from 20002; the app starts RingtoneActivity, whose intent the test catches and
 * builds. The tests then tap accept or reject, hang up from the caller's side, or accept from the
 * notification. They check the Janus room's participants, the reply the chat server holds for
 * 20002, the activity's finishing state and the notifications. tearDown closes any ringing screen,
 * ends any conference and resets the servers.
 */
package tv.tok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.janus.JanusServer;
import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.conference.ConferenceManager;
import tv.tok.sysnotification.SystemNotification;
import tv.tok.ui.conference.RingtoneActivity;

/** A call to a user while no screen shows the SDK rings on RingtoneActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvIncomingCallTest {

    private XmppServer server;
    private Application app;
    /**
     * Set only by ring(); tearDown closes it only when a test actually rang.
     */
    private ActivityController<RingtoneActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device plays the SDK's ringtone
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/" + R.raw.tok_invite)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = ChatServers.start();
        ChatServers.signIn("20001");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Ending any conference keeps a joined call from carrying over into the next test.
        ConferenceManager.endConference(app, null, null);
        ChatServers.reset();
    }

    /**
     * Builds a Jive property, e.g. property("room", "string", "call-20002") gives
     * <property><name>room</name><value type="string">call-20002</value></property>.
     */
    private static Xml property(String name, String type, String value) {
        return new Xml("property").add(new Xml("name").text(name)).add(new Xml("value").attr("type", type).text(value));
    }

    /**
     * Every invitation carries call=invite and group=false; the given properties are appended
     * after those, so invite() with no arguments sends an invitation without a room.
     */
    private void invite(Xml... room) {
        Xml properties = new Xml("properties").attr("xmlns", "http://www.jivesoftware.com/xmlns/xmpp/properties")
                .add(property("call", "string", "invite")).add(property("group", "boolean", "false"));
        for (Xml p : room) {
            properties.add(p);
        }
        // Sent from a full JID with resource "phone", as a caller's device would send it.
        server.inject(new Xml("message").attr("from", "20002@localhost/phone").attr("to", "20001@localhost").add(properties));
    }

    /** 20002 calls from room call-20002: the invitation reaches the app and the ringing screen opens. */
    private RingtoneActivity ring() throws Exception {
        invite(property("room", "string", "call-20002"));
        final AtomicReference<Intent> ringing = new AtomicReference<>();
        // getNextStartedActivity removes one recorded intent per call, so intents for other
        // activities are skipped until RingtoneActivity's intent appears.
        assertTrue(ChatServers.await(() -> {
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            if (started != null && RingtoneActivity.class.getName().equals(started.getComponent().getClassName())) {
                ringing.set(started);
            }
            return ringing.get() != null;
        }, 10));
        // Building from the caught intent gives the activity the same extras the app sent.
        controller = Robolectric.buildActivity(RingtoneActivity.class, ringing.get()).setup();
        return controller.get();
    }

    /**
     * Walks the view tree depth-first and clicks every Button whose label equals the text, not
     * only the first.
     */
    private static void click(View view, String text) {
        if (view instanceof Button && text.equals(((Button)view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                click(((ViewGroup)view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void anAcceptedCallJoinsTheCallersRoom() throws Exception {
        RingtoneActivity activity = ring();
        click(activity.getWindow().getDecorView(), activity.getString(R.string.toktv_accept));

        JanusServer janus = JanusServer.start();
        // Accepting must make 20001@localhost a participant of the caller's room call-20002 on the
        // Janus stub.
        assertTrue(ChatServers.await(() -> janus.participants("call-20002").contains("20001@localhost"), 10));
        // The answer to the caller is a properties message whose call value is "accept".
        assertTrue(ChatServers.await(() -> server.held("20002@localhost").toString()
                .contains("<value type=\"string\">accept</value>"), 10));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRejectedCallAnswersTheCaller() throws Exception {
        RingtoneActivity activity = ring();
        click(activity.getWindow().getDecorView(), activity.getString(R.string.toktv_reject));

        assertTrue(ChatServers.await(() -> server.held("20002@localhost").toString()
                .contains("<value type=\"string\">reject</value>"), 10));
        // After a reject no conference remains.
        assertFalse(ConferenceManager.isInConference());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallEndedWhileItRingsIsMissed() throws Exception {
        // no screen of this process has shown the SDK (an earlier test's host screen stays in the singleton)
        ReflectionHelpers.setField(SocialLoginManager.getInstance(), "pendingIntent", null);
        RingtoneActivity activity = ring();
        // the caller hangs up before an answer: its endConference sends "end" for the room
        Xml properties = new Xml("properties").attr("xmlns", "http://www.jivesoftware.com/xmlns/xmpp/properties")
                .add(property("call", "string", "end")).add(property("room", "string", "call-20002"))
                .add(property("group", "boolean", "false"));
        server.inject(new Xml("message").attr("from", "20002@localhost/phone").attr("to", "20001@localhost").add(properties));

        assertTrue(ChatServers.await(activity::isFinishing, 10));
        NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The missed call gets notification id 4200 plus MISSED_INVITE's ordinal, and its content
        // intent opens the host app's splash screen.
        Notification missed = Shadows.shadowOf(notifications).getNotification(4200 + SystemNotification.Type.MISSED_INVITE.ordinal());
        assertEquals("csl.game9h.com.ui.activity.app.SplashActivity",
                Shadows.shadowOf(missed.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anInvitationWithoutARoomIsTurnedDown() throws Exception {
        invite();

        // An invitation without a room is answered with "reject" at once, and no ringing screen is
        // started.
        assertTrue(ChatServers.await(() -> server.held("20002@localhost").toString()
                .contains("<value type=\"string\">reject</value>"), 10));
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity() == null);
    }

    /** The user leaves the ringing screen and accepts from the incoming call's notification. */
    @Test
    public void acceptInTheNotificationJoinsTheCallersRoom() throws Exception {
        ring();
        // Pausing and stopping the ringing screen is when the incoming-call notification, id 4199,
        // is expected.
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ChatServers.await(() -> Shadows.shadowOf(notifications).getNotification(4199) != null, 10));
        // The first action of that notification is the accept action.
        Shadows.shadowOf(notifications).getNotification(4199).actions[0].actionIntent.send();

        JanusServer janus = JanusServer.start();
        assertTrue(ChatServers.await(() -> janus.participants("call-20002").contains("20001@localhost"), 10));
        // Accepting through the notification must not also send a rejection.
        assertFalse(server.held("20002@localhost").toString().contains("<value type=\"string\">reject</value>"));
    }
}
