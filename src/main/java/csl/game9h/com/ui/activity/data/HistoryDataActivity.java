/*
 * Shows historical league data as six tabs over a pager and tracks the season the user picked.
 * Tapping the toolbar's right text opens a year-picker dialog. A SeasonChangedEvent delivered to
 * onEventMainThread then updates the underlined toolbar label and the year field, which callers
 * read through getYear. Until such an event arrives, year holds the ApiConstants.season value
 * captured when the activity was constructed. HistoryDelayedTask is posted from onCreate and runs
 * shortly after it.
 */
package csl.game9h.com.ui.activity.data;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.historydata.HistoryDataAdapter;
import csl.game9h.com.event.SeasonChangedEvent;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseYearDialogFragment;
import csl.game9h.com.widget.TabLayout;

public class HistoryDataActivity extends SlidingMenuActivity {


    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Copied once at construction, so later changes to ApiConstants.season don't reach it; only
     * onEventMainThread updates it.
     */
    private String year = ApiConstants.season;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_data;
    }

    @Override
    protected String getTitleText() {
        return "数据";
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isTabbed() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvToolbarRight belongs to the base class and can be used only after super.onCreate.
        tvToolbarRight.setOnClickListener(this::onChooseYearClick);
        findViewById(R.id.tvHistoryData).setSelected(true);
        tabLayout.addTab(tabLayout.newTab().setText("积分榜"));
        tabLayout.addTab(tabLayout.newTab().setText("射手榜"));
        tabLayout.addTab(tabLayout.newTab().setText("助攻榜"));
        tabLayout.addTab(tabLayout.newTab().setText("红黄牌"));
        tabLayout.addTab(tabLayout.newTab().setText("升降级信息"));
        tabLayout.addTab(tabLayout.newTab().setText("年度最佳"));
        HistoryDataAdapter adapter = new HistoryDataAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // The limit equals the adapter's page count, so every page is kept alive and none is
        // recreated when tabs switch.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new HistoryTabSelectListener(this));

        // The Handler uses the main thread's looper, so the task runs on the main thread about 10
        // ms after onCreate returns.
        new Handler().postDelayed(new HistoryDelayedTask(this), 10);
    }

    void onChooseYearClick(View view) {
        ChooseYearDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseYear");
    }

    public void onEventMainThread(SeasonChangedEvent event) {
        // Builds a label such as "2015年" from the event's season and adds underlining to the
        // existing paint flags, keeping any other flags set.
        SpannableString spannableString = new SpannableString(event.season + "年");
        tvToolbarRight.setPaintFlags(tvToolbarRight.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        tvToolbarRight.setText(spannableString);


        year = event.season;
    }

    public String getYear() {
        return year;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish follows super.onBackPressed, and overridePendingTransition(0, 0) removes the exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
