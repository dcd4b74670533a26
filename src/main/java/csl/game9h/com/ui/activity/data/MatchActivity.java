/*
 * Shows a league's schedule, standings and player tables as five tabs over a pager; start opens it
 * with the league id "csl". onCreate reads the league id before the base onCreate and copies a
 * saved season into the shared ApiConstants.season. It then builds the tabs and puts a rules link
 * in the toolbar. On the first visit it lays a full-screen guide image over the window through the
 * window manager. A tap or onDestroy removes the image, and guideView tracks whether it is still
 * attached.
 */
package csl.game9h.com.ui.activity.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.matchdata.MatchAdapter;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.widget.TabLayout;

public class MatchActivity extends SlidingMenuActivity {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.match_vp)
    ViewPager viewPager;

    /**
     * Read from the "leagueID" extra; setupTabs calls equals on it, so the activity must be
     * started with that extra.
     */
    private String leagueId;

    /**
     * Non-null only while the guide overlay is attached, so onDestroy knows whether to remove it.
     */
    private ImageView guideView;

    public static void start(Context context) {
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra("leagueID", "csl");
        context.startActivity(intent);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_match;
    }

    @Override
    protected String getTitleText() {
        return "中超联赛";
    }

    @Override
    protected boolean isTabbed() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        leagueId = getIntent().getStringExtra("leagueID");
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvCsl).setSelected(true);

        String year = AppUtils.getSeason(this);
        // An empty saved season leaves ApiConstants.season untouched, so the value it already held
        // is kept.
        if (!TextUtils.isEmpty(year)) {
            ApiConstants.season = year;
        }

        setupTabs();

        tvToolbarRight.setText("联赛规则");

        tvToolbarRight.setOnClickListener(new MatchRulesClickListener(this));

        // show the guide overlay only once
        if (AppUtils.shouldShowMatchGuide(this)) {
            // The guide is marked as shown before it is displayed, so it won't appear again even
            // if the screen closes before the tap.
            AppUtils.setMatchGuideShown(this);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGB_565;
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.guide_match);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // The image is added as its own application window rather than into the activity
            // layout, so it covers the toolbar and tabs and has to be removed by hand.
            getWindowManager().addView(imageView, params);
            guideView = imageView;
            imageView.setOnClickListener(view -> hideGuide(imageView, view));
        }
    }

    /**
     * Hides the overlay and clears guideView so onDestroy won't remove it a second time; a failure
     * from removeView is swallowed.
     */
    void hideGuide(ImageView imageView, View view) {
        imageView.setVisibility(View.GONE);
        guideView = null;
        try {
            getWindowManager().removeView(imageView);
        } catch (Exception e) {
            // ignored when the view is no longer attached
        }
    }

    @Override
    protected void onDestroy() {
        // removeViewImmediate takes the overlay window away before the activity is torn down.
        if (guideView != null) {
            try {
                getWindowManager().removeViewImmediate(guideView);
            } catch (Exception e) {
                // ignored when the view is no longer attached
            }
            guideView = null;
        }
        super.onDestroy();
    }

    private void setupTabs() {
        tabLayout.setTabMode(1);
        tabLayout.addTab(tabLayout.newTab().setText("赛程"));
        tabLayout.addTab(tabLayout.newTab().setText("积分榜"));
        tabLayout.addTab(tabLayout.newTab().setText("射手榜"));
        tabLayout.addTab(tabLayout.newTab().setText("助攻榜"));
        tabLayout.addTab(tabLayout.newTab().setText("红黄牌"));
        // The adapter gets true only when the league id equals "csl".
        MatchAdapter adapter = new MatchAdapter(getSupportFragmentManager(), leagueId.equals("csl"));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setOnTabSelectedListener(new MatchTabSelectListener(this));

    }

}
