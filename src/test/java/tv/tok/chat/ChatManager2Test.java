/*
 * Feeds ChatManager2 incoming XMPP chat stanzas under Robolectric and checks the last message, the
 * unread counts, the chat record, and how ChatActivity lists a chat or closes for an unknown id.
 * setUp nulls the static database fields of ChatManager2 and UserManager before
 * TokTv.onApplicationCreate, so each test starts with no chats and expects its first chat to get
 * id 1.
 */
package tv.tok.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.jivesoftware.smack.packet.Message.Type;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.tok.TokTv;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.user.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatManager2Test {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the databases of an earlier test's application stay open in static fields
        ReflectionHelpers.setStaticField(ChatManager2.class, "database", null);
        ReflectionHelpers.setStaticField(UserManager.class, "database", null);
        TokTv.onApplicationCreate(app);
    }

    private void receive(String from, String body) {
        // The stanza is a chat-type message to me@localhost, and the sender gets a /toktv
        // resource: anna@localhost arrives as anna@localhost/toktv, yet the first test expects the
        // stored sender JID without it.
        org.jivesoftware.smack.packet.Message stanza = new org.jivesoftware.smack.packet.Message("me@localhost", Type.chat);
        stanza.setFrom(from + "/toktv");
        stanza.setBody(body);
        ChatManager2.onMessageReceived(app, stanza);
        // Runs any work that onMessageReceived posted to the main looper, so it has finished
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first and returns the first RecyclerView in child order, or
     * null when there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView)view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup)view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void receivedMessagesGoToOnePrivateChatAndCountAsUnread() {
        receive("anna@localhost", "hello");
        receive("anna@localhost", "are you watching?");

        // Id 1 is the chat that the first stanza created, and the second stanza from the same
        // sender lands in it too.
        Message last = ChatManager2.getLastMessage(app, 1);
        assertNotNull(last);
        assertEquals(Message.Direction.IN, last.getDirection());
        assertEquals("are you watching?", ((Message.Content.TextContent)last.getContent()).getText());
        assertEquals("anna@localhost", last.getSender().getJid());
        assertEquals(2, ChatManager2.getUnreadCount(app));
        // Two unread messages but only one unread chat, so both stanzas were counted against a
        // single chat.
        assertEquals(1, ChatManager2.getUnreadChatsCount(app));
        Chat chat = ChatManager2.getChat(app, 1);
        assertEquals(Chat.Type.PRIVATE, chat.getType());
        // The private chat is named after the local part of the sender: anna from anna@localhost.
        assertEquals("anna", chat.getName());
    }

    @Test
    public void openingTheChatShowsItsMessagesAndMarksThemRead() {
        receive("anna@localhost", "hello");
        receive("anna@localhost", "goal!");

        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatId", 1);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();

        RecyclerView list = findList(controller.get().getWindow().getDecorView());
        // Both received messages are listed, and opening the chat took the unread count from 2 to
        // 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, ChatManager2.getUnreadCount(app));
        controller.pause().stop().destroy();
    }

    @Test
    public void aChatThatDoesNotExistClosesTheScreen() {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatId", 42);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // By this point setup() has taken the activity through create, start and resume, and it
        // has already called finish.
        assertTrue(activity.isFinishing());
    }
}
