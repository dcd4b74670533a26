/*
 * Starts MainActivity under Robolectric the way the overlay's Chats action does, with the extras
 * showBack and section set to chats, and checks that the tab bar has three tabs and the pager
 * shows the chats page.
 */
package tv.tok.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tv.tok.R;
import tv.tok.TokTv;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TokTv.onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    /** The overlay's "Chats" action opens the main screen on its chats tab. */
    @Test
    public void chatsActionOpensTheChatsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("showBack", true);
        intent.putExtra("section", "chats");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs any work the activity posted to the main looper during setup before its views are
        // read.
        shadowOf(getMainLooper()).idle();

        TabLayout tabs = (TabLayout)controller.get().findViewById(R.id.toktv_tabs);
        ViewPager pager = (ViewPager)controller.get().findViewById(R.id.toktv_container);
        assertEquals(3, tabs.getTabCount());
        // The pager counts from 0, so 1 is the second of the three pages, the chats one.
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
