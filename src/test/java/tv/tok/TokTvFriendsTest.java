package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.search.UserSearch;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.search.SearchHashResult;

/** Job 98: friend requests over presence subscriptions, and the user search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvFriendsTest {

    private XmppServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatServers.start();
        ChatServers.signIn("20001");
    }

    @After
    public void tearDown() {
        ChatServers.reset();
    }

    @Test
    public void anAcceptedFriendRequestSubscribesBothWays() throws Exception {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        server.inject(new Xml("presence").attr("type", "subscribe").attr("from", "20002@localhost")
                .attr("to", "20001@localhost"));
        assertTrue(ChatServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ChatServers.await(() -> "to".equals(server.subscription("20002@localhost", "20001@localhost")), 10));
        assertEquals("from", server.subscription("20001@localhost", "20002@localhost"));
        controller.pause().stop().destroy();
    }

    @Test
    public void anInvitedContactIsLookedUpAndLogged() throws Exception {
        final AtomicReference<Object> found = new AtomicReference<>();
        TokTvClient.getInstance().lookupUser("20003", new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                found.set(result);
            }
        });
        TokTvClient.getInstance().addEmailInvite("friend@example.com", null);

        assertTrue(ChatServers.await(() -> found.get() != null, 10));
        assertEquals("taishan_ultra@example.com", ((SearchHashResult)found.get()).getEmail());
        assertTrue(ChatServers.await(() -> server.logs().toString().contains("friend@example.com"), 10));
    }

    @Test
    public void searchFindsUsersByNamePrefix() throws Exception {
        final AtomicReference<UserSearch.SearchResult[]> found = new AtomicReference<>();
        UserSearch search = new UserSearch();
        search.setListener(new UserSearch.Listener() {
            @Override
            public void onResults(String query, UserSearch.SearchResult[] results) {
                found.set(results);
            }
        });

        assertTrue(search.search("国安小"));

        assertTrue(ChatServers.await(() -> found.get() != null, 10));
        assertEquals(1, found.get().length);
        assertEquals("20002", found.get()[0].getId());
        assertEquals("国安小将", found.get()[0].getName());
        assertNotNull(found.get()[0].getImageUrl());
    }
}
