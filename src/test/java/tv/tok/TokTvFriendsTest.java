/*
 * Robolectric tests of friend requests, user lookup, e-mail invitations and user search, run
 * against a stub XMPP server that each test starts and signs in to as 20001. Tests either inject
 * stanzas the client must react to, or call client and UI entry points and then read the server's
 * subscriptions or its logs. Replies arrive asynchronously, so every check polls with
 * ChatServers.await until its condition holds or the limit of 10 runs out. tearDown resets the
 * servers so one test's state does not reach the next.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.search.UserSearch;
import tv.tok.ui.addfriends.AddFriendsActivity;
import tv.tok.ui.main.MainActivity;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.search.SearchHashResult;

/** Friend requests over presence subscriptions, and the user search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvFriendsTest {

    /**
     * Stub server that tests inject stanzas into and whose subscriptions and logs they inspect.
     */
    private XmppServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatServers.start();
        // Signing in as 20001 makes stanzas addressed to 20001@localhost reach this client.
        ChatServers.signIn("20001");
    }

    @After
    public void tearDown() {
        ChatServers.reset();
    }

    @Test
    public void anAcceptedFriendRequestSubscribesBothWays() throws Exception {
        // A running host activity gives the SDK a shown screen, and idling the main looper runs
        // its posted startup work before the request arrives.
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A subscribe presence from 20002 to 20001 is what a friend request looks like on the
        // wire.
        server.inject(new Xml("presence").attr("type", "subscribe").attr("from", "20002@localhost")
                .attr("to", "20001@localhost"));
        // The confirmation dialog appears asynchronously, so the test waits for it before pressing
        // the positive (accept) button.
        assertTrue(ChatServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the accept, 20002's roster entry for 20001 reads "to" and 20001's entry for 20002
        // reads "from": in XMPP roster terms, 20002 now receives 20001's presence.
        assertTrue(ChatServers.await(() -> "to".equals(server.subscription("20002@localhost", "20001@localhost")), 10));
        assertEquals("from", server.subscription("20001@localhost", "20002@localhost"));
        controller.pause().stop().destroy();
    }

    @Test
    public void anInvitedContactIsLookedUpAndLogged() throws Exception {
        final AtomicReference<Object> found = new AtomicReference<>();
        // Only onSuccess is overridden, and it stores the result so the polling below can see when
        // the lookup has completed.
        TokTvClient.getInstance().lookupUser("20003", new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                found.set(result);
            }
        });
        // The invite goes out with a null callback, so its only visible effect is the address
        // appearing in the server's logs.
        TokTvClient.getInstance().addEmailInvite("friend@example.com", null);

        assertTrue(ChatServers.await(() -> found.get() != null, 10));
        // The stub server answers the lookup of 20003 with a SearchHashResult that carries this
        // e-mail address.
        assertEquals("taishan_ultra@example.com", ((SearchHashResult)found.get()).getEmail());
        assertTrue(ChatServers.await(() -> server.logs().toString().contains("friend@example.com"), 10));
    }

    /** The phone's contacts: 韩梅梅, with an e-mail address and no phone number. */
    private static class Contacts extends ContentProvider {
        /**
         * Answers the contacts table with one row for the contact with id 7, and the e-mail table
         * with one row only when the first selection argument is "7". Any other query gets an
         * empty cursor. MatrixCursor.addRow rejects an array whose length differs from the column
         * count, so the app's projections must have three and two columns, in this order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor.addRow(new Object[] {7, "韩梅梅", null});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) && "7".equals(args[0])) {
                cursor.addRow(new Object[] {70, "meimei@example.com"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aContactOfTheListIsInvitedByEmail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes every ContentResolver query for
        // contacts to the fake provider above.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        // the chats screen's Friends tab turns the floating button into the add-friends button
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("section", "chats")).setup().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tab index 2 is the Friends tab; tapping its custom view makes the floating button the
        // add-friends button.
        Touch.tap(main.get(), ((TabLayout)main.get().findViewById(R.id.toktv_tabs)).getTabAt(2).getCustomView());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(main.get(), main.get().findViewById(R.id.toktv_fab));
        // Robolectric records started activities without launching them, so the test reads the
        // intent and builds AddFriendsActivity from it.
        Intent addFriends = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddFriendsActivity.class.getName(), addFriends.getComponent().getClassName());
        ActivityController<AddFriendsActivity> controller = Robolectric.buildActivity(AddFriendsActivity.class, addFriends).setup();
        RecyclerView list = controller.get().findViewById(R.id.toktv_list);

        // the contact is a row of the list; a tap offers their e-mail address for the invitation
        assertTrue(ChatServers.await(() -> list.getChildCount() == 1, 10));
        // Each row of the list is itself a TextView showing the contact's name.
        assertEquals("韩梅梅", ((TextView)list.getChildAt(0)).getText().toString());
        Touch.tap(controller.get(), list.getChildAt(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ChatServers.await(() -> server.logs().toString().contains("meimei@example.com"), 10));
        // Success shows up twice: the invite reaches the server, and the toast shows the
        // toktv_addfriends_emailadded string.
        assertTrue(ChatServers.await(() -> app.getString(R.string.toktv_addfriends_emailadded).equals(ShadowToast.getTextOfLatestToast()), 10));
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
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

        // search returns true when it accepts the query; results arrive later through the
        // listener.
        assertTrue(search.search("国安小"));

        assertTrue(ChatServers.await(() -> found.get() != null, 10));
        // The prefix 国安小 matches exactly one user, 20002 named 国安小将, who also has a picture URL.
        assertEquals(1, found.get().length);
        assertEquals("20002", found.get()[0].getId());
        assertEquals("国安小将", found.get()[0].getName());
        assertNotNull(found.get()[0].getImageUrl());
    }
}
