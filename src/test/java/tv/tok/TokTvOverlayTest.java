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

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokTvOverlayTest {

    @Before
    public void setUp() {
        TokTv.onApplicationCreate(RuntimeEnvironment.getApplication());
        TokTv.setButtonVisibility(true);
    }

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

        controller.pause();
        assertFalse(overlay.isStarted());

        controller.resume();
        settle();
        assertTrue(overlay.isStarted());
        controller.pause().stop().destroy();
    }

    @Test
    public void backIsLeftToTheHostWhileThePanelIsClosed() {
        ActivityController<OverlayHostActivity> controller = Robolectric.buildActivity(OverlayHostActivity.class).setup();
        settle();

        assertFalse(TokTv.onActivityBackPressed(controller.get()));
        assertNull(findOverlay(Robolectric.buildActivity(android.app.Activity.class).setup().get().getWindow().getDecorView()));
        controller.pause().stop().destroy();
    }
}
