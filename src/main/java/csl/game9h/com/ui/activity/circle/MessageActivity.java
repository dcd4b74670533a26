/*
 * Shows the notification screen as three tabs, each with a dot that marks unread items. start asks
 * UserSession to log in and passes the intent launch as the callback, carrying the three counts as
 * extras. onCreate builds a custom view for each tab, shows each dot when its count is above zero,
 * and links the tabs and the pager in both directions. Leaving a tab hides its dot.
 */
package csl.game9h.com.ui.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.circle.MessageAdapter;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

/**
 * 通知 页面
 */
public class MessageActivity extends SlidingMenuActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.vpMessage)
    ViewPager viewPager;

    /**
     * The counts only decide each tab's dot; the activity does not show the numbers.
     */
    public static void start(final Context context, final int systemMessageCount, final int commentMeCount, final int atMeCount) {
        UserSession.getInstance().login(context, () -> {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.putExtra("extra_sys_message_count", systemMessageCount);
            intent.putExtra("extra_comment_me_count", commentMeCount);
            intent.putExtra("extra_at_me_count", atMeCount);
            context.startActivity(intent);
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected String getTitleText() {
        return "通知";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, which leaves that tab's dot hidden.
        int sysMessageCount = getIntent().getIntExtra("extra_sys_message_count", 0);
        int commentMeCount = getIntent().getIntExtra("extra_comment_me_count", 0);
        int atMeCount = getIntent().getIntExtra("extra_at_me_count", 0);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        TabLayout.Tab tab3 = tabLayout.getTabAt(2);

        // All three tab views inflate the same layout; only the label text and the dot's
        // visibility differ.
        View pointSystemTabView = View.inflate(this, R.layout.layout_tab_has_point, null);
        ((TextView) pointSystemTabView.findViewById(R.id.tvTabName)).setText("系统通知");
        final ImageView pointSystem = (ImageView) pointSystemTabView.findViewById(R.id.ivPoint);
        // INVISIBLE rather than GONE keeps the dot's space, so labels do not shift when a dot is
        // hidden.
        pointSystem.setVisibility(sysMessageCount > 0 ? View.VISIBLE : View.INVISIBLE);

        View pointReplyTabView = View.inflate(this, R.layout.layout_tab_has_point, null);
        ((TextView) pointReplyTabView.findViewById(R.id.tvTabName)).setText("回复我的");
        final ImageView pointReply = (ImageView) pointReplyTabView.findViewById(R.id.ivPoint);
        pointReply.setVisibility(commentMeCount > 0 ? View.VISIBLE : View.INVISIBLE);

        View pointAtTabView = View.inflate(this, R.layout.layout_tab_has_point, null);
        ((TextView) pointAtTabView.findViewById(R.id.tvTabName)).setText("@我的");
        final ImageView pointAt = (ImageView) pointAtTabView.findViewById(R.id.ivPoint);
        pointAt.setVisibility(atMeCount > 0 ? View.VISIBLE : View.INVISIBLE);

        tab1.setCustomView(pointSystemTabView);
        tab2.setCustomView(pointReplyTabView);
        tab3.setCustomView(pointAtTabView);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager.setAdapter(new MessageAdapter(getSupportFragmentManager()));
        // A limit of 2 on each side of the current page keeps all three pages alive whichever tab
        // is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout)); // 关联 Tab 与 ViewPager
        // The page listener above moves the tab when the pager is swiped; this listener moves the
        // pager when a tab is picked.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tracks the last selected position, starting at page 0 where the pager opens.
            public int selectedIndex = 0;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The dot of the tab being left is hidden, not the dot of the one selected. Moving
                // from 0 to 2 hides the system dot and leaves the @ dot showing until the user
                // leaves tab 2.
                if (selectedIndex != tab.getPosition()) {
                    hidePoint(selectedIndex);
                }
                selectedIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Positions other than 0, 1 and 2 change nothing.
            private void hidePoint(int position) {
                switch (position) {
                    case 0:
                        pointSystem.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        pointReply.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        pointAt.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

}
