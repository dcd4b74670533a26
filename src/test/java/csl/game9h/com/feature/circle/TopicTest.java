/*
 * Opens topics from the circle feed and checks the topic screen against the server's store. The
 * tests cover reading a topic, the author-only filter, paging of replies with the no-more footer,
 * replying, thumb up, sharing, reporting, deletion by the author, moderation by a section admin,
 * and @mentions in replies. Each test logs in when it needs to and opens a feed row through
 * open(). It then acts through toolbar options, row menus and dialogs, and reads the results with
 * stored and storedCount. openWithElevenReplies grows topic 5002's reply list before the screen
 * loads, so the replies span two pages.
 */
package csl.game9h.com.feature.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.ui.activity.circle.DeleteTopicActivity;
import csl.game9h.com.ui.activity.circle.ReportActivity;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Read a topic, reply, thumb up, share, report, delete, moderate. */
public class TopicTest extends CircleTestBase {

    /**
     * The one image of topic 5002; the photo viewer intent must carry exactly this in
     * extra_images.
     */
    private static final String IMAGE = "http://files.example:31860/filebase/topic-5002.png";

    /** The feed row's topic, opened with a tap (feed rows: 1 = 5004, 2 = 5003, 3 = 5002). */
    private TopicDetailActivity open(int feedRow, int rows) {
        // Every call builds a new feed. rows counts the topic row plus its replies, for example 3
        // for topic 5002 with its two replies.
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        idleUntil(() -> count(list(circle)) == 5);
        click(row(list(circle), feedRow));
        TopicDetailActivity topic = next(circle, TopicDetailActivity.class);
        idleUntil(() -> count(list(topic)) == rows);
        return topic;
    }

    @Test
    public void topicShowsRepliesItsImagesAndTheAuthorsRepliesAlone() {
        TopicDetailActivity topic = open(3, 3);
        RecyclerView list = list(topic);
        assertEquals("周末德比谁能赢？", text(row(list, 0), R.id.title));
        assertEquals("国安必胜！", text(row(list, 1), R.id.content));

        // Row 0 is the topic itself. Its image strip fills in later, so the test waits for the
        // single image before tapping it.
        LinearLayout images = row(list, 0).findViewById(R.id.images);
        idleUntil(() -> images.getChildCount() == 1);
        click(images.getChildAt(0));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still consume it.
        idleUntil(() -> shadowOf(topic).peekNextStartedActivity() != null);
        assertArrayEquals(new String[] {IMAGE},
                shadowOf(topic).getNextStartedActivity().getStringArrayExtra("extra_images"));

        // Option 0 is the author-only filter: the list drops to the topic row and one reply,
        // '走着瞧。'.
        click(option(topic, 0));
        idleUntil(() -> count(list(topic)) == 2);
        assertEquals("走着瞧。", text(row(list(topic), 1), R.id.content));
    }

    /** Topic 5002 with 11 replies, scrolled through until the footer says there are no more. */
    private TextView noMoreFooter(RecyclerView list) {
        idleUntil(() -> count(list) == 11);
        // At 600 px high only part of the list is laid out, so the big scroll reaches the end and
        // loads the next page, taking the content rows from 11 to 12.
        layout(list, 600);
        list.scrollBy(0, 50000);
        idleUntil(() -> count(list) == 12);
        layout(list, 600);
        list.scrollBy(0, 50000);
        // Position 12 sits after the 12 content rows, so it is the footer; it counts only once it
        // reads '暂无更多'.
        idleUntil(() -> row(list, 12) != null && "暂无更多".equals(((TextView) row(list, 12)).getText().toString()));
        return (TextView) row(list, 12);
    }

    private TopicDetailActivity openWithElevenReplies() {
        // Nine copies of reply 6002 with ids 690 to 698, distinct contents and rising timestamps.
        // With the two existing replies and the topic row this makes 12 rows, one more than the
        // first page's 11.
        for (int i = 0; i < 9; i++) {
            com.google.gson.JsonObject reply = stored("replies", "replyId", "6002").deepCopy();
            reply.addProperty("replyId", "69" + i);
            reply.addProperty("content", "楼" + i);
            reply.addProperty("timestamp", 1520130000000L + i);
            // The copies go into the store before open(), so the first load already sees them.
            server.get().store().list("replies").add(reply);
        }
        return open(3, 11);
    }

