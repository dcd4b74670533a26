/*
 * Runs the first-launch guide. On a later launch, onCreate forwards straight to SplashActivity.
 * Otherwise it inflates three pages into the ViewPager and wires three indicator images. Swipes
 * reach selectPage through onPageSelected, while indicator taps go through onClick, then goToPage,
 * then selectPage. Both paths keep currentPage and the indicators in step: the disabled indicator
 * marks the shown page, and the start button is visible only on the last page. Tapping start opens
 * NewsActivity and records that the app has been opened.
 */
package csl.game9h.com.ui.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import csl.game9h.com.R;
import csl.game9h.com.adapter.GuideAdapter;
import csl.game9h.com.ui.activity.news.NewsActivity;
import csl.game9h.com.util.AppLaunchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private GuideAdapter guideAdapter;
    private List<View> pages;
    private Button startButton;

    // 指示器
    private ImageView[] indicators;
    /**
     * Index of the page whose indicator is disabled. It starts at 0 in initIndicators and changes
     * only in selectPage.
     */
    private int currentPage;

    /**
     * 初始化指示器
     */
    private void initIndicators() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.guide_indicators);
        // Fixed at three to match the three pages added in onCreate. Slot i is the layout's i-th
        // child.
        indicators = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            indicators[i] = (ImageView) layout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            // The page index is stored as the tag so that onClick can read it back and treat the
            // view as an indicator.
            indicators[i].setTag(i);
        }
        currentPage = 0;
        // The disabled state marks the current page. selectPage moves it by re-enabling the old
        // indicator.
        indicators[currentPage].setEnabled(false);
    }

    /**
     * 跳到某页
     */
    private void goToPage(int position) {
        // Indexes outside 0..2 are ignored, so a bad tag never moves the pager.
        if (position >= 0 && position < 3) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 选中某页
     */
    private void selectPage(int position) {
        if (position >= 0 && position <= 2) {
            // Re-selecting the same page changes nothing. For example, moving from 0 to 2 shows
            // the start button, disables indicator 2, re-enables indicator 0 and sets currentPage
            // to 2.
            if (currentPage != position) {
                if (position == 2) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }
                indicators[position].setEnabled(false);
                indicators[currentPage].setEnabled(true);
                currentPage = position;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any clicked view other than the start button is treated as an indicator and must
            // carry an integer tag.
            default:
                // 点击指示器切换当前页
                int position = (int) v.getTag();
                // Both this call and onPageSelected reach selectPage. Whichever runs second finds
                // currentPage already equal to position and does nothing.
                goToPage(position);
                selectPage(position);
                break;
            case R.id.guide_button_start:
                // 点击立即体验
                Intent intent = new Intent(this, NewsActivity.class);
                // This is read before setAppOpened below, so NewsActivity receives the value from
                // before this launch.
                intent.putExtra("HaveOpenApp", AppLaunchUtil.hasOpenedApp(this));

                startActivity(intent);
                // 确认打开一次应用
                AppLaunchUtil.setAppOpened(this);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decides between the guide and the splash path before any layout is set.
        boolean hasOpenedApp = AppLaunchUtil.hasOpenedApp(this);
        // 不是第一次打开app，直接进行启动页
        if (hasOpenedApp) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips setContentView and all field setup, so no view field is
            // initialized on this path.
            return;
        }

        setContentView(R.layout.activity_guide);

        // The order of insertion fixes page indexes 0 to 2. The indicator tags and the last-page
        // check in selectPage use these indexes.
        pages = new ArrayList<>();
        pages.add(View.inflate(this, R.layout.guide_layout_one, null));
        pages.add(View.inflate(this, R.layout.guide_layout_two, null));
        pages.add(View.inflate(this, R.layout.guide_layout_three, null));

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        startButton = (Button) findViewById(R.id.guide_button_start);
        startButton.setOnClickListener(this);
        guideAdapter = new GuideAdapter(pages);
        viewPager.setAdapter(guideAdapter);

        // Swipes are routed to selectPage. The indicators are set up right after, and currentPage
        // starts at 0.
        viewPager.setOnPageChangeListener(this);

        // 初始化指示器
        initIndicators();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
