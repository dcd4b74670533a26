/*
 * Exercises the topic editor against the test server. The tests cover a topic with a section, a
 * photo, a mention and an emoji, the section and text checks, the draft kept on leaving, the login
 * gate, and the friend list's error state. write() opens the editor from the feed's first toolbar
 * option. The section and photo pickers are started for a result, and the tests return their
 * results through the shadow activity's receiveResult. What the editor sent is read from the
 * server's store once the editor finishes.
 */
package csl.game9h.com.feature.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.zhihu.matisse.ui.MatisseActivity;

import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.circle.module.CircleModuleActivity;
import csl.game9h.com.feature.circle.write.WriteTopicActivity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.atSomeone.AtSomeoneActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.widget.emoji.EmojiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Write a topic with section, photos, @mentions and emoji; its draft; pick friends. */
public class WriteTopicTest extends CircleTestBase {

    private WriteTopicActivity write() {
        // Every call builds a new feed and a new editor; the draft test calls it a second time to
        // see what the first editor kept.
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        click(option(circle, 0));
        return next(circle, WriteTopicActivity.class);
    }

    /** The picker the activity started for a result hands back the files the user picked. */
    private static void pick(Activity from, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Asserting the picker's class first means a wrong start fails here, not in the result
        // handling.
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void writeATopicInASectionWithAPhotoAMentionAndAnEmoji() throws Exception {
        loginByPhone("13800138000", "csl2018");
        WriteTopicActivity write = write();

        click(write, R.id.ivSelectModule);
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        // The section screen is built from the intent the editor started, and the result it sets
        // is handed back by receiveResult as if it had finished. Row 2 is the section the
        // assertions below expect: '北京国安', id 137.
        CircleModuleActivity modules = Robolectric.buildActivity(CircleModuleActivity.class, pick.intent).setup().get();
        idleUntil(() -> list(modules).getAdapter() != null);
        click(row(list(modules), 2));
        shadowOf(write).receiveResult(pick.intent, shadowOf(modules).getResultCode(), shadowOf(modules).getResultIntent());
        assertEquals("北京国安", text(write.getWindow().getDecorView(), R.id.tvClubName));

        File photo = new File(write.getCacheDir(), "goal.png");
        // The photo is copied into the cache dir so the picked path names a real file on disk.
        Files.copy(new File(stub.server.Store.DATA_DIR, "files/topic-5002.png").toPath(), photo.toPath());
        shadowOf(write.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(write, R.id.ivActionSelectPhoto);
        pick(write, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The image grid has two children once the one photo is in.
        idleUntil(() -> ((ViewGroup) write.findViewById(R.id.glImages)).getChildCount() == 2);

        type(write.getWindow().getDecorView(), R.id.etTitle, "工体见");
        type(write.getWindow().getDecorView(), R.id.etContent, "周末一起去 ");
        mentionTheOnlyFriend(write);

        click(write, R.id.ivToggleEmoji);
        View emojiLayout = write.findViewById(R.id.emojiLayout);
        // The emoji panel gets its own measure and layout so its grid is made. A click at position
        // 0 then inserts the first emoji, whose text is read from EmojiManager to check the
        // content.
        emojiLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        emojiLayout.layout(0, 0, 1080, 800);
        grid(emojiLayout).performItemClick(null, 0, 0);
        String emoji = EmojiManager.getInstance(write).getEmojiItems().get(0).text;

        click(option(write, 0));
        idleUntil(write::isFinishing);
        JsonObject topic = stored("topics", "title", "工体见");
        assertEquals("137", topic.get("sectionId").getAsString());
        assertTrue(topic.get("content").getAsString().contains("@国安小将 "));
        assertTrue(topic.get("content").getAsString().contains(emoji));
        assertTrue(topic.getAsJsonArray("imageList").get(0).getAsJsonObject().get("fileUrl").getAsString()
                .startsWith("http://files.example:31860/filebase/"));
        // The mentioned friend, 20002, goes out in userAtTag and gets an AT_ME_TOPIC message.
        assertEquals("20002", topic.get("userAtTag").getAsString());
        assertEquals("AT_ME_TOPIC", lastMessage("20002").get("type").getAsString());
    }

    @Test
    public void aSecondMentionAddsOnlyTheNewlyPickedName() {
        loginByPhone("13800138000", "csl2018");
        WriteTopicActivity write = write();
        mentionTheOnlyFriend(write);
        mentionTheOnlyFriend(write);
        // The second pick appends only the new name, so the same name appears twice.
        assertEquals("@国安小将 @国安小将 ", text(write.getWindow().getDecorView(), R.id.etContent));
    }

    /** @ → the friend list (one friend) → that friend picked and confirmed. */
    private static void mentionTheOnlyFriend(WriteTopicActivity write) {
        click(write, R.id.ivAt);
        AtSomeoneActivity friends = next(write, AtSomeoneActivity.class);
        RecyclerView friendList = list(friends);
        idleUntil(() -> friendList.getAdapter() != null && friendList.getAdapter().getItemCount() == 1);
        click(row(friendList, 0));
        click(friends, R.id.btnConfirm);
    }

    @Test
    public void aTopicNeedsASectionAndTextAndLeavingKeepsADraft() {
        loginByPhone("13800138000", "csl2018");
        WriteTopicActivity write = write();
        type(write.getWindow().getDecorView(), R.id.etTitle, "草稿标题");
        click(option(write, 0));
        // With a title but no section, the section check comes first.
        assertEquals("请选择板块!", toast());

        click(write, R.id.ivSelectModule);
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        CircleModuleActivity modules = Robolectric.buildActivity(CircleModuleActivity.class, pick.intent).setup().get();
        idleUntil(() -> list(modules).getAdapter() != null);
        click(row(list(modules), 1));
        shadowOf(write).receiveResult(pick.intent, shadowOf(modules).getResultCode(), shadowOf(modules).getResultIntent());
        click(option(write, 0));
        // Once a section is picked, the empty content is the next thing refused.
        assertEquals("请编辑内容!", toast());

        write.onBackPressed();
        // The negative button of the leave dialog closes the editor and keeps the draft; a new
        // editor from write() shows the saved title.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(write.isFinishing());
        assertEquals("草稿标题", text(write().getWindow().getDecorView(), R.id.etTitle));
    }

    @Test
    public void writingAndMentioningNeedALogin() {
        CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
        click(option(circle, 0));
        assertEquals(LoginActivity.class.getName(), nextScreen(circle));
        // Without a login, both the feed's write option and a direct AtSomeoneActivity.launch lead
        // to LoginActivity.
        AtSomeoneActivity.launch(circle);
        assertEquals(LoginActivity.class.getName(), nextScreen(circle));
    }

    @Test
    public void anExpiredLoginShowsTheFriendListError() {
        loginByPhone("13800138000", "csl2018");
        // The server revokes the token the app still holds, so the friend list request fails and
        // the view shows its error state.
        server.get().store().revokeToken(UserSession.getInstance().getToken());
        AtSomeoneActivity friends = Robolectric.setupActivity(AtSomeoneActivity.class);
        MultiStateView state = friends.findViewById(R.id.multiStateView);
        idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
    }

    /**
     * Searches depth-first, root included, and returns the first GridView found, or null if there
     * is none.
     */
    private static GridView grid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
