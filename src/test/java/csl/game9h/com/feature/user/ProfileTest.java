/*
 * Checks the profile editor end to end: edits are sent to the server and read back from its stored
 * account, and the nickname field's rules hold. The main test answers each started-for-result
 * intent of the avatar flow by hand. It fills each field through a dialog fragment found by tag,
 * saves through the toolbar text option, and compares the server's user entry and the session with
 * what the screen shows. The other tests cover refusing an empty nickname, a nickname that cannot
 * be edited, and the character filter together with the length limit.
 */
package csl.game9h.com.feature.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.session.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile: avatar from the album with crop, nickname, gender, city, birthday. */
public class ProfileTest extends UserTestBase {

    @Test
    public void editsFromMyHomeAreSavedAndTheNextReadShowsThem() throws Exception {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);
        click(home, R.id.ivAvatar);
        ModifyDataActivity edit = next(home, ModifyDataActivity.class);

        // avatar: album, then crop
        click(edit, R.id.ivAvatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The item click posts the chooser's work to the main looper. Idling runs that work, so
        // the pick intent has been started before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // startedForResult drains the queue of started-for-result intents up to the one with this
        // request code. The result sent below must answer that exact intent.
        Intent pick = startedForResult(edit, 9162);
        File picked = png(new File(edit.getCacheDir(), "picked.png"));
        // Answering the pick with the file's URI makes the screen start a second request, so the
        // next lookup reads that intent.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = startedForResult(edit, 6709);
        // The crop intent names its output URI. A file must exist at that path before the result
        // comes back, so one is written there first.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(cropped.getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        ((EditText) edit.findViewById(R.id.etNickname)).setText("申花新球迷");
        click(edit, R.id.rlGender);
        // The gender, city and birthday pickers are dialog fragments found by tag. Confirming each
        // one writes its selection into that row's text view.
        click(((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("chooseGender")).getDialog().findViewById(R.id.btnConfirm));
        click(edit, R.id.rlCity);
        click(((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("chooseAddress")).getDialog().findViewById(R.id.btnConfirm));
        // Kept for comparison with the server's province and city joined by a hyphen.
        String city = text(edit, R.id.tvCity);
        click(edit, R.id.rlBirthday);
        Dialog birthday = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("chooseBirthday")).getDialog();
        ((WheelView) birthday.findViewById(R.id.wvYear)).setCurrentItem(100 - 10);   // ten years before this one
        click(birthday.findViewById(R.id.btnConfirm));
        // The toolbar's text option is the save action. The screen finishes once the save has gone
        // through, which is why the test idles on isFinishing.
        click(textOption(edit));

        idleUntil(edit::isFinishing);
        // Reads user 20001's entry as the server holds it after the save. 20001 is the id used by
        // the request paths for this login.
        JsonObject user = account("20001").getAsJsonObject("user");
        assertEquals("申花新球迷", user.get("nickName").getAsString());
        assertEquals(text(edit, R.id.tvGender), user.get("sex").getAsString());
        assertEquals(city, user.get("province").getAsString() + "-" + user.get("city").getAsString());
        assertEquals(text(edit, R.id.tvBirthday), user.get("birth").getAsString());
        // The wheel sits at index 100 - 10. For a run in year Y, the saved birth date starts with
        // Y-10 followed by a hyphen.
        assertTrue(user.get("birth").getAsString().startsWith((Calendar.getInstance().get(Calendar.YEAR) - 10) + "-"));
        assertTrue(user.get("avatar").getAsString().startsWith("http://files.example:31860/filebase/"));
        assertFalse(user.get("canUpNick").getAsBoolean());
        // The session is updated by the same save, so its nickname and avatar match the server's
        // without a new login.
        assertEquals("申花新球迷", UserSession.getInstance().getNickName());
        assertEquals(user.get("avatar").getAsString(), UserSession.getInstance().getAvatar());
    }

    @Test
    public void anEmptyNicknameIsNotSentAndAFixedOneCannotBeEdited() {
        loginByPhone("13800138000", "csl2018");
        ModifyDataActivity edit = Robolectric.setupActivity(ModifyDataActivity.class);
        ((EditText) edit.findViewById(R.id.etNickname)).setText("");
        click(textOption(edit));
        // The empty nickname is refused on the client side. A toast shows, and no request to the
        // user's update path is recorded.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.get().lastRequest("user/users/20001"));

        // Logging out first lets the second phone login replace the session. That account's
        // nickname field is not focusable, so it cannot be typed into.
        UserSession.getInstance().logout();
        loginByPhone("13900139000", "guoan1992");
        ModifyDataActivity fixed = Robolectric.setupActivity(ModifyDataActivity.class);
        assertFalse(fixed.findViewById(R.id.etNickname).isFocusable());
    }

    @Test
    public void aRejectedCharacterInTheNicknameIsCutAndTheRestKept() {
        loginByPhone("13800138000", "csl2018");
        ModifyDataActivity edit = Robolectric.setupActivity(ModifyDataActivity.class);
        EditText nickname = edit.findViewById(R.id.etNickname);
        nickname.setText("申花!球迷");
        // The filter removes only the rejected character and keeps the text on both sides of it.
        assertEquals("申花球迷", nickname.getText().toString());
        // pasted past the length limit: the cut and the length trim both run
        nickname.setText("abcdefghijklmno!p");
        // The input has seventeen characters. The filter drops the rejected one, leaving sixteen,
        // and the length limit then keeps the first fourteen.
        assertEquals("abcdefghijklmn", nickname.getText().toString());
    }

    /**
     * Writes a fixed twelve-byte content to the file, replacing anything already there, and
     * returns the same file so the call can be nested.
     */
    private static File png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        return file;
    }
}
