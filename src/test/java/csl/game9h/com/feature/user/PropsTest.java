/*
 * Exercises the props screen against the account data the server stores: using a badge, spending
 * an exchange card on another badge, switching which badge is worn, and using the make-up card.
 * Each action is a row click followed by confirm(). Results are checked both on screen, through
 * each row's dressing mark, and in the server's props array. The props screen is kept as an
 * ActivityController so it can be stopped while the exchange screen runs and restarted afterwards.
 */
package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.ui.activity.user.MyPropsActivity;
import csl.game9h.com.ui.activity.user.MyPropsExchangeActivity;
import csl.game9h.com.ui.activity.user.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** My props: use a badge, exchange a badge card, equip a badge. */
public class PropsTest extends UserTestBase {

    @Test
    public void useABadgeExchangeACardForAnotherAndEquipTheFirstAgain() {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);
        click(home, R.id.rlProp);
        // Built with the intent my home started, and kept as a controller rather than a bare
        // activity so its lifecycle can be driven below.
        ActivityController<MyPropsActivity> screen =
                Robolectric.buildActivity(MyPropsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MyPropsActivity props = screen.get();
        RecyclerView list = props.findViewById(R.id.recyclerView);
        // The seeded account holds three props. Rows are read by position, so the test waits for
        // all three first.
        idleUntil(() -> count(list) == 3);

        click(row(list, 2));   // 申花徽章, not used yet
        confirm();
        idleUntil(() -> dressing(list, 2));
        // The server stores isBind as a string, so the check compares against "1".
        assertEquals("1", prop("503").get("isBind").getAsString());

        click(row(list, 1));   // the exchange card opens the badges of its genre
        // Pausing and stopping the props screen while the exchange screen is in front lets the
        // later restart and resume act as a return to it.
        screen.pause().stop();
        MyPropsExchangeActivity exchange = next(props, MyPropsExchangeActivity.class);
        RecyclerView badges = exchange.findViewById(R.id.recyclerView);
        idleUntil(() -> count(badges) == 2);
        click(row(badges, 1));   // 国安徽章
        click(exchange, R.id.btGet);
        confirm();
        idleUntil(exchange::isFinishing);
        // prop() gives null once no entry with that itemId remains in the props array.
        assertEquals(null, prop("502"));   // the card is spent

        screen.restart().resume();
        // After the restart the list reloads. The count stays at three because the card is gone
        // and the new badge takes position 2.
        idleUntil(() -> count(list) == 3 && "国安徽章".equals(name(list, 2)));
        click(row(list, 2));
        confirm();
        idleUntil(() -> dressing(list, 2) && !dressing(list, 1));
        // The exchanged badge's itemId is assigned by the server, so it is read from the third
        // props entry rather than fixed in the test.
        String guoan = props().get(2).getAsJsonObject().get("itemId").getAsString();
        assertEquals("1", prop(guoan).get("isBind").getAsString());

        click(row(list, 1));   // 申花徽章 is used, so it is put on again
        confirm();
        // Only one badge is marked as worn at a time. Wearing the first badge again clears the
        // mark on the second and sets its isBind to "0".
        idleUntil(() -> dressing(list, 1) && !dressing(list, 2));
        assertEquals("1", prop("503").get("isBind").getAsString());
        assertEquals("0", prop(guoan).get("isBind").getAsString());
    }

    @Test
    public void usingTheMakeUpCardLeadsToTheCheckInCalendar() {
        loginByPhone("13800138000", "csl2018");
        MyPropsActivity props = Robolectric.setupActivity(MyPropsActivity.class);
        RecyclerView list = props.findViewById(R.id.recyclerView);
        idleUntil(() -> count(list) == 3);
        click(row(list, 0));
        confirm();
        next(props, SignInActivity.class);
    }

    private JsonArray props() {
        return accountData("20001").getAsJsonArray("props");
    }

    /**
     * Store.find looks up the props entry whose itemId field matches. The check after the exchange
     * relies on it returning null when no entry matches.
     */
    private JsonObject prop(String itemId) {
        return Store.find(props(), "itemId", itemId);
    }

    /**
     * row() measures and lays out the list first, so every seeded position has a view holder to
     * read the mark from.
     */
    private static boolean dressing(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.tvDressing).getVisibility() == View.VISIBLE;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Idles once so the dialog opened by the click exists, then presses its positive button. It
     * idles again so the work posted by the confirmation runs before the caller checks anything.
     */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
