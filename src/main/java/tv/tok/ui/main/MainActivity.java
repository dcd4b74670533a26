/*
 * Hosts three tabbed sections (me, chats, friends) in a ViewPager under a TabLayout, sharing one
 * toolbar and one floating action button. onCreate builds the sections and hands them to the pager
 * adapter. It then gives each tab a custom TabView, routes tab selection to the section's
 * onSelected and onDeselected, and picks the starting tab from the "section" extra or the unread
 * chat count. Sections talk back to the activity only through the Host interface, which covers
 * title, menu, overlay view, back handling, progress and queued FAB show and hide steps. onStart
 * and onStop start and stop the sections.
 */
package tv.tok.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.BaseActivity2;
import tv.tok.R;
import tv.tok.chat.ChatManager2;
import tv.tok.ui.main.chats.ChatsTab;
import tv.tok.ui.main.friends.FriendsSection;
import tv.tok.ui.main.me.MeSection;
import tv.tok.view.anim.FadeIn;
import tv.tok.view.anim.FadeOut;

public class MainActivity extends BaseActivity2 {
    public MainActivity() {
        super(R.layout.toktv_activity_main);
    }

    /**
     * True when the launching intent asked for a back affordance; setupBackHandling reads it on
     * startup, on every tab selection, and whenever a section passes a null back handler.
     */
    private boolean showBack;
    private Toolbar toolbar;
    /**
     * Toolbar scroll flags as set by the layout, captured once so setOverlayView can restore them
     * after clearing them while an overlay is shown.
     */
    private int defaultScrollFlags;
    private FloatingActionButton fab;
    /**
     * Tracks the FAB state as requested through the queue; it is flipped before the show or hide
     * animation finishes, so a later queued step already sees the intended state.
     */
    private boolean fabVisible = false;

    private MeSection meSection;
    private ChatsTab chatsSection;
    private FriendsSection friendsSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isRecreating reports true, the rest of setup is skipped; onStart and onStop skip
        // their section calls under the same check.
        if(isRecreating()) { return; }

        Intent intent = getIntent();
        // Both extras tolerate a missing intent: showBack defaults to false and section to null,
        // which falls through to the unread-count choice below.
        showBack = intent != null && intent.getBooleanExtra("showBack", false);
        String section = intent != null ? intent.getStringExtra("section") : null;

        setupBackHandling();