    @Test
    public void aTapOnTheNoMoreFooterShowsANewReplyAndTheFooterGoes() throws Exception {
        TopicDetailActivity topic = openWithElevenReplies();
        RecyclerView list = list(topic);
        TextView footer = noMoreFooter(list);
        // This reply reaches the server only after the footer says there is no more, so only a tap
        // on the footer can bring it in.
        as("20002", "group/topics/5002/replys", "{\"authorId\":\"20002\",\"content\":\"德比见\"}");

        click(footer);
        idleUntil(() -> count(list) == 13);
        assertEquals("德比见", text(row(list, 12), R.id.content));
        // A total item count equal to the 13 content rows means the footer row is gone.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondTapOnTheLoadingFooterAsksForNoSecondPage() throws Exception {
        TopicDetailActivity topic = openWithElevenReplies();
        RecyclerView list = list(topic);
        TextView footer = noMoreFooter(list);
        as("20002", "group/topics/5002/replys", "{\"authorId\":\"20002\",\"content\":\"德比见\"}");
        // A snapshot of the request log size, so that only requests made after the taps are
        // counted.
        int before = server.get().requests().size();

        // Two taps with no idle in between: the second comes while the first page request is still
        // open.
        footer.performClick();
        footer.performClick();
        idleUntil(() -> count(list) >= 13);
        // The sleep and the idle give a late second request time to arrive before the requests are
        // counted.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int pages = 0;
        for (stub.server.Call call : server.get().requests().subList(before, server.get().requests().size())) {
            pages += call.path.equals("group/topics/5002/replys") ? 1 : 0;
        }
        // Exactly one reply-page request for topic 5002 may follow the two taps.
        assertEquals(1, pages);
        assertEquals(13, count(list));
    }

    @Test
    public void replyMeetsTheLoginGateRefusesEmptyTextThenLandsInTheTopic() throws Exception {
        TopicDetailActivity topic = open(3, 3);
        click(topic, R.id.btnInput);
        type(topic.findViewById(R.id.inputLayout), R.id.etReply, "");
        // Even an empty reply first meets the login gate, so the login check comes before the
        // empty-text check.
        click(topic, R.id.btnSendReply);
        assertEquals(LoginActivity.class.getName(), nextScreen(topic));

        loginByPhone("13900139000", "guoan1992");
        Thread.sleep(1100);
        click(topic, R.id.btnSendReply);
        // Once logged in, the empty text is refused with a toast and nothing is sent.
        assertEquals("回帖内容不能为空！", toast());

        type(topic.findViewById(R.id.inputLayout), R.id.etReply, "德比见");
        Thread.sleep(1100);
        click(topic, R.id.btnSendReply);
        idleUntil(() -> count(list(topic)) == 4);
        assertEquals("德比见", text(row(list(topic), 3), R.id.content));
        // Three stored replies means the two earlier ones plus this one. The topic's author,
        // 20001, gets a COMMENT_ME_REPLY message.
        assertEquals(3, storedCount("replies", "topicId", "5002"));
        assertEquals("COMMENT_ME_REPLY", lastMessage("20001").get("type").getAsString());
    }

    @Test
    public void thumbUpAfterTheLoginGateThenTakeItBack() {
        TopicDetailActivity topic = open(3, 3);
        // The tap made before login leads to LoginActivity. After logging in, the thumb up is
        // applied without a second tap: the icon turns and the stored praises go from 1 to 2.
        click(topic, R.id.ivThumbUp);
        assertEquals(LoginActivity.class.getName(), nextScreen(topic));

        loginByPhone("13800138000", "csl2018");
        ImageView thumb = topic.findViewById(R.id.ivThumbUp);
        idleUntil(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.ic_thumbup_already);
        assertEquals(2, storedCount("praises", "topicId", "5002"));

        click(topic, R.id.ivThumbUp);
        // The second tap removes 20001's praise and leaves the other praise in place.
        idleUntil(() -> storedCount("praises", "topicId", "5002") == 1);
        assertEquals(0, storedCount("praises", "authorId", "20001"));
    }

