package csl.game9h.com.feature.csldata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.WebUrls;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Screens of the league data and club jobs, started as the app starts them, against the stand-in server. */
public abstract class DataTestBase extends CoreTestBase {

    /** Screens set the season from the stored league year; each test starts and ends with the seed's. */
    @Before
    @After
    public void seedSeason() {
        WebUrls.seasonYear = "2018";
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out on a phone-sized window, so pagers create their pages. */
    protected static void layout(Activity screen) {
        idle();
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    protected <A extends Activity> A start(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** Opens {@code screen} the way a tap on a side-menu item of the main screen {@code from} does. */
    protected <A extends Activity> A openFromSideMenu(Class<? extends Activity> from, int item, Class<A> screen) {
        Activity host = Robolectric.buildActivity(from).setup().get();
        host.findViewById(item).performClick();
        return start(screen, nextStarted(screen));
    }

    /** The screen started last, which must be {@code screen}. */
    protected Intent nextStarted(Class<? extends Activity> screen) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        // a screen may add its fragments only when a reply has come
        idleUntil(() -> manager.getFragments().stream().anyMatch(type::isInstance));
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of the type under root (root included). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows {@code rows} rows; returns it. */
    protected static RecyclerView listWith(RecyclerView list, int rows) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * A finger drags down from the top of {@code frame} in the screen's window and lets go: a pull
     * to refresh. The frame's slide-back takes no time here, since the test clock stands still
     * while the looper idles and the slide would never end.
     */
    protected static void pull(Activity screen, PtrFrameLayout frame) {
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        idle();
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        float x = at[0] + frame.getWidth() / 2f;
        float y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        idle();
    }

    /** The laid-out row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
