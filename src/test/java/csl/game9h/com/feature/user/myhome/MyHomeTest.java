/*
 * Covers the logged-in area reached from the settings screen. One test follows the menu item that
 * sends a logged-out user to login and then on to my home. Another checks the figures my home
 * shows for a seeded user, and the last covers logging out. Steps click views directly and idle
 * the main looper, and wait with idleUntil wherever a screen updates from asynchronous requests.
 */
package csl.game9h.com.feature.user.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.setting.SettingActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab behind the login gate, my home, and logging out. */
public class MyHomeTest extends UserTestBase {

    @Test
    public void theMeTabAsksALoggedOutUserToLogInThenOpensMyHome() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // With no session, the click starts the login screen instead of my home. Idling runs the
        // posted start so the intent is recorded.
        setting.findViewById(R.id.tblCloseMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Built with the exact intent the settings screen sent, so any extras it carries reach the
        // login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("13900139000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("guoan1992");
        login.findViewById(R.id.btnLogin).performClick();
        // A successful login finishes the login screen. Only after that does the settings screen
        // start my home for a result, which startedForResult waits for.
        idleUntil(login::isFinishing);

        startedForResult(setting, MyHomeActivity.class);
    }

    @Test
    public void myHomeShowsProfileLevelCountsMedalsAndCheckInState() {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);

        // The header fields are filled by asynchronous loads. The test waits until props, coins,
        // the check-in button and the level prefix have all arrived before asserting on them.
        idleUntil(() -> "3".equals(text(home, R.id.tvPropNum)) && "120".equals(text(home, R.id.tvCoinNum))
                && "立即签到".equals(text(home, R.id.btnSignIn)) && text(home, R.id.tvUserLevel).startsWith("Lv"));
        assertEquals("申花老球迷", text(home, R.id.tvNickName));
        // A second wait covers fans, tasks, the first medal and the new-fans dot, which are not
        // covered by the first wait.
        idleUntil(() -> "1".equals(text(home, R.id.tvFansNum)) && "1/2".equals(text(home, R.id.tvTaskNum))
                && home.findViewById(R.id.tvMedal0).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.ivFansPoint).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.tvDynamicNum));
        assertEquals("0", text(home, R.id.tvFollowNum));
        assertEquals("Lv3.铁杆球迷", text(home, R.id.tvUserLevel));
        assertTrue(text(home, R.id.tvJoinDays).startsWith("加入中超联赛"));
        assertEquals("1/2", text(home, R.id.tvTaskNum));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivTaskPoint).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivFansPoint).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvMedal0).getVisibility());
        // Only one medal is shown for this user. The unused second slot stays INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tvMedal1).getVisibility());

        // opening my fans clears the new-fans point on the server
        home.findViewById(R.id.rlFans).performClick();
        // The dot goes GONE, not INVISIBLE, once the new fans have been marked as seen.
        idleUntil(() -> home.findViewById(R.id.ivFansPoint).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.ivFansPoint).getVisibility());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheServer() {
        loginByPhone("13800138000", "csl2018");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog clears the session and finishes the screen at once. The DELETE to
        // the login path may reach the server later, hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(setting.isFinishing());
        idleUntil(() -> server.get().lastRequest("user/logins/20001") != null);
        assertEquals("DELETE", server.get().lastRequest("user/logins/20001").method);
    }

}
