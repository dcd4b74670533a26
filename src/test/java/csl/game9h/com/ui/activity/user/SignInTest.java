/*
 * Tests the daily check-in and the make-up check-in on the sign-in calendar, reading the outcome
 * from toasts, dialogs and the user's record in the server store. clickDay finds a day's cell by
 * walking the calendar's view tree for a DayView showing that number, paging back one month when
 * the day lies in the month before the one shown. A past day goes through a confirm dialog and
 * spends a make-up card; the seed account holds one, so the second past day ends in the dialog
 * that offers to buy more.
 */
package csl.game9h.com.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.widget.materialcalendarview.CalendarDay;
import csl.game9h.com.widget.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's check-in, a make-up check-in with a card, and the ranking. */
public class SignInTest extends CoreTestBase {

    @Test
    public void checkInTodayFromMyHomeThenMakeUpADayWithTheOnlyCard() {
        loginByPhone("13800138000", "csl2018");
        MyHomeActivity home = Robolectric.setupActivity(MyHomeActivity.class);
        home.findViewById(R.id.btnSignIn).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rank = signIn.findViewById(R.id.recyclerView);
        // The ranking adapter is only set once the data arrives; the seed gives two entries.
        idleUntil(() -> rank.getAdapter() != null);
        assertEquals(2, rank.getAdapter().getItemCount());

        CalendarDay today = CalendarDay.today();
        // Clicking today's cell is the check-in itself; the toast gives the user's place that day
        // and the experience gained.
        clickDay(signIn, Calendar.getInstance());
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("今天您是第"));
        assertEquals("今天您是第1位签到\n经验+5", ShadowToast.getTextOfLatestToast());
        assertTrue(account().getAsJsonArray("checkIns").contains(new JsonPrimitive(today.toString())));
        // 205 points after a check-in worth 5 means the seed account starts at 200.
        assertEquals(205, account().getAsJsonObject("level").get("points").getAsInt());

        // the one make-up card pays for one past day; the next asks to buy cards
        Calendar day = Calendar.getInstance();
        // On the first day of a month this lands in the previous month, and clickDay pages back
        // for it.
        day.add(Calendar.DAY_OF_MONTH, -1);
        clickDay(signIn, day);
        // A past day asks for confirmation before a card is spent; confirm presses the positive
        // button.
        confirm();
        String yesterday = CalendarDay.from(day).toString();
        idleUntil(() -> account().getAsJsonArray("checkIns").contains(new JsonPrimitive(yesterday)));
        assertTrue(account().getAsJsonArray("checkIns").contains(new JsonPrimitive(yesterday)));

        // clickDay compares with the month currently shown, so it pages back only if this day is
        // not on that page.
        day.add(Calendar.DAY_OF_MONTH, -1);
        clickDay(signIn, day);
        confirm();
        // With no card left the answer is a dialog asking to buy cards, read through message while
        // polling.
        idleUntil(() -> "补签卡不足，是否前往商城购买?".equals(message()));
        assertEquals("补签卡不足，是否前往商城购买?", message());
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() {
        loginByPhone("13800138000", "csl2018");
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        clickDay(signIn, Calendar.getInstance());
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("今天您是第"));
        // A second click on today after the first succeeded must be refused.
        clickDay(signIn, Calendar.getInstance());
        idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    /** The seed account of user 20001 as the server holds it now. */
    private JsonObject account() {
        // Records in users nest the id under a user object; null comes back when no record has
        // that id.
        for (JsonElement account : server.get().store().list("users")) {
            if ("20001".equals(account.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString())) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static void confirm() {
        // Idles first so the dialog the click posted exists, and again after the click so the
        // request it starts runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        // Without a dialog this returns null so the polling in idleUntil keeps going.
        if (ShadowDialog.getLatestDialog() == null) {
            return null;
        }
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the calendar cell of that day, paging back a month first if it lies in the month before. */
    private static void clickDay(SignInActivity signIn, Calendar day) {
        MaterialCalendarView calendar = signIn.findViewById(R.id.calendar);
        // Pages back just once, so the day must be in the shown month or the one before it.
        if (calendar.getCurrentDate().getMonth() != day.get(Calendar.MONTH)) {
            signIn.findViewById(R.id.ivPreMonth).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View cell = find(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        assertNotNull(cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Compares the simple class name, so any view class named DayView counts, and its text
        // must equal the day number.
        if (view.getClass().getSimpleName().equals("DayView") && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first through children in order; the first match wins, and a subtree
        // without one gives null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