    @Test
    public void theAuthorsRepliesAloneKeepTheThumbUpsOfATopicTheUserNeverLiked() throws Exception {
        loginByPhone("13800138000", "csl2018");
        TopicDetailActivity topic = open(3, 3);
        ImageView thumb = topic.findViewById(R.id.ivThumbUp);
        idleUntil(() -> thumb.getDrawable() != null
                && shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.ic_thumbup);
        // The sleep and the idle let late updates to the topic row settle, so the thumb-up text
        // read next is the final one.
        Thread.sleep(500);
        idleUntil(() -> true);
        String thumbUps = text(row(list(topic), 0), R.id.thumbUp);

        click(option(topic, 0));
        idleUntil(() -> count(list(topic)) == 2);
        // Reloading with the author filter must keep the topic row's thumb-up text unchanged.
        assertEquals(thumbUps, text(row(list(topic), 0), R.id.thumbUp));
    }

    @Test
    public void shareCountsOnTheServer() {
        loginByPhone("13800138000", "csl2018");
        TopicDetailActivity topic = open(3, 3);
        click(topic, R.id.ivShare);
        // The share dialog's llQQ entry records a share of 5002 by 20001 in the store.
        click(dialog(topic).findViewById(R.id.llQQ));
        idleUntil(() -> stored("topicShares", "topicId", "5002") != null);
        assertEquals("20001", stored("topicShares", "topicId", "5002").get("shareUserId").getAsString());
    }

    @Test
    public void reportATopicAndAReplyWithAReason() {
        loginByPhone("13900139000", "guoan1992");
        TopicDetailActivity topic = open(3, 3);
        // Option 1 opens the topic actions dialog; the report entry there starts ReportActivity.
        click(option(topic, 1));
        click(dialog(topic).findViewById(R.id.tvReportTopic));
        ReportActivity report = next(topic, ReportActivity.class);
        // Sending before a reason is picked only shows a toast; checking the first radio button
        // then picks a reason.
        click(option(report, 0));
        assertEquals("请选择举报原因...", toast());
        RadioGroup reasons = report.findViewById(R.id.reason);
        reasons.check(reasons.getChildAt(0).getId());
        click(option(report, 0));
        idleUntil(report::isFinishing);
        // The reporter is 20002, the user this login signs in as.
        assertEquals("5002", stored("reports", "reportUserId", "20002").get("topicId").getAsString());

        // Row 2 is reply 6002, and its menu opens the per-reply dialog used to report it.
        click(row(list(topic), 2).findViewById(R.id.menu));
        click(dialog(topic).findViewById(R.id.tvReport));
        ReportActivity replyReport = next(topic, ReportActivity.class);
        RadioGroup replyReasons = replyReport.findViewById(R.id.reason);
        replyReasons.check(replyReasons.getChildAt(0).getId());
        click(option(replyReport, 0));
        idleUntil(() -> stored("reports", "replyId", "6002") != null);
        assertEquals("20002", stored("reports", "replyId", "6002").get("reportUserId").getAsString());
    }

    @Test
    public void theAuthorDeletesHisReplyThenHisTopic() {
        loginByPhone("13800138000", "csl2018");
        TopicDetailActivity topic = open(3, 3);
        // Deleting reply 6002 from its row menu drops the list from 3 rows to 2 and sets isDeleted
        // on the stored reply.
        click(row(list(topic), 2).findViewById(R.id.menu));
        click(dialog(topic).findViewById(R.id.tvDelete));
        idleUntil(() -> count(list(topic)) == 2);
        assertEquals(1, stored("replies", "replyId", "6002").get("isDeleted").getAsInt());

        click(option(topic, 1));
        View actions = dialog(topic);
        // For the topic's author the pin entry is hidden, unlike for the section admin below.
        assertEquals(View.GONE, actions.findViewById(R.id.tvStickToTop).getVisibility());
        click(actions.findViewById(R.id.tvDeleteTopic));
        // An author's topic deletion is confirmed in an AlertDialog; its positive button confirms
        // and the screen finishes.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(topic::isFinishing);
        assertEquals(1, stored("topics", "topicId", "5002").get("isDeleted").getAsInt());
    }

