/*
 * Tests UserSession against the server's seed data. A phone login stores the token and user,
 * persists them so a fresh instance reads them back, and syncs check-in days into a local
 * database. A wrong password leaves the session logged out with the server's message. Other tests
 * cover logout clearing level and role, the unread count before and after marking messages read,
 * and the token login accepting only an issued token.
 */
package csl.game9h.com.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class UserSessionLoginTest extends CoreTestBase {

    @Test
    public void phoneLoginKeepsTokenAndUserInSessionAndTheirCheckInsInRoom() throws Exception {
        Response<LoginInfo> response = loginByPhone("13800138000", "csl2018");

        assertTrue(response.requestSuccess());
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("20001", session.getUserId());
        assertEquals("nh20001", session.getNhId());
        assertEquals("申花老球迷", session.getNickName());
        assertEquals(response.data.token, session.getToken());
        // the token the server issued identifies the user there
        assertEquals("20001", server.get().store().userIdOfToken(session.getToken()));

        // a new process reads the same user and token back from the "user" preferences
        clearStatic(UserSession.class, "instance");
        // Clearing the static instance acts like a fresh process. init(app) must run before any
        // read so the new instance loads the saved values.
        UserSession.getInstance().init(app);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("20001", UserSession.getInstance().getUserId());
        assertEquals(response.data.token, UserSession.getInstance().getToken());

        // the login synced the user's check-in days from the server into Room
        List<String> days = new ArrayList<>();
        // The check-in sync runs in the background after login. The days are re-read until three
        // arrive or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (days.size() < 3 && System.currentTimeMillis() < deadline) {
            // Each pass gets a new list, flag and formatter. CopyOnWriteArrayList tolerates the
            // subscriber's callbacks running off the test thread.
            List<String> read = new CopyOnWriteArrayList<>();
            AtomicBoolean done = new AtomicBoolean();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // getLastSyncTime emits each stored day and then completes, and completion sets the
            // flag the idle loop waits on. Errors are printed and do not set the flag.
            UserSession.getInstance().getLastSyncTime().subscribe(
                    day -> read.add(format.format(day)), Throwable::printStackTrace, () -> done.set(true));
            idleUntil(done::get);
            // Keeps only this pass's result, so a partial read is replaced rather than added to.
            days = read;
        }
        assertEquals(3, days.size());
        assertTrue(days.contains("2018-03-01"));
        assertTrue(days.contains("2018-03-05"));
    }

    @Test
    public void wrongPasswordBringsTheServersMessageAndLeavesTheSessionLoggedOut() {
        Response<LoginInfo> response = loginByPhone("13800138000", "not-the-password");

        assertFalse(response.requestSuccess());
        // The server's message comes through to the response unchanged.
        assertEquals("密码错误，请重新输入", response.message);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", UserSession.getInstance().getToken());
    }

    @Test
    public void aLogoutForgetsTheLevelAndRoleSoTheNextUserWithoutThemHasNone() {
        loginByPhone("13900139000", "guoan1992");
        // This account is seeded as an admin of circle 137, so the role is present before the
        // logout.
        assertTrue(UserSession.getInstance().isCircleAdmin("137"));
        UserSession.getInstance().logout();
        // logout clears the cached level, so it is null before any other login.
        assertNull(UserSession.getInstance().getUserLevel());

        // an account the server sends no level and no role for
        for (com.google.gson.JsonElement account : server.get().store().list("users")) {
            // Removing level and role from every stored account means the next login response has
            // neither. Any value seen afterwards could only be left over from the earlier session.
            account.getAsJsonObject().remove("level");
            account.getAsJsonObject().remove("role");
        }
        loginByPhone("13800138000", "csl2018");
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertNull(UserSession.getInstance().getUserLevel());
        // The earlier user's admin role must not carry over into this session.
        assertFalse(UserSession.getInstance().isCircleAdmin("137"));
    }

    @Test
    public void loginCountsTheUnreadMessagesAndMarkingThemReadClearsThem() {
        loginByPhone("13800138000", "csl2018");
        // the seed holds 2 system messages, 1 comment, 1 mention and 1 new fan for this user
        idleUntil(() -> UserSession.getInstance().getUnreadCount() == 5);
        assertEquals(5, UserSession.getInstance().getUnreadCount());

        UserSession.getInstance().markMessagesRead();
        // Waits until the set-read request has reached the server, so the refresh that follows
        // sees its effect.
        idleUntil(() -> server.get().lastRequest("user/messages/set-read/20001") != null);
        UserSession.getInstance().refreshUnreadCount();
        // The count falls from five to three, so the set-read call clears two of the seeded items
        // and leaves the rest unread.
        idleUntil(() -> UserSession.getInstance().getUnreadCount() == 3);
        assertEquals(3, UserSession.getInstance().getUnreadCount());
    }

    @Test
    public void theStartAcceptsTheTokenOfTheLastLoginAndRefusesAnUnknownOne() {
        loginByPhone("13800138000", "csl2018");
        String token = UserSession.getInstance().getToken();

        // The same push token and last argument go to both calls, so the token is the only thing
        // that differs.
        Response accepted = RetrofitManager.getInstance().getUserApi()
                .loginByToken(token, "push-token-2", "1").blockingFirst();
        Response refused = RetrofitManager.getInstance().getUserApi()
                .loginByToken("no-such-token", "push-token-2", "1").blockingFirst();

        assertTrue(accepted.requestSuccess());
        assertFalse(refused.requestSuccess());
        // An unknown token gives the invalid-token state, not just a general failure.
        assertTrue(refused.tokenInvalid());
    }
}
