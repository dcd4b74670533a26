package csl.game9h.com.feature.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.widget.text.ActionItem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the user-area screen tests share: clicks, lists, the next screen and the server's account data. */
public abstract class UserTestBase extends CoreTestBase {

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, created the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started for a result for that screen (Robolectric lists plain starts there too). */
    protected static Intent startedForResult(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult(); next != null;
                    next = shadowOf(from).getNextStartedActivityForResult()) {
                if (type.getName().equals(next.intent.getComponent().getClassName()) && next.requestCode >= 0) {
                    found[0] = next.intent;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " was not started for a result");
        }
        return found[0];
    }

    /** The intent the activity started with this request code. */
    protected static Intent startedForResult(Activity from, int requestCode) {
        for (ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult(); next != null;
                next = shadowOf(from).getNextStartedActivityForResult()) {
            if (next.requestCode == requestCode) {
                return next.intent;
            }
        }
        throw new AssertionError("nothing was started for request " + requestCode);
    }

    /** The first view under root showing exactly this text (toolbar options, dialog buttons…). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The toolbar's text option (addTextOption draws its text as an ActionItem in an ImageView). */
    protected static View textOption(Activity activity) {
        return textOption(activity.getWindow().getDecorView());
    }

    private static View textOption(View root) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof ActionItem) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textOption(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at an adapter position, laid out first so the list has made it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The first RecyclerView under root (lists wrapped in state views). */
    protected static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The user's account entry as the server holds it now (seed.json "users"). */
    protected JsonObject account(String userId) {
        for (JsonElement account : server.get().store().list("users")) {
            if (userId.equals(account.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString())) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's coins, tasks, medals, bills and props as the server holds them now. */
    protected JsonObject accountData(String userId) {
        return server.get().store().object("accountData").getAsJsonObject(userId);
    }
}
