/*
 * Robolectric tests cover follows between users: following a fan back and unfollowing, the empty
 * fans tip, another user's home behind a login gate, fan lists showing follow state, and routing
 * by user id. Follow state is read and written directly in the stub server's "userFollows" list,
 * where each record is one direction from userId to followUserId. followIcon finds the toolbar
 * follow icon by searching the decor view for the drawable it was created from.
 */
package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymevio.csl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.user.myfans.MyFansActivity;
import csl.game9h.com.feature.user.myfollow.MyFollowsActivity;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My follows and fans, following back and unfollowing, another user's home. */
public class FollowsTest extends UserTestBase {

    @Test
    public void followAFanBackThenUnfollowFromMyFollows() {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);
        click(home, R.id.rlFans);
        MyFansActivity fans = next(home, MyFansActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.recyclerView);
        // 20001 has exactly one fan, 国安小将 (user 20002).
        idleUntil(() -> count(fanList) == 1);
        assertEquals("国安小将", text(row(fanList, 0), R.id.tvName));

        // The status icon on the fan row follows that fan back; the wait is on the store record
        // from 20001 to 20002.
        click(row(fanList, 0).findViewById(R.id.ivStatus));
        idleUntil(() -> follows("20001", "20002"));
        assertTrue(follows("20001", "20002"));

        click(home, R.id.rlFollow);
        MyFollowsActivity following = next(home, MyFollowsActivity.class);
        RecyclerView followList = following.findViewById(R.id.recyclerView);
        idleUntil(() -> count(followList) == 1);
        // The same kind of icon on the follows list removes the record again.
        click(row(followList, 0).findViewById(R.id.ivStatus));
        idleUntil(() -> !follows("20001", "20002"));
        assertFalse(follows("20001", "20002"));

        // a tap on the row opens that user's home
        click(row(followList, 0));
        // The row stays listed after the unfollow, and tapping it starts a screen with
        // "extra_user_id" set to 20002.
        assertEquals("20002", shadowOf(following).getNextStartedActivity().getStringExtra("extra_user_id"));
    }

    @Test
    public void aUserWithoutFansSeesTheEmptyTip() {
        loginByPhone("13900139000", "guoan1992");
        MyFansActivity fans = Robolectric.setupActivity(MyFansActivity.class);
        idleUntil(() -> "暂无粉丝".equals(text(fans, R.id.tvEmptyTip)));
        assertEquals("暂无粉丝", text(fans, R.id.tvEmptyTip));
    }

    @Test
    public void anotherUsersHomeShowsProfileAndFollowsAfterTheLoginGate() {
        OthersHomeActivity others = open("20002");
        // Both name and level are awaited, so the asserts below do not race separate loads.
        idleUntil(() -> "国安小将".equals(text(others, R.id.tvNickName)) && text(others, R.id.tvUserLevel).startsWith("Lv"));
        assertEquals("Lv1.新球迷", text(others, R.id.tvUserLevel));
        assertEquals("1 关注", text(others, R.id.tvFollow));
        assertEquals("0 粉丝", text(others, R.id.tvFans));

        // logged out, the follow icon asks for a login first and follows once it is done
        ImageView icon = (ImageView) followIcon(others);
        // The icon reference is kept because find matches only the ic_follow drawable, and that
        // drawable changes after a follow.
        click(icon);
        Intent toLogin = shadowOf(others).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity is built from the intent the gate started, so it carries whatever the gate
        // put there.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.etAccount)).setText("13800138000");
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText("csl2018");
        click(login, R.id.btnLogin);
        // 20002 already follows 20001, so after the follow the icon should show the mutual-follow
        // drawable.
        idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_follow_already_eachother);
        assertTrue(follows("20001", "20002"));

        // a second tap unfollows
        click(icon);
        idleUntil(() -> !follows("20001", "20002"));
        assertFalse(follows("20001", "20002"));
    }

    @Test
    public void anotherUsersFansShowWhetherIFollowThem() {
        // a third user, a fan of 20002, whom 20001 follows
        JsonObject fan = account("20002").deepCopy();
        fan.getAsJsonObject("user").addProperty("userId", "20003");
        fan.getAsJsonObject("user").addProperty("phone", "13700137000");
        fan.getAsJsonObject("user").addProperty("nickName", "泰山球迷");
        server.get().store().list("users").add(fan);
        follow("20003", "20002");
        // With 20003 following 20002 and 20001 following 20003, 20003 appears among 20002's fans
        // with an already-followed icon.
        follow("20001", "20003");
        loginByPhone("13800138000", "csl2018");

        OthersHomeActivity others = open("20002");
        click(others, R.id.tvFans);
        idleUntil(() -> withText(others, "泰山球迷") != null);
        // The status icon is looked up beside the name text, within that name's parent row.
        ImageView status = ((View) withText(others, "泰山球迷").getParent()).findViewById(R.id.ivStatus);
        // ic_follow_alredy is the drawable expected for a fan whom the viewer already follows.
        assertEquals(R.drawable.ic_follow_alredy, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myOwnIdOpensMyHomeAndAnUnknownUserClosesTheScreen() {
        loginByPhone("13800138000", "csl2018");
        Activity from = Robolectric.setupActivity(MyFansActivity.class);
        // Starting with the logged-in user's own id should open MyHomeActivity instead.
        OthersHomeActivity.start(from, "20001");
        assertEquals(MyHomeActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // An id not in the store should make the screen finish.
        OthersHomeActivity nobody = open("99999");
        idleUntil(nobody::isFinishing);
        assertTrue(nobody.isFinishing());
    }

    private static OthersHomeActivity open(String userId) {
        return Robolectric.buildActivity(OthersHomeActivity.class,
                new Intent().putExtra("extra_user_id", userId)).setup().get();
    }

    /**
     * Writes a follow record straight into the store, bypassing the app, to set up test data.
     */
    private void follow(String userId, String otherId) {
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", userId);
        follow.addProperty("followUserId", otherId);
        server.get().store().list("userFollows").add(follow);
    }

    /**
     * Checks for a record in one direction only, so follows("20002", "20001") is a separate
     * question from follows("20001", "20002").
     */
    private boolean follows(String userId, String otherId) {
        for (JsonElement element : server.get().store().list("userFollows")) {
            JsonObject follow = element.getAsJsonObject();
            if (userId.equals(follow.get("userId").getAsString()) && otherId.equals(follow.get("followUserId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the text of a child view of the given row; the cast fails if that id is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The toolbar icon OthersHomeActivity adds with R.drawable.ic_follow. */
    private static View followIcon(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first ImageView whose drawable came from ic_follow; it returns
     * null if no view matches.
     */
    private static View find(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_follow) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
