package csl.game9h.com.feature.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.recyclerview.LoadMoreRecyclerAdapter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the circle screen tests share: clicks, lists, toolbar options, dialogs and the forum as the server holds it. */
public abstract class CircleTestBase extends CoreTestBase {

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The toolbar option added n-th by the screen (addIconOption / addTextOption). */
    protected static View option(Activity activity, int n) {
        return ((LinearLayout) activity.findViewById(R.id.llOptions)).getChildAt(n);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, created the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The view of the dialog fragment the activity shows last. */
    protected static View dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                view = fragment.getView();
            }
        }
        return view;
    }

    /** The list inside a screen's NsgRecyclerView (or the screen's own list). */
    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    protected static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The row at an adapter position, laid out first so the list has made it. */
    protected static View row(RecyclerView list, int position) {
        layout(list, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** A layout pass over the whole screen (pagers make their pages in it). */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of content (without the load-more footer); -1 before the first page arrived. */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : ((LoadMoreRecyclerAdapter) list.getAdapter()).getContentItemCount();
    }

    /** The first view under root showing exactly this text. */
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

    /** An item of a server list ("topics", "replies", …) by one of its members. */
    protected JsonObject stored(String list, String key, String value) {
        return server.get().store().find(list, key, value);
    }

    /** The items of a server list whose member equals value. */
    protected int storedCount(String list, String key, String value) {
        int n = 0;
        for (JsonElement item : server.get().store().list(list)) {
            n += value.equals(item.getAsJsonObject().get(key).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The newest message the server holds for a user (its account's "messages"). */
    protected JsonObject lastMessage(String userId) {
        for (JsonElement account : server.get().store().list("users")) {
            if (userId.equals(account.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString())) {
                JsonArray messages = account.getAsJsonObject().getAsJsonArray("messages");
                return messages.get(messages.size() - 1).getAsJsonObject();
            }
        }
        return null;
    }

    /** Another user's request to the stand-in server, signed with a token of that user. */
    protected String as(String userId, String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:31860/" + path)
                .header("token", server.get().store().issueToken(userId))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
