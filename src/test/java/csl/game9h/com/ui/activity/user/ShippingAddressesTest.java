/*
 * Tests the shipping-address list and the new/edit address screen against the server store, where
 * each address record carries its owner's user id. The list opens NewShippingAddressActivity for a
 * result; addressScreen picks that intent out, the test builds the screen from it, and
 * returnResult plays the finished screen's result back into the list so the list handles it as it
 * would after a real return. addresses and address read the store directly, so changes made
 * through the screens are checked on the server side as well as in the rows.
 */
package csl.game9h.com.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses: list, add, make default, edit, delete. */
public class ShippingAddressesTest extends UserTestBase {

    @Test
    public void addMakeDefaultEditAndDeleteAnAddress() {
        loginByPhone("13800138000", "csl2018");
        ModifyDataActivity profile = Robolectric.setupActivity(ModifyDataActivity.class);
        click(profile, R.id.rlAddress);
        ShippingAddressesActivity list = next(profile, ShippingAddressesActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seed account starts with one address, so one row means the list has loaded from the
        // server.
        idleUntil(() -> count(rows) == 1);

        addAddress(list, "李娜", "13900139000", "工体北路1号");
        // No wait is needed because addAddress waited for the add screen to finish and idled the
        // looper after handing the result back.
        assertEquals(2, count(rows));
        assertEquals(2, addresses().size());

        // the list puts the default first once the server has taken it; edit and then delete that row
        ((CheckBox) row(rows, 1).findViewById(R.id.cbDefault)).setChecked(true);
        String first = "李娜";
        idleUntil(() -> first.equals(((TextView) row(rows, 0).findViewById(R.id.tvName)).getText().toString()));
        // The default flag must move, not be added: the new record is default and the seeded one
        // no longer is.
        assertTrue(address(first).get("default").getAsBoolean());
        assertTrue(!address("张伟").get("default").getAsBoolean());

        click(row(rows, 0).findViewById(R.id.tvEdit));
        // The edit click starts the same screen with edit mode on; addressScreen skips earlier
        // started intents whose mode does not match.
        NewShippingAddressActivity edit = addressScreen(list, true);
        ((EditText) edit.findViewById(R.id.etDetailedAddress)).setText("世纪大道200号");
        click(edit, R.id.btnSave);
        idleUntil(edit::isFinishing);
        assertEquals("世纪大道200号", address(first).get("direction").getAsString());

        click(row(rows, 0).findViewById(R.id.tvDelete));
        // button1 is the dialog's positive button; the delete completes asynchronously, so the
        // store is polled until one record is left.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleUntil(() -> addresses().size() == 1);
        // address returns null once no record with that addressee remains.
        assertEquals(null, address(first));
    }

    @Test
    public void theFirstAddressShowsInTheList() {
        loginByPhone("13900139000", "guoan1992");
        ModifyDataActivity profile = Robolectric.setupActivity(ModifyDataActivity.class);
        click(profile, R.id.rlAddress);
        ShippingAddressesActivity list = next(profile, ShippingAddressesActivity.class);
        // The new-address button being shown marks that the list finished loading for this
        // account.
        idleUntil(() -> list.findViewById(R.id.btnNewAddress).isShown());

        addAddress(list, "王强", "13700137000", "工体北路2号");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // After the first address comes back the list view must be visible, with the new name in
        // its top row.
        assertTrue(rows.isShown());
        assertEquals("王强", ((TextView) row(rows, 0).findViewById(R.id.tvName)).getText().toString());
    }

    /** Adds an address on the new-address screen that the list opens, and hands it back to the list. */
    private void addAddress(ShippingAddressesActivity list, String name, String phone, String detail) {
        click(list, R.id.btnNewAddress);
        NewShippingAddressActivity add = addressScreen(list, false);
        fill(add, name, phone, detail);
        // The region is required and is not a text field, so the picker is opened and confirmed
        // without changing it.
        click(add, R.id.tvRegion);
        // The picker is a DialogFragment added under an empty tag, which is how it is found here.
        click(((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.btnConfirm));
        click(add, R.id.btnSave);
        idleUntil(add::isFinishing);
        // The add screen was built apart from the list, so its result has to be passed back by
        // hand.
        returnResult(list, add);
    }

    /**
     * Searches the current user's records by addressee and returns the first match or null; a
     * second record with the same addressee would never be returned.
     */
    private JsonObject address(String addressee) {
        for (JsonElement address : addresses()) {
            if (addressee.equals(address.getAsJsonObject().get("addressee").getAsString())) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anAddressWithoutPhoneOrRegionIsNotSent() {
        loginByPhone("13800138000", "csl2018");
        NewShippingAddressActivity add = Robolectric.setupActivity(NewShippingAddressActivity.class);
        // An empty phone is refused first; once the phone is filled, the missing region is refused
        // next, in that order and before any request.
        fill(add, "李娜", "", "工体北路1号");
        click(add, R.id.btnSave);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill(add, "李娜", "13900139000", "工体北路1号");
        click(add, R.id.btnSave);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // The store still holds only the seeded record, so neither refused save reached the
        // server.
        assertEquals(1, addresses().size());
    }

    private JsonArray addresses() {
        // Filters the store's shared list down to user 20001's records, rebuilt on every call so
        // it reflects the server's current state.
        JsonArray mine = new JsonArray();
        for (JsonElement address : server.get().store().list("shippingAddresses")) {
            if ("20001".equals(address.getAsJsonObject().get("userId").getAsString())) {
                mine.add(address);
            }
        }
        return mine;
    }

    private static void fill(NewShippingAddressActivity add, String name, String phone, String detail) {
        ((EditText) add.findViewById(R.id.etName)).setText(name);
        ((EditText) add.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) add.findViewById(R.id.etDetailedAddress)).setText(detail);
    }

    private static NewShippingAddressActivity addressScreen(Activity from, boolean editMode) {
        android.content.Intent intent = startedForResult(from, NewShippingAddressActivity.class);
        // Keeps taking the next started intent until its extra_edit_mode flag matches; a missing
        // flag counts as false, so add-mode intents match editMode false.
        while (intent.getBooleanExtra("extra_edit_mode", false) != editMode) {
            intent = startedForResult(from, NewShippingAddressActivity.class);
        }
        return Robolectric.buildActivity(NewShippingAddressActivity.class, intent).setup().get();
    }

    /** Hands the finished screen's result back to the list, as Android does. */
    private static void returnResult(Activity to, Activity finished) {
        // Passes the original intent with the finished screen's result code and data, so the
        // list's onActivityResult runs as after a real return.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idling the main looper runs the work the result posts before the caller checks the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
