/*
 * Drives the settings screen under Robolectric against a test server. The first test shows that
 * without a login the feedback button opens the login screen, so the second test logs in before
 * each step. It then checks one sent message three ways: as a toast when empty, as a list row, and
 * as a stored server record.
 */
package csl.game9h.com.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cymevio.csl.R;

import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings screen: the login gate, an empty message, a sent one in the list. */
public class FeedbackTest extends UserTestBase {

    @Test
    public void aLoggedOutUserIsSentToLogIn() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // No login happens in this test, so pressing feedback must open LoginActivity rather than
        // the feedback screen.
        click(setting, R.id.feedback);
        next(setting, LoginActivity.class);
    }

    @Test
    public void sentFeedbackShowsInMyFeedbackList() {
        loginByPhone("13800138000", "csl2018");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.feedback);
        UserAdviceActivity advice = next(setting, UserAdviceActivity.class);

        // Sending before any text is typed must be refused, with the empty-content toast as the
        // only visible result.
        click(advice, R.id.btnSend);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.etMessage)).setText("希望增加比赛提醒");
        click(advice, R.id.btnSend);
        RecyclerView list = advice.findViewById(R.id.recyclerView);
        // The row may appear only after the send completes, so the test waits for a first row
        // holding the text before asserting on it.
        idleUntil(() -> count(list) > 0 && withText(row(list, 0), "希望增加比赛提醒") != null);
        assertNotNull(withText(row(list, 0), "希望增加比赛提醒"));
        // Checks the server side: the first record in the userFeedbacks collection must carry the
        // expected nickname.
        assertEquals("申花老球迷", server.get().store().list("userFeedbacks").get(0).getAsJsonObject().get("userNickName").getAsString());
    }
}
