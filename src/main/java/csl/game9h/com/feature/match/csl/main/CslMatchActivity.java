/*
 * Hosts the league match section as five tabs: schedule, standings, scorers, assists and cards,
 * supplied through createPagerAdapter. On create it styles the toolbar, marks the league tab
 * selected and copies a stored season year into the static WebUrls.seasonYear, which
 * ShooterRankFragment reads when it requests scorers. On the first open ever, it also lays a
 * full-screen guide image over the window. The overlay stays in guideView until it is tapped away
 * or onDestroy removes it. Back brings the calling activity to the front when there is one,
 * instead of finishing.
 */
package csl.game9h.com.feature.match.csl.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.csldata.scorerank.ScoreRankFragment;
import csl.game9h.com.feature.match.BaseMatchActivity;
import csl.game9h.com.feature.match.csl.schedule.CslScheduleFragment;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.TabLayout;

public class CslMatchActivity extends BaseMatchActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the guide overlay while it is attached to the window. It is null if the overlay was
     * never shown or was tapped away, so onDestroy knows whether a removal is needed.
     */
    private View guideView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CslMatchActivity.class));
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new TabsAdapter(getSupportFragmentManager());
    }

    @Override
    protected String getTitleText() {
        return "比赛";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar2);
        findViewById(R.id.tvCsl).setSelected(true);
        // An empty or missing stored year leaves WebUrls.seasonYear at whatever value it already
        // has.
        String year = PrefUtils.getLeagueYear(this);
        if (!TextUtils.isEmpty(year)) {
            WebUrls.seasonYear = year;
        }
        showGuideOnce();
    }

    @Override
    public void onBackPressed() {
        // getCallingActivity is non-null only when this activity was started for a result. In that
        // case the caller is reordered to the front without animation, and this activity is not
        // finished.
        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            Intent intent = new Intent();
            intent.setComponent(callingActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window manager directly rather than to the layout, so it is
        // removed here before the activity goes away. Any failure during removal is ignored.
        if (guideView != null) {
            try {
                getWindowManager().removeViewImmediate(guideView);
            } catch (Exception ex) {
            }
            guideView = null;
        }
        super.onDestroy();
    }

    // Shows the match guide overlay once; a tap on it hides and removes it.
    private void showGuideOnce() {
        // The preference is marked before the overlay is added, so the guide counts as shown even
        // if the screen is left before it is tapped.
        if (PrefUtils.isFirstOpenMatch(this)) {
            PrefUtils.setFirstOpenMatch(this);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGB_565;
            final ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.guide_match);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindowManager().addView(view, layoutParams);
            guideView = view;
            // A tap clears guideView before hiding and removing the image, so onDestroy does not
            // try a second removal. Removal errors are swallowed.
            view.setOnClickListener(v -> {
                guideView = null;
                view.setVisibility(View.GONE);
                try {
                    getWindowManager().removeView(view);
                } catch (Exception ex) {
                }
            });
        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        /**
         * The number of titles sets getCount, so getItem receives positions 0 to 4. Position 4
         * falls through to the card ranking.
         */
        private final String[] titles = new String[]{"赛程", "积分榜", "射手榜", "助攻榜", "红黄牌"};

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment. FragmentPagerAdapter calls getItem only when the
            // fragment manager does not already hold a fragment for that position.
            return position == 0 ? CslScheduleFragment.newInstance() : position == 1 ? ScoreRankFragment.newHistoryInstance(false) :
                    position == 2 ? ShooterRankFragment.newCslInstance() :
                            position == 3 ? AssistantRankFragment.newInstance() :
                                    CardRankFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
