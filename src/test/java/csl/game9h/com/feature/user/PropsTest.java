package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Job 68: my props: use a badge, exchange a badge card, equip a badge. */
public class PropsTest extends UserTestBase {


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

    private JsonObject prop(String itemId) {
        return Store.find(props(), "itemId", itemId);
    }

    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