    @Test
    public void aSectionAdminPinsMarksEssenceAndDeletesWithAReason() {
        loginByPhone("13900139000", "guoan1992");
        // Feed row 1 opens topic 5004, which has only its topic row. This user acts as the section
        // admin.
        TopicDetailActivity topic = open(1, 1);
        click(option(topic, 1));
        click(dialog(topic).findViewById(R.id.tvStickToTop));
        idleUntil(() -> "置顶成功！".equals(toast()));
        assertEquals(1, stored("topics", "topicId", "5004").get("isTop").getAsInt());
        click(option(topic, 1));
        click(dialog(topic).findViewById(R.id.tvAddToEssence));
        idleUntil(() -> "加精成功!".equals(toast()));
        assertEquals(1, stored("topics", "topicId", "5004").get("isBest").getAsInt());
        // isTop stays 1 after marking essence, so the two flags are set independently.
        assertEquals(1, stored("topics", "topicId", "5004").get("isTop").getAsInt());

        click(option(topic, 1));
        click(dialog(topic).findViewById(R.id.tvDeleteTopic));
        // An admin deletion goes through DeleteTopicActivity, which refuses an empty reason with a
        // toast.
        DeleteTopicActivity delete = next(topic, DeleteTopicActivity.class);
        click(option(delete, 0));
        assertEquals("删除理由不能为空！", toast());
        type(delete.getWindow().getDecorView(), R.id.etReason, "广告");
        click(option(delete, 0));
        idleUntil(delete::isFinishing);
        assertEquals("广告", stored("topics", "topicId", "5004").get("deleteReason").getAsString());
        // A successful admin deletion also finishes the topic screen.
        assertTrue(topic.isFinishing());
    }

    @Test
    public void aMentionWhoseNameWasDeletedIsNotSentAfterASecondPick() throws Exception {
        // A third account, copied from the one the second login uses, with id 20003 and its own
        // nickname. It is added to 20001's circle friends so the friend list has two entries.
        com.google.gson.JsonObject third = stored("users", "password", "guoan1992").deepCopy();
        third.getAsJsonObject("user").addProperty("userId", "20003");
        third.getAsJsonObject("user").addProperty("nickName", "申花新人");
        server.get().store().list("users").add(third);
        server.get().store().object("circleFriends").getAsJsonArray("20001").add("20003");
        loginByPhone("13800138000", "csl2018");
        TopicDetailActivity topic = open(3, 3);
        click(topic, R.id.btnInput);
        // Picks friend 0 and then friend 1, each through a new AtSomeoneActivity; each pick
        // appends '@name ' to the reply text.
        for (int friend = 0; friend < 2; friend++) {
            click(topic, R.id.ivSelectAtUser);
            AtSomeoneActivity friends = next(topic, AtSomeoneActivity.class);
            RecyclerView friendList = list(friends);
            idleUntil(() -> friendList.getAdapter() != null && friendList.getAdapter().getItemCount() == 2);
            click(row(friendList, friend));
            click(friends, R.id.btnConfirm);
        }
        assertEquals("@国安小将 @申花新人 ", text(topic.findViewById(R.id.inputLayout), R.id.etReply));

        // Replacing the text drops the first name, so the reply's userAtTag must hold only 20003.
        type(topic.findViewById(R.id.inputLayout), R.id.etReply, "@申花新人 德比见");
        Thread.sleep(1100);
        click(topic, R.id.btnSendReply);
        idleUntil(() -> stored("replies", "content", "@申花新人 德比见") != null);
        assertEquals("20003", stored("replies", "content", "@申花新人 德比见").get("userAtTag").getAsString());
    }
}
