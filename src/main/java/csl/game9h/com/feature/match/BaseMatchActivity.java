/*
 * Hosts the match pages in a ViewPager with fixed tabs and adds rule, calendar and refresh buttons
 * to the right of the toolbar. Pages come from the subclass's createPagerAdapter. Schedule
 * fragments report their date and round lists through setRounds, and the calendar button passes
 * these to CalendarDialogFragment. The refresh button and a return to the first page post a
 * ToggleEvent keyed by this activity's simple class name. A SearchEvent carrying the same name
 * lowers the repeat count of the spinning refresh icon so the spin ends.
 */
package csl.game9h.com.feature.match;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.SearchEvent;
import csl.game9h.com.eventbus.ToggleEvent;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMatchActivity extends SlidingMenuActivity implements AbsScheduleFragment.RoundListener {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private ImageView ruleButton;
    protected ImageView calendarButton;
    private ImageView refreshButton;

    /**
     * These stay null until a schedule fragment calls setRounds, and until then the calendar
     * button does nothing.
     */
    private ArrayList<String> dateList, roundList;

    private ObjectAnimator refreshAnimator;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_csl_match;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar2);
        menuLeagueEL.expand();

        // Must run before the listeners below, which use the three buttons it looks up.
        initRightButtons();

        // The pages come from the subclass through createPagerAdapter.
        PagerAdapter adapter = createPagerAdapter();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calendar and refresh apply only to the first page. Returning to it posts checked
                // false, so the fragments reload without jumping to the selected match.
                calendarButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                refreshButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    EventBus.getDefault().post(new ToggleEvent(BaseMatchActivity.this.getClass().getSimpleName(), false));
                }
            }
        });

        // The rule button is shown only on CslMatchActivity.
        ruleButton.setVisibility(this instanceof CslMatchActivity ? View.VISIBLE : View.GONE);
        ruleButton.setOnClickListener(v -> {
            BrowserActivity.start(this, WebUrls.ruleUrl, "联赛规则");
        });
        calendarButton.setOnClickListener(view -> {
            if (dateList != null) {
                CalendarDialogFragment.newInstance(dateList, roundList, getClass().getSimpleName())
                        .show(getSupportFragmentManager(), "CslCalendarDialog");
            }
        });

        // One full turn every 600ms, linear and repeating indefinitely, until a SearchEvent lowers
        // the repeat count.
        refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "Rotation", 360).setDuration(600);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // throttleFirst ignores taps within a second of an accepted one. Each accepted tap
        // restores the infinite repeat, which an earlier SearchEvent may have set to 1, restarts
        // the spin and asks the fragments to reload with scrolling.
        RxView.clicks(refreshButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(avoid -> {
                    refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    refreshAnimator.start();
                    EventBus.getDefault().post(new ToggleEvent(getClass().getSimpleName(), true));

                }, Throwable::printStackTrace);

    }

    public abstract PagerAdapter createPagerAdapter();

    private void initRightButtons() {
        // Inflated with toolbarContentRL as parent but attached manually, so the buttons can be
        // pinned to the right edge and centred vertically.
        View rightButtons = LayoutInflater.from(this).inflate(R.layout.layout_match_right_btn, toolbarContentRL, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbarContentRL.addView(rightButtons, params);
        ruleButton = (ImageView) rightButtons.findViewById(R.id.ivRule);
        calendarButton = (ImageView) rightButtons.findViewById(R.id.ivCalendar);
        refreshButton = (ImageView) rightButtons.findViewById(R.id.ivRefresh);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        if (TextUtils.equals(event.keyword, getClass().getSimpleName())) {
            // A repeat count of 1 replaces the infinite repeat, so the running spin ends instead
            // of looping.
            refreshAnimator.setRepeatCount(1);
        }
    }

    @Override
    public void setRounds(ArrayList<String> dateList, ArrayList<String> roundList) {
        // Stored as given and passed to the calendar dialog on the next tap.
        this.dateList = dateList;
        this.roundList = roundList;
    }
}
