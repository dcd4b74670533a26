/*
 * Drives the my-topics screen through Robolectric. One test logs in by phone, opens the topics
 * screen from my home and reads the first two rows. The other logs in through the SSO manager
 * primed with one successful result and waits for the empty-list prompt. Both rely on UserTestBase
 * helpers that click and then idle the main looper, so each step's posted UI work has run before
 * the next step starts.
 */
package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevio.csl.R;
import com.liulishuo.share.SsoLoginManager;

import csl.game9h.com.feature.user.mydynamics.MyDynamicsActivity;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My own topics. */
public class MyDynamicsTest extends UserTestBase {

    @Test
    public void myHomeListsTheTopicsIWrote() {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);
        click(home, R.id.rlDynamic);
        MyDynamicsActivity dynamics = next(home, MyDynamicsActivity.class);
        // list() returns the first RecyclerView under the wrapping nsgRecyclerView view. The
        // topics load asynchronously, so the test idles until at least two rows exist before
        // reading them by position.
        RecyclerView topics = list(dynamics.findViewById(R.id.nsgRecyclerView));
        idleUntil(() -> count(topics) >= 2);

        assertNotNull(withText(row(topics, 0), "工体的夜晚"));
        assertNotNull(withText(row(topics, 1), "周末德比谁能赢？"));
    }

    @Test
    public void aUserWithoutTopicsSeesThePrompt() {
        // The SSO manager must be primed before the login click, because the click starts the
        // sign-on and takes this result.
        SsoLoginManager.setNextSuccess("wb-access", "wb-open-1", 7200, null);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.weiboLogin);
        idleUntil(login::isFinishing);

        // This screen is set up only after the login screen is finishing, so it loads with that
        // user's session. This account has no topics, so the prompt view becomes visible instead
        // of rows.
        MyDynamicsActivity dynamics = Robolectric.setupActivity(MyDynamicsActivity.class);
        idleUntil(() -> dynamics.findViewById(R.id.tv_promptMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dynamics.findViewById(R.id.tv_promptMessage).getVisibility());
    }
}
