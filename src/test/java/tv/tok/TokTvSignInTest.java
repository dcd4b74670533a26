/*
 * Robolectric tests of the floating button's login gate. Clicking the button calls the app's
 * injected auth handler, which hands the SDK an app token through setUserIdentity; the SDK then
 * tries to log into the stub chat server with it. setUp starts the chat server without signing in.
 * tapButtonWithAppToken installs the handler, shows a host activity, clicks the button and keeps
 * the controller for tearDown. Each test must call it before tearDown runs.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.server.StubServer;
import tv.tok.account.UserSession;

/** The floating button's login gate signs in to the chat server with the app's account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvSignInTest {

    /**
     * Counts calls to onLoginActionRequested; one tap should give exactly one.
     */
    private int gateRequests;
    /**
     * Set by tapButtonWithAppToken and destroyed in tearDown.
     */
    private ActivityController<OverlayHostActivity> host;

    @Before
    public void setUp() {
        ChatServers.start();
        TokTv.setButtonVisibility(true);
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        ChatServers.reset();
    }

    private static TokTvOverlay findOverlay(View view) {
        if (view instanceof TokTvOverlay) {
            return (TokTvOverlay)view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                TokTvOverlay found = findOverlay(((ViewGroup)view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapButtonWithAppToken(final String appToken) {
        TokTv.setInjectedAuthHandler(new TokTvInjectedAuthHandler() {
            @Override
            public void onLoginActionRequested() {
                gateRequests++;
                // The handler answers the login request by giving the SDK the app's token as an
                // "access_token" identity.
                TokTv.setUserIdentity("access_token", appToken);
            }

            @Override
            public void onLogoutActionRequested() {
            }
        });
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        findOverlay(controller.get().getWindow().getDecorView()).findViewById(R.id.toktv_button).performClick();
        // Idling runs the work the click posted to the main looper before the test checks the
        // count.
        shadowOf(getMainLooper()).idle();
        host = controller;
    }

    @Test
    public void theButtonAsksTheAppToSignInAndTheAppTokenLogsIntoTheChatServer() throws Exception {
        // the token the backend issued at the app's own login
        String appToken = StubServer.start().store().issueToken("20001");

        tapButtonWithAppToken(appToken);

        assertEquals(1, gateRequests);
        // A token that the stub backend issued for 20001 logs in as 20001 and leaves a login
        // request that carries a token.
        assertTrue(ChatServers.await(UserSession::isLoggedIn, 15));
        assertEquals("20001", UserSession.getCurrentUser().getId());
        assertNotNull(UserSession.getLoginRequest().getToken());
    }

    @Test
    public void anUnknownAppTokenDoesNotSignIn() throws Exception {
        tapButtonWithAppToken("no-such-token");

        assertEquals(1, gateRequests);
        // An unknown token still reaches the gate once, but no login happens within the shorter
        // limit of 3.
        assertFalse(ChatServers.await(UserSession::isLoggedIn, 3));
    }
}
