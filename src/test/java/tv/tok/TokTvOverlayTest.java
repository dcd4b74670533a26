/*
 * Robolectric tests of the floating overlay that the SDK adds to a resumed host activity's window.
 * setUp initializes TokTv with the test application and shows the button; no chat server is
 * involved. Each test builds an OverlayHostActivity, lets the main looper run two seconds, finds
 * the overlay by walking the view tree, then checks its started state, its button's visibility,
 * its friend pictures or the back-key handling. The tests show the overlay starting and stopping
 * with the activity's resume and pause.
 */
package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.view.PictureOverlayView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvOverlayTest {

    @Before
    public void setUp() {
        TokTv.onApplicationCreate(RuntimeEnvironment.getApplication());
        TokTv.setButtonVisibility(true);
    }

    /**
     * Depth-first search that returns the first TokTvOverlay in the subtree, or null when none is
     * attached.
     */
    private static TokTvOverlay findOverlay(View view) {
        if (view instanceof TokTvOverlay) {
            return (TokTvOverlay)view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TokTvOverlay found = findOverlay(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Two seconds of main-looper time lets posted attach, start and animation work run.
     */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void resumedActivityGetsTheOverlayAndItsButton() {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();

        TokTvOverlay overlay = findOverlay(controller.get().getWindow().getDecorView());
        assertNotNull(overlay);
        assertTrue(overlay.isStarted());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.toktv_button).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void setButtonVisibilityHidesAndShowsTheButton() {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();
        View button = findOverlay(controller.get().getWindow().getDecorView()).findViewById(R.id.toktv_button);

        TokTv.setButtonVisibility(false);
        settle();
        assertFalse(TokTv.getButtonVisibility());
        // Hiding uses INVISIBLE rather than GONE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, button.getVisibility());

        TokTv.setButtonVisibility(true);
        settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void pausedActivityStopsItsOverlay() {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();
        TokTvOverlay overlay = findOverlay(controller.get().getWindow().getDecorView());

        // The pause stops the overlay without any idling; the resume below needs settle() before
        // it is started again.
        controller.pause();
        assertFalse(overlay.isStarted());

        controller.resume();
        settle();
        assertTrue(overlay.isStarted());
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewFriendShowsOnTheStartedOverlayAloneAfterAPause() throws Exception {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();
        TokTvOverlay overlay = findOverlay(controller.get().getWindow().getDecorView());
        // earlier tests' bubbles, on their own clocks, leave no gap to wait for
        ReflectionHelpers.setStaticField(TokTvOverlay.class, "lastNotifyTime", 0L);
        // A friend accepted while the overlay is started shows exactly one picture, which is gone
        // after six seconds of looper time.
        befriend("30002");
        settle();
        assertEquals(1, pictures(overlay));
        // the picture goes after five seconds
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, pictures(overlay));

        controller.pause();
        // A friend accepted while the host is paused shows no picture at all.
        befriend("30003");
        settle();
        assertEquals(0, pictures(overlay));
        controller.stop().destroy();
    }

    /** What the roster does when a user accepts; the avatar is one of the app's pictures. */
    private static void befriend(String id) throws Exception {
        User user = UserManager.getUserById(RuntimeEnvironment.getApplication(), id);
        // avatarPath is set by reflection to a file path relative to the test's working directory,
        // so the picture has an image to load.
        ReflectionHelpers.setField(user, "avatarPath", new File("src/main/res/drawable/bg_shape_orange.png").getAbsolutePath());
        // Reporting status BOTH is what marks the user as a new friend.
        UserManager.onFriendStatus(RuntimeEnvironment.getApplication(), user.getJid(), User.FriendStatus.BOTH);
    }

    /**
     * Counts every PictureOverlayView in the subtree, nested ones included.
     */
    private static int pictures(View view) {
        int count = view instanceof PictureOverlayView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += pictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void backIsLeftToTheHostWhileThePanelIsClosed() {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();

        // false means the SDK did not consume the back press, leaving it to the host.
        assertFalse(TokTv.onActivityBackPressed(controller.get()));
        // A plain android.app.Activity built here ends up with no overlay in its window.
        assertNull(findOverlay(Robolectric.buildActivity(android.app.Activity.class).setup().get().getWindow().getDecorView()));
        controller.pause().stop().destroy();
    }
}
