/*
 * Drives the circle screens under Robolectric against the test server and checks both what the
 * screens show and what the server's store then holds. One test goes from the feed to a topic to a
 * floor, comments on the floor and deletes that comment through a link in its text. Another seeds
 * a reply, a comment and a mentioning topic as user 20002 through as(), then walks the three
 * message tabs, replies inline and follows rows to their targets. The last checks that messages
 * need a login. Tab pages are found by fragmentView, and unread reads the server's unread counters
 * directly.
 */
package csl.game9h.com.feature.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.ui.activity.circle.MessageActivity;
import csl.game9h.com.ui.activity.circle.ReplyDetailActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A floor with its comments; my messages (system, comments to me, @me). */
public class MessagesTest extends CircleTestBase {

    @Test
    public void openAFloorCommentOnItThenDeleteMyComment() {
        loginByPhone("13800138000", "csl2018");
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        idleUntil(() -> count(list(circle)) == 5);
        click(row(list(circle), 3));
        TopicDetailActivity topic = next(circle, TopicDetailActivity.class);
        idleUntil(() -> count(list(topic)) == 3);
        // Position 1 is the first floor, reply 6001, whose comments are counted below; row 0 is
        // the topic itself.
        click(row(list(topic), 1));
        ReplyDetailActivity floor = next(topic, ReplyDetailActivity.class);
        // The null check comes before the cast because the comments container may not be found
        // yet; the floor starts with one comment.
        idleUntil(() -> floor.findViewById(R.id.comments) != null
                && ((LinearLayout) floor.findViewById(R.id.comments)).getChildCount() == 1);
        assertNotNull(withText(floor.getWindow().getDecorView(), "第1楼"));

        type(floor.findViewById(R.id.inputLayout), R.id.etReply, "好球");
        click(floor, R.id.btnSendReply);
        // Reply 6001 going from one to two stored comments shows the send reached the server; the
        // assertion that follows shows the logged-in user is 20001.
        idleUntil(() -> storedCount("comments", "replyId", "6001") == 2);
        JsonObject mine = stored("comments", "comment", "好球");
        assertEquals("20001", mine.get("authorId").getAsString());
        assertEquals("COMMENT_ME_COMMENT", lastMessage("20002").get("type").getAsString());

        LinearLayout shown = floor.findViewById(R.id.comments);
        idleUntil(() -> shown.getChildCount() == 2);
        // The new comment is the second child. Its last ClickableSpan is the link that deletes it,
        // and calling onClick directly needs no touch at the span's position.
        TextView added = (TextView) shown.getChildAt(1);
        ClickableSpan[] links = ((Spanned) added.getText()).getSpans(0, added.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(added);
        idleUntil(() -> mine.get("isDeleted").getAsInt() == 1);
        assertEquals(1, mine.get("isDeleted").getAsInt());
    }

    @Test
    public void myMessagesSystemNoticesCommentsToMeAndMentionsThenReplyInlineAndOpenTheTarget() throws Exception {
        // These three posts as 20002, made before the login, are what the comments-to-me and
        // mentions tabs list later; the topic names 20001 in userAtTag.
        as("20002", "group/topics/5002/replys", "{\"authorId\":\"20002\",\"content\":\"德比见\"}");
        as("20002", "group/topics/5002/replys/6002/comments", "{\"authorId\":\"20002\",\"comment\":\"同意\"}");
        as("20002", "group/sections/136/topics", "{\"authorId\":\"20002\",\"title\":\"约球\",\"content\":\"@申花老球迷 来看球\",\"userAtTag\":\"20001\"}");
        loginByPhone("13800138000", "csl2018");
        // The intent carries the unread counts 2 and 3 for the system and comment-me tabs.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, new Intent()
                .putExtra("extra_sys_message_count", 2).putExtra("extra_comment_me_count", 3)).setup().get();
        // Without this layout pass the pager makes no pages, and fragmentView would find no view
        // for tab 0.
        layout(messages);

        RecyclerView notices = list(fragmentView(messages, 0));
        idleUntil(() -> count(notices) == 2);
        assertEquals("您的签到奖励已发放", text(row(notices, 0), R.id.tvContent));
        // Showing the system notices must bring the server's system unread count to 0.
        idleUntil(() -> unread("unread-count-system") == 0);

        ((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Each newly selected tab needs another layout pass so that its page's fragment has a
        // view.
        layout(messages);
        RecyclerView commentsToMe = list(fragmentView(messages, 1));
        idleUntil(() -> count(commentsToMe) == 3);
        assertEquals("同意", text(row(commentsToMe, 0), R.id.tvMessageContent));
        idleUntil(() -> unread("unread-count-comment-me") == 0);
        assertEquals(0, unread("unread-count-comment-me"));

        // ivReply on row 0 answers inline in the same page, and no screen is started; the stored
        // comment's userAnswerTag must name 20002, the row's author.
        click(row(commentsToMe, 0).findViewById(R.id.ivReply));
        View input = fragmentView(messages, 1).findViewById(R.id.inputLayout);
        type(input, R.id.etReply, "谢谢支持");
        click(input.findViewById(R.id.btnSendReply));
        idleUntil(() -> stored("comments", "comment", "谢谢支持") != null);
        assertEquals("20002", stored("comments", "comment", "谢谢支持").getAsJsonObject("userAnswerTag").get("authorId").getAsString());

        // Row 1 is the reply posted at the start; its intent must carry the replyId the server
        // gave that reply.
        click(row(commentsToMe, 1));
        Intent floor = shadowOf(messages).getNextStartedActivity();
        assertEquals(ReplyDetailActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals(stored("replies", "content", "德比见").get("replyId").getAsString(), floor.getStringExtra("extra_reply_id"));

        ((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(2).select();
        layout(messages);
        // The mentions list holds 2 items, and row 0 opens the topic posted at the start, matched
        // by its stored topicId.
        RecyclerView mentions = list(fragmentView(messages, 2));
        idleUntil(() -> count(mentions) == 2);
        click(row(mentions, 0));
        Intent topic = shadowOf(messages).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(stored("topics", "title", "约球").get("topicId").getAsString(), topic.getStringExtra("extra_topic_id"));
    }

    @Test
    public void messagesNeedALogin() {
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        // Without a login, MessageActivity.start sends the user to LoginActivity instead.
        MessageActivity.start(circle, 0, 0, 0);
        assertEquals(LoginActivity.class.getName(), nextScreen(circle));
    }

    /**
     * Counts down position over getFragments(), so the result depends on that list's order
     * matching the tab order; returns null when there are fewer fragments than position + 1.
     */
    private static View fragmentView(MessageActivity messages, int position) {
        for (android.support.v4.app.Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
            if (position-- == 0) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Signs a request for user 20001 with a freshly issued token and reads data.<kind>.unreadCount
     * from the reply. An IOException is rethrown as an unchecked IllegalStateException, so callers
     * need no throws clause.
     */
    private int unread(String kind) {
        try {
            okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://127.0.0.1:31860/group/message/unread/20001")
                .header("token", server.get().store().issueToken("20001")).build();
            String body = new okhttp3.OkHttpClient().newCall(request).execute().body().string();
            return new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject(kind).get("unreadCount").getAsInt();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