        toolbar = (Toolbar) findViewById(R.id.toktv_toolbar);
        defaultScrollFlags = ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).getScrollFlags();

        fab = (FloatingActionButton) findViewById(R.id.toktv_fab);

        // The sections must exist before SectionsPagerAdapter is built, because its array initializer
        // reads these fields at construction and would otherwise hold nulls.
        Host host = new HostImpl();
        meSection = new MeSection(this, host, fab);
        chatsSection = new ChatsTab(this, host, fab);
        friendsSection = new FriendsSection(this, host, fab);
        SectionsPagerAdapter pager = new SectionsPagerAdapter(getSupportFragmentManager());
        final ViewPager container = (ViewPager) findViewById(R.id.toktv_container);
        container.setAdapter(pager);

        TabLayout tabs = (TabLayout) findViewById(R.id.toktv_tabs);
        tabs.setupWithViewPager(container);
        // Maps each TabLayout tab to its section so the listener can dispatch without index math;
        // positions follow the adapter order, with me at 0, chats at 1 and friends at 2.
        final Map<TabLayout.Tab, Section> sectionByTab = new HashMap<>();
        for(int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            assert tab != null;
            Section sect = pager.getSection(i);
            sect.tabView = new TabView(this, sect.getTitleRes(), sect.getIconRes());
            // Only the initially selected tab's view starts selected; the views are not yet
            // attached here, so TabView sets icon visibility directly instead of fading.
            if(i == tabs.getSelectedTabPosition()) {
                sect.tabView.setSelected(true);
            } else {
                sect.tabView.setSelected(false);
            }
            tab.setCustomView(sect.tabView);
            sectionByTab.put(tab, sect);
        }
        TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(container) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Each selection first resets the shared chrome (custom action bar view, back
                // handling, menu items), so the newly selected section's onSelected starts from a
                // clean toolbar.
                setCustomActionBarView(null);
                setupBackHandling();
                clearMenuItems();
                Section sect = sectionByTab.get(tab);
                sect.onSelected();
                sect.tabView.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                Section sect = sectionByTab.get(tab);
                sect.onDeselected();
                sect.tabView.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        };
        // Use addOnTabSelectedListener when the TabLayout has it, else fall back to setOnTabSelectedListener
        try {
            Method addOnTabSelectedListener = tabs.getClass().getMethod("addOnTabSelectedListener", TabLayout.OnTabSelectedListener.class);
            addOnTabSelectedListener.invoke(tabs, listener);
        } catch(Exception ex) {
            tabs.setOnTabSelectedListener(listener);
        }

        // Tab 0 starts selected after setupWithViewPager, and selecting it again would reach
        // onTabReselected, which does nothing extra; so the "me" case and the default call
        // onSelected directly, while the other tabs use select(), which goes through the listener.
        if("me".equals(section)) {
            Section sect = sectionByTab.get(tabs.getTabAt(0));
            sect.onSelected();
            sect.tabView.setSelected(true);
        } else
        if("chats".equals(section)) {
            tabs.getTabAt(1).select();
        } else
        if("friends".equals(section)) {
            tabs.getTabAt(2).select();
        } else
        if(ChatManager2.getUnreadCount(this) > 0) {
            tabs.getTabAt(1).select();
        } else {
            Section sect = sectionByTab.get(tabs.getTabAt(0));
            sect.onSelected();
            sect.tabView.setSelected(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isRecreating()) { return; }

        // Chats use register and unregister where the other sections use start and stop; each call
        // here is paired with one in onStop.
        meSection.start();
        chatsSection.register();
        friendsSection.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isRecreating()) { return; }

        meSection.stop();
        chatsSection.unregister();
        friendsSection.stop();
    }

    /**
     * FIFO of FAB runnables. queueBusy stays true from posting one until it calls runNextFabAction,
     * which either posts the next one or clears the flag.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();
    private boolean queueBusy = false;

    /**
     * With showBack, up and back finish the activity, but only once the chats tab is enabled and
     * the me and friends sections report ready; otherwise onAction does nothing. Without showBack,
     * up is disabled and no handler is set.
     */
    private void setupBackHandling() {
        if(showBack) {
            setHomeUpEnabled(true);
            setBackHandler(new ActionCallback() {
                @Override
                public void onAction() {
                    if(chatsSection.isTabEnabled() && meSection.isReady() && friendsSection.isReady()) {
                        finish();
                    }
                }
            });
        } else {
            setHomeUpEnabled(false);
            setBackHandler(null);
        }
    }

    /**
     * The layout params must be written back for the AppBarLayout to pick up the new flags; a
     * value of 0 keeps the toolbar from scrolling.
     */
    private void setToolbarScrollFlags(int flags) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(flags);
        toolbar.setLayoutParams(params);
    }

    /**
     * Queue step that runs its action first and then shows the FAB. The next queued step is
     * released only when the show animation reports onShown, or at once if the FAB is already
     * visible.
     */
    private class FabShowRunnable implements Runnable {
        private Runnable action;

        public FabShowRunnable(Runnable action) {
            this.action = action;
        }

        @Override
        public void run() {
            if(action != null) {
                action.run();
            }
            if(!fabVisible) {
                fabVisible = true;
                fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onShown(FloatingActionButton fab) {
                        super.onShown(fab);
                        runNextFabAction();
                    }
                });
            } else {
                runNextFabAction();
            }
        }
    }

    /**
     * Reverse of FabShowRunnable: it hides the FAB first and runs the action only after onHidden,
     * so the action sees a hidden FAB. If the FAB is already hidden, it runs the action and
     * advances at once.
     */
    private class FabHideRunnable implements Runnable {
        private Runnable action;

        public FabHideRunnable(Runnable action) {
            this.action = action;
        }

        @Override
        public void run() {
            if(fabVisible) {
                fabVisible = false;
                fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        if(action != null) {
                            action.run();
                        }
                        runNextFabAction();
                    }
                });
            } else {
                if(action != null) {
                    action.run();
                }
                runNextFabAction();
            }
        }
    }

    // Posts the next queued FAB action, one at a time
    private void runNextFabAction() {
        // Called both to start the queue and by each step when it finishes. Holding the lock
        // across the check, the flag update and the removal keeps a concurrent showFabThen or
        // hideFabThen from starting a second chain. Posting defers the step instead of running it
        // inside the caller.
        synchronized (pendingActions) {
            if (pendingActions.size() > 0) {
                queueBusy = true;
                mainHandler.post(pendingActions.remove(0));
            } else {
                queueBusy = false;
            }
        }
    }

    private class HostImpl implements Host {
        @Override
        public void setTitle(String title) {
            setTitleText(title);
        }

        @Override
        public void setBackHandler(ActionCallback back) {
            // A null handler restores the activity's own back behaviour through setupBackHandling.
            if (back != null) {
                setHomeUpEnabled(true);
                MainActivity.this.setBackHandler(back);
            } else {
                setupBackHandling();
            }
        }

        @Override
        public void setMenuItems(List<ActionItem> items) {
            setMenuItemList(items);
        }

        @Override
        public void setOverlayView(View view) {
            setCustomActionBarView(view);
            // An overlay pins the toolbar by clearing its scroll flags; passing null removes the
            // custom view and restores the captured default flags.
            if(view != null) {
                setToolbarScrollFlags(0);
            } else {
                setToolbarScrollFlags(defaultScrollFlags);
            }
        }

        @Override
        public void showProgress() {
            MainActivity.this.showProgress();
        }

        @Override
        public void hideProgress() {
            MainActivity.this.hideProgress();
        }

        @Override
        public void showFabThen(Runnable action) {
            // Example: if showFabThen(a) and then hideFabThen(b) are called while the queue is
            // idle, the show step is posted and marks the queue busy. The hide step waits in the
            // list until onShown calls runNextFabAction, so b runs only after the FAB has finished
            // showing and then hiding.
            synchronized (pendingActions) {
                pendingActions.add(new FabShowRunnable(action));
                if (!queueBusy) {
                    runNextFabAction();
                }
            }
        }

        @Override
        public void hideFabThen(Runnable action) {
            synchronized (pendingActions) {
                pendingActions.add(new FabHideRunnable(action));
                if (!queueBusy) {
                    runNextFabAction();
                }
            }
        }
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Array order fixes the tab positions: index 0 is me, 1 is chats and 2 is friends, which
         * the starting-tab choice in onCreate relies on.
         */
        private final Section[] sections = {
            meSection,
            chatsSection,
            friendsSection
        };

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Section getSection(int i) {
            return sections[i];
        }

        @Override
        public Fragment getItem(int position) {
            // The section decides what fragment to return; MeSection returns the same instance it
            // built in its constructor every time.
            Section sect = getSection(position);
            return sect.createFragment();
        }

        @Override
        public int getCount() {
            return sections.length;
        }
    }

    /**
     * Callback surface the activity hands to each section. FAB calls are queued and run in order,
     * each waiting for the previous step's animation.
     */
    public interface Host {
        void setTitle(String title);
        void setBackHandler(ActionCallback back);
        void setMenuItems(List<ActionItem> actions);

        void setOverlayView(View view);
        void showProgress();
        void hideProgress();

        void showFabThen(Runnable action);
        void hideFabThen(Runnable action);
    }

    @SuppressLint("ViewConstructor")
    public static class TabView extends FrameLayout {
        private boolean attached = false;
        private ImageView selectedIcon;
        private ImageView unselectedIcon;
        private View badgeView;
        private boolean selected = false;
        private boolean badgeVisible = false;

        public TabView(Context context, int titleRes, int iconRes) {
            super(context);
            String title = context.getString(titleRes);
            LayoutInflater.from(context).inflate(R.layout.toktv_activity_main_tab, this, true);
            selectedIcon = (ImageView) findViewById(R.id.toktv_tab_selected);
            selectedIcon.setImageResource(iconRes);
            selectedIcon.setContentDescription(title);
            unselectedIcon = (ImageView) findViewById(R.id.toktv_tab_unselected);
            unselectedIcon.setImageResource(iconRes);
            unselectedIcon.setContentDescription(title);
            badgeView = findViewById(R.id.toktv_tab_badge);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            attached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            attached = false;
        }

        @Override
        public void setSelected(boolean selected) {
            // A call with the current value is ignored, so the initial setSelected(false) on a
            // fresh view leaves the icon visibility exactly as inflated.
            if(selected != this.selected) {
                this.selected = selected;
                if (attached) {
                    if (this.selected) {
                        FadeIn.of(selectedIcon).start();
                        FadeOut.of(unselectedIcon).start();
                    } else {
                        FadeOut.of(selectedIcon).start();
                        FadeIn.of(unselectedIcon).start();
                    }
                } else {
                    if (this.selected) {
                        selectedIcon.setVisibility(View.VISIBLE);
                        unselectedIcon.setVisibility(View.INVISIBLE);
                    } else {
                        selectedIcon.setVisibility(View.INVISIBLE);
                        unselectedIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public void setBadgeVisibility(boolean visible) {
            // Follows the same pattern as setSelected; INVISIBLE rather than GONE keeps the
            // badge's space in the layout.
            if(visible != badgeVisible) {
                badgeVisible = visible;
                if(attached) {
                    if (badgeVisible) {
                        FadeIn.of(badgeView).start();
                    } else {
                        FadeOut.of(badgeView).start();
                    }
                } else {
                    if (badgeVisible) {
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Base for a tab: subclasses supply the title and icon resources and the fragment, and react
     * to selection. tabView is assigned by MainActivity.onCreate and stays null until then.
     */
    public static abstract class Section {
        protected Host host;
        protected Activity activity;
        protected TabView tabView;

        protected Section(Activity activity, Host host) {
            this.activity = activity;
            this.host = host;
        }

        public abstract int getTitleRes();
        public abstract int getIconRes();
        public abstract Fragment createFragment();
        public abstract void onSelected();
        public abstract void onDeselected();
    }
}
