/*
 * Exercises the SDK's messaging end to end, signed in as 20001 against a local XMPP server whose
 * offline store, rooms, affiliations and subscriptions the tests read back. Messages arrive either
 * as stanzas injected into the server or from a second Smack connection for 20002. They are
 * checked in ChatManager2's store and on the app's screens. Outgoing messages are typed and tapped
 * on activities built by Robolectric, or resent through ChatManager2.resend, and then looked for
 * on the server. Private helpers search view trees, create a group and wait for its first message,
 * and plant failed messages straight into the store.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import csl.game9h.com.Touch;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.account.UserSession;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.ui.chatmanagement.GroupChatAddFriendActivity;
import tv.tok.ui.chatmanagement.GroupChatOptionsActivity;
import tv.tok.ui.chatmanagement.NewChatActivity;
import tv.tok.ui.main.MainActivity;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.TokTvClient;

/** 1:1 and group chats over the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvChatTest {

    /**
     * Gives each test fresh files for photos and recordings, deleted after the test.
     */
    @Rule public final TemporaryFolder files = new TemporaryFolder();

    private XmppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from freshly started servers with 20001 signed in, and tearDown resets
        // them afterwards.
        server = ChatServers.start();
        ChatServers.signIn("20001");
    }

    @After
    public void tearDown() {
        ChatServers.reset();
    }

    /**
     * Returns the first view of the given type in the tree, in the same order the predicate
     * version searches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, v -> true);
    }

    /**
     * Depth-first search: the view itself is tested first, then each child in index order, so the
     * first match in that order wins; it returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, Predicate<T> which) {
        if (type.isInstance(view) && which.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                T found = find(((ViewGroup)view).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button button(View root, int text) {
        // Matches a Button whose text equals the resource string's text exactly.
        return find(root, Button.class, b -> RuntimeEnvironment.getApplication().getString(text).equals(b.getText().toString()));
    }

    private Chat groupChat(String jid) {
        // Only chat ids 1 to 10 are looked up, so a group stored under a higher id is not found
        // and null is returned.
        for (int id = 1; id <= 10; id++) {
            Chat chat = ChatManager2.getChat(app, id);
            if (chat != null && jid.equals(chat.getJid())) {
                return chat;
            }
        }
        return null;
    }

    @Test
    public void aReceivedMessageIsAnsweredFromTheChatScreen() throws Exception {
        // A chat-type message from 20002's phone resource, addressed to 20001, as if 20002 had
        // written it.
        server.inject(new Xml("message").attr("type", "chat").attr("from", "20002@localhost/phone")
                .attr("to", "20001@localhost").add(new Xml("body").text("今晚看球吗？")));
        // The test relies on the chat with 20002 being stored under id 1, as the lookup below and
        // the chatId check show.
        assertTrue(ChatServers.await(() -> ChatManager2.getUnreadCount(app) == 1, 10));
        Message received = ChatManager2.getLastMessage(app, 1);
        assertEquals("今晚看球吗？", ((Message.Content.TextContent)received.getContent()).getText());

        // the overlay's "Chats" action: the chat with 20002 is a row of the chats list, and a tap opens it
        ActivityController<MainActivity> chats = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showBack", true).putExtra("section", "chats")).setup();
        View chatsRoot = chats.get().getWindow().getDecorView();
        // The list fills in asynchronously, so the test waits for the row's preview text before
        // tapping it.
        assertTrue(ChatServers.await(() -> find(chatsRoot, TextView.class, t -> "今晚看球吗？".equals(t.getText().toString())) != null, 10));
        Touch.tap(chats.get(), find(chatsRoot, TextView.class, t -> "今晚看球吗？".equals(t.getText().toString())));
        // The tap starts ChatActivity instead of showing it here, and the started intent carries
        // the chat's id.
        Intent reopened = shadowOf(chats.get()).getNextStartedActivity();
        assertEquals(1, reopened.getIntExtra("chatId", -1));

        // That same intent is used to build the chat screen, as the system would.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, reopened).setup();
        ChatActivity activity = controller.get();
        // The first EditText on the screen is the message input.
        find(activity.getWindow().getDecorView(), EditText.class).setText("看，一起！");
        // The confirm button sends the typed text.
        Touch.tap(activity, button(activity.getWindow().getDecorView(), R.string.toktv_confirm));

        // 20002 is offline: the server holds the message for them
        assertTrue(ChatServers.await(() -> !server.held("20002@localhost").isEmpty(), 10));
        Xml sent = server.held("20002@localhost").get(0);
        assertEquals("看，一起！", sent.childText("body"));
        // The sender's full JID ends in the SDK's toktv resource.
        assertEquals("20001@localhost/toktv", sent.attr("from"));
        // The stored copy of the sent message must turn to status OK within 10.
        assertTrue(ChatServers.await(() -> ChatManager2.getLastMessage(app, 1).getStatus() == Message.Status.OK, 10));
        // Both screens are closed in lifecycle order before tearDown resets the servers.
        controller.pause().stop().destroy();
        chats.pause().stop().destroy();
    }

    /** The device's media store, holding one photo of the gallery. */
    private static class Gallery extends ContentProvider {
        /**
         * The PNG file that openFile hands out for every URI.
         */
        private final File photo;

        Gallery(File photo) {
            this.photo = photo;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, gets one row giving 80 by 60 pixels and
            // orientation 0, matching the written PNG.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.ORIENTATION});
            cursor.addRow(new Object[] {80, 60, 0});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Returns a read-only descriptor over the photo, regardless of the URI or the
            // requested mode.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every URI is reported as image/png.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPictureFromTheGalleryReachesTheFriend() throws Exception {
        // The host screen is the Activity that ChatActivity.start is launched from.
        ActivityController<OverlayHostActivity> host = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        File photo = files.newFile("goal.png");
        // A blank 80 by 60 PNG, the size the Gallery's query reports.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        Gallery gallery = new Gallery(photo);
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        gallery.attachInfo(app, media);
        ShadowContentResolver.registerProviderInternal("media", gallery);
        ChatActivity.start(host.get(), UserManager.getUser(app, "20002"));
        // The intent that ChatActivity.start fired is turned into the screen.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        ChatActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // The picture button asks for a pick instead of sending at once.
        Touch.tap(activity, button(root, R.string.toktv_chat_message_type_picture));
        // The pick is started for a result, and the test takes its intent so it can answer it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as a gallery app would, with a URI that the Gallery provider serves.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // 20002 is offline: the server holds the picture message for them, and its url serves the picture
        assertTrue(ChatServers.await(() -> !server.held("20002@localhost").isEmpty(), 20));
        Xml sent = server.held("20002@localhost").get(0);
        // The held message carries picture as its type property, and the whole stanza is printed
        // if the check fails.
        assertTrue(sent.toString(), sent.toString().contains("<value type=\"string\">picture</value>"));
        // The body is the uploaded picture's URL, and reading it back must give the 80 by 60
        // image.
        BufferedImage received = ImageIO.read(new URL(sent.childText("body")));
        assertEquals(80, received.getWidth());
        assertEquals(60, received.getHeight());
        // the chat shows the sent picture
        assertTrue(ChatServers.await(() -> find(root, ImageView.class, v -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)v.getDrawable()).getBitmap() != null
                && ((BitmapDrawable)v.getDrawable()).getBitmap().getWidth() == 80) != null, 10));
        controller.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** Creates a room as the signed-in user, and a member's message opens its chat in the app. */
    private Chat createGroup(String subject) throws Exception {
        // Gets either the new room's JID or the Exception from the callback, whichever is set.
        final AtomicReference<Object> room = new AtomicReference<>();
        TokTvClient.getInstance().createGroupChat(subject, new TokTvClient.LogCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
                room.set(result);
            }

            @Override
            public void onFailure(Exception error) {
                room.set(error);
            }
        });
        assertTrue(ChatServers.await(() -> room.get() != null, 15));
        // The success result is taken as the room's JID string.
        final String jid = (String)room.get();
        // Sent from the room JID with the nickname as the resource, the way room messages come.
        server.inject(new Xml("message").attr("type", "groupchat").attr("from", jid + "/国安小将")
                .attr("to", "20001@localhost/toktv").add(new Xml("body").text("来了")));
        // Waits both for the chat to exist and for the signed-in user to be listed as its member.
        assertTrue(ChatServers.await(() -> groupChat(jid) != null
                && ChatManager2.findMember(app, groupChat(jid).getId(), UserSession.getCurrentUser()) != null, 10));
        return groupChat(jid);
    }

    @Test
    public void aGroupIsCreatedAndRenamedOnTheServer() throws Exception {
        Chat chat = createGroup("周末看球");
        String jid = chat.getJid();
        assertEquals(Chat.Type.GROUP, chat.getType());
        // The subject given at creation is set on the server's room, and the creator is its owner.
        assertEquals("周末看球", server.roomSubject(jid));
        assertEquals("owner", server.roomAffiliation(jid, "20001@localhost"));

        // the app starts again and signs in: the group's room is joined again
        ChatServers.reset();
        // updateSubject then runs against the fresh session, and its callback stores "ok" or the
        // Exception.
        ChatServers.signIn("20001");
        final AtomicReference<Object> renamed = new AtomicReference<>();
        ChatManager2.updateSubject(app, chat, "决赛夜", new ChatManager2.ChatResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                renamed.set("ok");
            }

            @Override
            public void onFailure(Exception error) {
                renamed.set(error);
            }
        });
        assertTrue(ChatServers.await(() -> renamed.get() != null, 10));
        // The rename must succeed and reach the server's room.
        assertEquals("ok", renamed.get());
        assertEquals("决赛夜", server.roomSubject(jid));
    }

    /** The room's messages 国安小将's phone receives, up to the one with the body (null when it never comes). */
    private static org.jivesoftware.smack.packet.Message received(MultiUserChat room, String body) throws Exception {
        // nextMessage waits up to 10000 ms for each message and returns null on timeout, which
        // ends the loop; messages with other bodies are skipped.
        for (org.jivesoftware.smack.packet.Message m = room.nextMessage(10000); m != null; m = room.nextMessage(10000)) {
            if (body.equals(m.getBody())) {
                return m;
            }
        }
        return null;
    }

    /** The user types the text on the chat screen and taps its send button. */
    private static void write(ChatActivity screen, String text) {
        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        // The send button is found by its confirm text, not by its id.
        Touch.tap(screen, Touch.withText(root, screen.getString(R.string.toktv_confirm)));
    }

    @Test
    public void twoFriendsPickedOnTheNewChatScreenMakeAGroupThatGetsTheUsersMessage() throws Exception {
        // Both users are made friends of 20001 so that they appear on the new-chat list.
        User guoan = ChatServers.befriend(server, "20002");
        User taishan = ChatServers.befriend(server, "20003");
        // 国安小将 (20002) is online on their phone
        XMPPTCPConnection phone = ChatServers.phone("20002");
        // A thread-safe list, because Smack calls the invitation listener on its own thread while
        // the test reads the list from its own thread.
        final List<MultiUserChat> invited = new CopyOnWriteArrayList<>();
        MultiUserChatManager.getInstanceFor(phone).addInvitationListener((conn, room, inviter, reason, password, message) -> invited.add(room));

        ActivityController<NewChatActivity> controller = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class)).setup();
        NewChatActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        // Waiting for the second friend's row shows the list has loaded before any tap.
        assertTrue(ChatServers.await(() -> Touch.withText(root, taishan.getDisplayName()) != null, 10));
        Touch.tap(screen, Touch.withText(root, guoan.getDisplayName()));
        Touch.tap(screen, Touch.withText(root, taishan.getDisplayName()));
        // Picking two friends and confirming makes a group instead of a 1:1 chat.
        Touch.tap(screen, Touch.withText(root, screen.getString(R.string.toktv_confirm)));

        // the friends are the members of a new room, and 国安小将's phone is invited into it
        assertTrue(ChatServers.await(() -> !invited.isEmpty(), 10));
        MultiUserChat room = invited.get(0);
        // 20003 has no connection, yet is already a member of the room on the server.
        assertEquals("member", server.roomAffiliation(room.getRoom(), "20003@localhost"));
        // The phone joins under the nickname so that the room's messages reach it for received
        // below.
        room.join("国安小将");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The started intent's chatId names the group stored for this room.
        Chat group = ChatManager2.getChat(app, opened.getIntExtra("chatId", -1));
        assertEquals(room.getRoom(), group.getJid());
        // The stored subject must equal the one the server holds for the room.
        assertEquals(server.roomSubject(room.getRoom()), group.getSubject());

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        // received waits on the phone's side of the room for the typed text.
        write(chat.get(), "周六一起看球");
        assertNotNull(received(room, "周六一起看球"));
        chat.pause().stop().destroy();
        controller.pause().stop().destroy();
        phone.disconnect();
    }

    @Test
    public void anInvitationJoinsTheRoomAndTheReplyReachesIt() throws Exception {
        XMPPTCPConnection phone = ChatServers.phone("20002");
        // 20002 makes the room guoan-fans on the server's conference service.
        MultiUserChat room = MultiUserChatManager.getInstanceFor(phone).getMultiUserChat("guoan-fans@" + XmppServer.CONFERENCE);
        // create makes the phone the room's first occupant under that nickname.
        room.create("国安小将");
        room.changeSubject("周末看球");
        // The invitation alone must make the app store the group chat, which is found below by its
        // room JID.
        room.invite("20001@localhost", "周末看球");
        assertTrue(ChatServers.await(() -> groupChat(room.getRoom()) != null, 10));
        Chat chat = groupChat(room.getRoom());
        // The subject set before inviting is read into the stored chat.
        assertEquals("周末看球", chat.getSubject());
        room.sendMessage("今晚谁来？");
        // The phone's message becomes the chat's last message.
        assertTrue(ChatServers.await(() -> ChatManager2.getLastMessage(app, chat.getId()) != null, 10));
        assertEquals("今晚谁来？", ((Message.Content.TextContent)ChatManager2.getLastMessage(app, chat.getId()).getContent()).getText());

        // The chat screen is opened straight from the chat id, without going through the chats
        // list.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatId", chat.getId())).setup();
        write(screen.get(), "我来！");
        assertNotNull(received(room, "我来！"));
        // The reply both arrives at the phone and is stored with status OK.
        assertTrue(ChatServers.await(() -> ChatManager2.getLastMessage(app, chat.getId()).getStatus() == Message.Status.OK, 10));
        screen.pause().stop().destroy();
        phone.disconnect();
    }

    @Test
    public void theGroupOptionsScreenLeavesTheGroup() throws Exception {
        Chat chat = createGroup("周末看球");

        ActivityController<GroupChatOptionsActivity> controller = Robolectric.buildActivity(GroupChatOptionsActivity.class,
                new Intent(app, GroupChatOptionsActivity.class).putExtra("chatId", chat.getId())).setup();
        // Idling lets the screen build its options menu before a menu item is clicked.
        shadowOf(getMainLooper()).idle();
        // the owner's menu: add friend, change subject, clear history, leave
        shadowOf(controller.get()).clickMenuItem(3);
        shadowOf(getMainLooper()).idle();
        // Confirms the leave in the dialog that the menu item opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Leaving drops 20001's affiliation to none on the server and marks the stored chat as
        // left.
        assertTrue(ChatServers.await(() -> "none".equals(server.roomAffiliation(chat.getJid(), "20001@localhost")), 10));
        assertTrue(ChatServers.await(() -> ChatManager2.getChat(app, chat.getId()).hasLeft(), 10));
        controller.pause().stop().destroy();
    }

    /**
     * Builds one property element with a name child and a value child carrying a type attribute
     * and the String.valueOf text; for example, 7000 becomes "7000" with type long.
     */
    private static Xml property(String name, String type, Object value) {
        return new Xml("property").add(new Xml("name").text(name)).add(new Xml("value").attr("type", type).text(String.valueOf(value)));
    }

    /** 国安小将 (20002) sends an attachment into the room, with the properties the SDK sends. */
    private void receive(Chat chat, String type, Xml... properties) {
        // Every attachment carries the type and from properties first, then the caller's extras,
        // and the body repeats the type name.
        Xml all = new Xml("properties").attr("xmlns", "http://www.jivesoftware.com/xmlns/xmpp/properties")
                .add(property("type", "string", type)).add(property("from", "string", "20002@localhost"));
        for (Xml p : properties) {
            all.add(p);
        }
        // Injected as a room message from the nickname, addressed to 20001's toktv resource.
        server.inject(new Xml("message").attr("type", "groupchat").attr("from", chat.getJid() + "/国安小将")
                .attr("to", "20001@localhost/toktv").add(new Xml("body").text(type)).add(all));
    }

    private static RecyclerView shownList(View root) {
        RecyclerView list = find(root, RecyclerView.class);
        // The list is measured exactly at 1080 by 5000 and laid out, so its rows are bound and
        // findViewHolderForAdapterPosition can return a holder for each shown position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void picturesAudioAndSoundsOfTheGroupShowInItsChat() throws Exception {
        Chat chat = createGroup("周末看球");
        // A 600 by 400 picture, a 7000 ms audio and a sound, sent in that order.
        receive(chat, "picture", property("url", "string", "http://127.0.0.1:31860/toktv/files/goal.jpg"),
                property("width", "integer", 600), property("height", "integer", 400));
        receive(chat, "audio", property("url", "string", "http://127.0.0.1:31860/toktv/files/voice.m4a"),
                property("mimeType", "string", "audio/mp4"), property("duration", "long", 7000));
        receive(chat, "sound", property("soundId", "string", "1"), property("soundName", "string", "进球欢呼"),
                property("url", "string", "http://127.0.0.1:31860/toktv/files/sound-goal.mp3"), property("soundCategory", "string", "CSL"));
        // The group's first message from createGroup is id 1, so the three arrivals take ids 2 to
        // 4, and id 4 appearing means all three are stored.
        assertTrue(ChatServers.await(() -> ChatManager2.getMessage(app, 4) != null, 10));
        Message picture = null;
        Message audio = null;
        Message sound = null;
        // Each message is sorted by its content type, so the order in which the three were stored
        // does not matter.
        for (int id = 2; id <= 4; id++) {
            Message m = ChatManager2.getMessage(app, id);
            picture = m.getContentType() == Message.Type.PICTURE ? m : picture;
            audio = m.getContentType() == Message.Type.AUDIO ? m : audio;
            sound = m.getContentType() == Message.Type.SOUND ? m : sound;
        }
        assertEquals("http://127.0.0.1:31860/toktv/files/goal.jpg", ((Message.Content.PictureContent)picture.getContent()).getUrl());
        // The sender is 20002's bare JID, as in the from property, not the room nickname.
        assertEquals("20002@localhost", picture.getSender().getJid());
        // The sound's name comes through from the soundName property.
        assertEquals("进球欢呼", ((Message.Content.SoundContent)sound.getContent()).getSoundName());

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatId", chat.getId())).setup();
        View root = controller.get().getWindow().getDecorView();
        // Four rows: the group's first message and the three attachments.
        assertTrue(ChatServers.await(() -> find(root, RecyclerView.class).getAdapter().getItemCount() == 4, 10));
        RecyclerView list = shownList(root);
        // the audio message's cell plays it and shows its length
        assertEquals("\u25B6 0:07", find(list.findViewHolderForAdapterPosition(audio.getId() - 1).itemView, Button.class).getText().toString());
        controller.pause().stop().destroy();
    }

    /** A message the user sent earlier that failed on the way. */
    private Message failed(Chat chat, Message.Content content) {
        // Calls ChatManager2's private static insertMessage by reflection to store an outgoing
        // message from the current user with status ERROR and the current time, returning the
        // stored Message.
        return ReflectionHelpers.callStaticMethod(ChatManager2.class, "insertMessage", ClassParameter.from(Context.class, app),
                ClassParameter.from(Chat.class, chat), ClassParameter.from(Message.Direction.class, Message.Direction.OUT),
                ClassParameter.from(User.class, UserSession.getCurrentUser()), ClassParameter.from(Message.Content.class, content),
                ClassParameter.from(Message.Status.class, Message.Status.ERROR), ClassParameter.from(Date.class, new Date()));
    }

    @Test
    public void failedPicturesAudioAndSoundsAreSentAgainIntoTheGroup() throws Exception {
        // the app's screen under the chat keeps the SDK connected between the sends
        ActivityController<OverlayHostActivity> host = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        Chat chat = createGroup("周末看球");
        File photo = files.newFile("goal.png");
        // An 80 by 60 PNG, so the uploaded width checked later is 80.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        Message.Content.PictureContent pictureContent = new Message.Content.PictureContent();
        // The picture points at the local file by URI and has no upload URL yet.
        pictureContent.setUri(Uri.fromFile(photo).toString());
        pictureContent.setWidth(80);
        pictureContent.setHeight(60);
        Message picture = failed(chat, pictureContent);
        File voice = files.newFile("voice.m4a");
        // Writes eight bytes so that the recording exists with content to upload.
        Files.write(voice.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // No URL, only the local path, the MIME type and a 7000 ms duration.
        Message audio = failed(chat, new Message.Content.AudioContent(null, voice.getPath(), "audio/mp4", 7000));
        // The failed sound is stored last, and its row is found by position below.
        failed(chat, new Message.Content.SoundContent("1", "进球欢呼", "http://127.0.0.1:31860/toktv/files/sound-goal.mp3", "CSL"));

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatId", chat.getId())).setup();
        View root = controller.get().getWindow().getDecorView();
        // Four rows: the group's first message and the three failed ones.
        assertTrue(ChatServers.await(() -> find(root, RecyclerView.class).getAdapter().getItemCount() == 4, 10));
        // a failed sound's cell sends it again when tapped
        shownList(root).findViewHolderForAdapterPosition(3).itemView.performClick();
        // The picture and the audio are resent directly through ChatManager2, not by tapping their
        // rows.
        ChatManager2.resend(controller.get(), chat, picture);
        ChatManager2.resend(controller.get(), chat, audio);

        // All three resent messages must reach the room's history, with a wait of up to 20.
        assertTrue(ChatServers.await(() -> server.roomHistory(chat.getJid()).size() == 3, 20));
        String sent = server.roomHistory(chat.getJid()).toString();
        // The resent sound carries its name as a property value.
        assertTrue(sent, sent.contains("<value type=\"string\">进球欢呼</value>"));
        // The audio's stored content now holds the upload URL, under the server's files path and
        // ending in the file name.
        String uploaded = ((Message.Content.AudioContent)ChatManager2.getMessage(app, audio.getId()).getContent()).getUrl();
        assertTrue(uploaded, uploaded.startsWith("http://127.0.0.1:31860/toktv/files/") && uploaded.endsWith("voice.m4a"));
        // The room message's body is that URL.
        assertTrue(sent, sent.contains("<body>" + uploaded + "</body>"));
        Message.Content.PictureContent shrunk = (Message.Content.PictureContent)ChatManager2.getMessage(app, picture.getId()).getContent();
        // The picture's body is the URL now stored on its content.
        assertTrue(sent, sent.contains("<body>" + shrunk.getUrl() + "</body>"));
        // The picture's stored content records an uploaded width of 80, the file's own width.
        assertEquals(80, shrunk.getUploadedWidth());
        assertTrue(ChatServers.await(() -> ChatManager2.getMessage(app, audio.getId()).getStatus() == Message.Status.OK, 10));
        controller.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void anAudioWhoseRecordingIsGoneStaysFailed() throws Exception {
        ActivityController<OverlayHostActivity> host = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        Chat chat = createGroup("周末看球");
        // The path names a file that is never created in the folder, so there is no recording to
        // upload.
        Message audio = failed(chat, new Message.Content.AudioContent(null, new File(files.getRoot(), "gone.m4a").getPath(),
                "audio/mp4", 7000));
        Message sound = failed(chat, new Message.Content.SoundContent("1", "进球欢呼", "http://127.0.0.1:31860/toktv/files/sound-goal.mp3", "CSL"));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatId", chat.getId())).setup();

        ChatManager2.resend(controller.get(), chat, audio);
        // The audio is resent first, then the sound.
        ChatManager2.resend(controller.get(), chat, sound);

        // the sends run one after the other: once the sound is in the room, the audio has failed
        assertTrue(ChatServers.await(() -> server.roomHistory(chat.getJid()).size() == 1, 10));
        // Idling runs any work queued on the main looper before the status is read.
        shadowOf(getMainLooper()).idle();
        // The audio stays ERROR, and the one room message is the sound.
        assertEquals(Message.Status.ERROR, ChatManager2.getMessage(app, audio.getId()).getStatus());
        assertTrue(server.roomHistory(chat.getJid()).get(0).toString().contains("进球欢呼"));
        controller.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** 20002 accepted the user's friend request: the app answers it once it is online. */
    private User befriend() throws Exception {
        // Injects the subscribed presence up to five times, waiting up to 2 each time, until the
        // server's subscription between 20001 and 20002 reads from.
        for (int i = 0; i < 5 && !"from".equals(server.subscription("20001@localhost", "20002@localhost")); i++) {
            server.inject(new Xml("presence").attr("type", "subscribed").attr("from", "20002@localhost").attr("to", "20001@localhost"));
            ChatServers.await(() -> "from".equals(server.subscription("20001@localhost", "20002@localhost")), 2);
        }
        // Whatever the server reached, the app's own record of 20002 must show the friendship both
        // ways.
        assertEquals(User.FriendStatus.BOTH, UserManager.getUser(app, "20002").getFriendStatus());
        return UserManager.getUser(app, "20002");
    }

    @Test
    public void aFriendPickedOnTheNewChatScreenOpensTheirChat() throws Exception {
        User friend = befriend();
        ActivityController<NewChatActivity> controller = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        // The list holds exactly one row, 20002's.
        assertTrue(ChatServers.await(() -> find(root, RecyclerView.class).getAdapter().getItemCount() == 1, 10));
        Touch.tap(controller.get(), Touch.withText(root, friend.getDisplayName()));
        // With one friend picked, confirming opens that friend's 1:1 chat.
        Touch.tap(controller.get(), Touch.withText(root, controller.get().getString(R.string.toktv_confirm)));

        Intent chat = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The opened chat is the 1:1 chat with 20002.
        assertEquals("20002@localhost", ChatManager2.getChat(app, chat.getIntExtra("chatId", -1)).getJid());
        // The new-chat screen finishes itself after opening the chat.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theOwnerAddsAFriendPickedFromTheFriendsList() throws Exception {
        User friend = befriend();
        Chat chat = createGroup("周末看球");
        ActivityController<GroupChatOptionsActivity> options = Robolectric.buildActivity(GroupChatOptionsActivity.class,
                new Intent(app, GroupChatOptionsActivity.class).putExtra("chatId", chat.getId())).setup();
        shadowOf(getMainLooper()).idle();
        // Item 0 of the owner's menu is add friend.
        shadowOf(options.get()).clickMenuItem(0);
        shadowOf(getMainLooper()).idle();

        // peek leaves the intent queued, and the picker is built from it as the system would build
        // it.
        Intent pick = shadowOf(options.get()).peekNextStartedActivityForResult().intent;
        assertEquals(GroupChatAddFriendActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<GroupChatAddFriendActivity> picker = Robolectric.buildActivity(GroupChatAddFriendActivity.class, pick).setup();
        View root = picker.get().getWindow().getDecorView();
        assertTrue(ChatServers.await(() -> find(root, RecyclerView.class).getAdapter().getItemCount() == 1, 10));
        // Tapping the only row picks that friend and finishes the picker.
        shownList(root).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.get().isFinishing());
        ShadowActivity picked = shadowOf(picker.get());
        // The picker's result code and intent are handed back to the options screen, which then
        // shows the confirm dialog used below.
        shadowOf(options.get()).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The friend becomes a member of the room on the server and in the stored chat.
        assertTrue(ChatServers.await(() -> "member".equals(server.roomAffiliation(chat.getJid(), "20002@localhost")), 10));
        assertTrue(ChatServers.await(() -> ChatManager2.findMember(app, chat.getId(), friend) != null, 10));
        picker.pause().stop().destroy();
        options.pause().stop().destroy();
    }

    @Test
    public void aPictureOfTheGroupShowsAsACameraInTheChatsList() throws Exception {
        Chat chat = createGroup("周末看球");
        receive(chat, "picture", property("url", "string", "http://127.0.0.1:31860/toktv/files/goal.jpg"),
                property("width", "integer", 600), property("height", "integer", 400));
        // Waits for the picture to become the group's last message before opening the chats list.
        assertTrue(ChatServers.await(() -> ChatManager2.getLastMessage(app, chat.getId()).getContentType() == Message.Type.PICTURE, 10));

        // The same extras as in the first test open MainActivity on its chats section.
        ActivityController<MainActivity> chats = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showBack", true).putExtra("section", "chats")).setup();
        View root = chats.get().getWindow().getDecorView();
        // a camera, U+1F4F7, before the picture label
        String preview = "\uD83D\uDCF7 " + app.getString(R.string.toktv_chat_message_type_picture);
        // The row's preview must end with the camera and the picture label, whatever comes before
        // them.
        assertTrue(ChatServers.await(() -> find(root, TextView.class, t -> t.getText().toString().endsWith(preview)) != null, 10));
        chats.pause().stop().destroy();
    }
}
