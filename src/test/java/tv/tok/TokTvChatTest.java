package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.ui.chatmanagement.GroupChatOptionsActivity;
import tv.tok.xmpp.TokTvClient;

/** Job 95: 1:1 and group chats over the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvChatTest {

    private XmppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ChatServers.start();
        ChatServers.signIn("20001");
    }

    @After
    public void tearDown() {
        ChatServers.reset();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                T found = find(((ViewGroup)view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Chat groupChat(String jid) {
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
        server.inject(new Xml("message").attr("type", "chat").attr("from", "20002@localhost/phone")
                .attr("to", "20001@localhost").add(new Xml("body").text("今晚看球吗？")));
        assertTrue(ChatServers.await(() -> ChatManager2.getUnreadCount(app) == 1, 10));
        Message received = ChatManager2.getLastMessage(app, 1);
        assertEquals("今晚看球吗？", ((Message.Content.TextContent)received.getContent()).getText());

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatId", 1)).setup();
        ChatActivity activity = controller.get();
        find(activity.getWindow().getDecorView(), EditText.class).setText("看，一起！");
        find(activity.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(getMainLooper()).idle();

        // 20002 is offline: the server holds the message for them
        assertTrue(ChatServers.await(() -> !server.held("20002@localhost").isEmpty(), 10));
        Xml sent = server.held("20002@localhost").get(0);
        assertEquals("看，一起！", sent.childText("body"));
        assertEquals("20001@localhost/toktv", sent.attr("from"));
        assertTrue(ChatServers.await(() -> ChatManager2.getLastMessage(app, 1).getStatus() == Message.Status.OK, 10));
        controller.pause().stop().destroy();
    }

    /** Creates a room as the signed-in user, and a member's message opens its chat in the app. */
    private Chat createGroup(String subject) throws Exception {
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
        final String jid = (String)room.get();
        server.inject(new Xml("message").attr("type", "groupchat").attr("from", jid + "/国安小将")
                .attr("to", "20001@localhost/toktv").add(new Xml("body").text("来了")));
        assertTrue(ChatServers.await(() -> groupChat(jid) != null, 10));
        return groupChat(jid);
    }

    @Test
    public void aGroupIsCreatedAndRenamedOnTheServer() throws Exception {
        Chat chat = createGroup("周末看球");
        String jid = chat.getJid();
        assertEquals(Chat.Type.GROUP, chat.getType());
        assertEquals("周末看球", server.roomSubject(jid));
        assertEquals("owner", server.roomAffiliation(jid, "20001@localhost"));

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
        assertEquals("ok", renamed.get());
        assertEquals("决赛夜", server.roomSubject(jid));
    }

    @Test
    public void theGroupOptionsScreenLeavesTheGroup() throws Exception {
        Chat chat = createGroup("周末看球");

        ActivityController<GroupChatOptionsActivity> controller = Robolectric.buildActivity(GroupChatOptionsActivity.class,
                new Intent(app, GroupChatOptionsActivity.class).putExtra("chatId", chat.getId())).setup();
        shadowOf(getMainLooper()).idle();
        // a member's menu: clear history, leave
        shadowOf(controller.get()).clickMenuItem(1);
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ChatServers.await(() -> "none".equals(server.roomAffiliation(chat.getJid(), "20001@localhost")), 10));
        controller.pause().stop().destroy();
    }
}
