/*
 * Hosts the data screen, which is a two-page pager of season and history data under a tab strip.
 * One toolbar text button opens a round picker on the season page and a year picker on the history
 * page. Picks come back as events: KeyValueEvent sets the round id and label, MessageEvent sets
 * the season year, and PositionEvent sets the toolbar options' visibility. Child fragments read
 * the season and the round through the public getters. Back returns to the calling activity when
 * there is one.
 */
package csl.game9h.com.feature.csldata;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.KeyValueEvent;
import csl.game9h.com.eventbus.MessageEvent;
import csl.game9h.com.eventbus.PositionEvent;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseRoundDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseYearDialogFragment;
import csl.game9h.com.widget.TabLayout;
import csl.game9h.com.widget.text.ActionItem;

import org.greenrobot.eventbus.Subscribe;

public class CslDataActivity extends SlidingMenuActivity {
  @Bind(R.id.viewPager) ViewPager viewPager;
  @Bind(R.id.tabLayout) TabLayout tabLayout;
  private String currentSeasonId;
  private String selectedYear;
  private String selectedRound;
  private ActionItem filterButton;
  private boolean isYearMode;
  private int roundIndex;
  /**
   * Empty until a KeyValueEvent supplies a round; it is passed to the round dialog and returned by
   * getRoundId.
   */
  private String selectedRoundId = "";

  @Override protected int getContentLayoutId() {
    return R.layout.activity_csl_data;
  }

  public CslDataActivity() {
    // The default season is the year before WebUrls.seasonYear, so "2017" gives "2016"; a
    // non-integer value throws NumberFormatException here, during construction.
    currentSeasonId = String.valueOf(Integer.valueOf(WebUrls.seasonYear).intValue() - 1);
  }

  @Override protected boolean shouldShowFloatingMenu() {
    return true;
  }

  @Override protected String getTitleText() {
    return "数据";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar2);
    menuCslData.select();
    findViewById(R.id.tvHistoryData).setSelected(true);
    toolbarIcon.setOnClickListener(view -> slidingMenu.toggle());
    filterButton = addTextOption("轮次选择", pair -> {
      if (isYearMode) {
        showYearDialog();
      } else {
        showRoundDialog();
      }
    });
    // The filter button starts hidden.
    filterButton.setVisibility(View.GONE);
    // The button and the option row both start hidden; page changes and PositionEvents set the
    // row's visibility later.
    setOptionsVisibility(View.GONE);

    viewPager.setAdapter(new CslDataPagerAdapter(getSupportFragmentManager()));
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // False until the history page is first shown, so that first visit shows the placeholder
      // label even if a year was already chosen.
      boolean initialized;

      @Override public void onPageSelected(int position) {
        if (position == 0) {
          isYearMode = false;
          // Restores the visibility last delivered by a PositionEvent; before any event arrives
          // this is 0.
          setOptionsVisibility(roundIndex);
          // Falls back to the default label until a round has been picked.
          filterButton.setText(selectedRound == null ? "轮次选择" : selectedRound);
        } else {
          isYearMode = true;
          setOptionsVisibility(0);
          if (!initialized) {
            filterButton.setText("年份选择");
            initialized = true;
          } else {
            filterButton.setText(selectedYear == null ? "年份选择" : selectedYear);
          }
        }
      }
    });
  }

  /**
   * When a calling activity exists, the existing caller is brought to the front without animation
   * and this activity is not finished; otherwise the default back behaviour applies.
   */
  @Override public void onBackPressed() {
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

  private static class CslDataPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "赛季数据", "历史数据" };

    CslDataPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Index 0 gives season data and any other index gives history data; the pager asks for a
      // page only when it holds no fragment for it yet.
      return position == 0 ? SeasonDataFragment.newInstance() : HistoryDataFragment.newInstance();
    }

    @Override public int getCount() {
      return titles.length;
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }

  public String getCurrentSeasonId() {
    return currentSeasonId;
  }

  public String getRoundId() {
    return selectedRoundId;
  }

  @Subscribe public void onEventMainThread(PositionEvent event) {
    roundIndex = event.position;
    setOptionsVisibility(event.position);
  }

  /**
   * Sets the season that history fragments read through getCurrentSeasonId, and shows it on the
   * button even if the round page is current.
   */
  @Subscribe public void onEventMainThread(MessageEvent event) {
    currentSeasonId = event.message;
    selectedYear = event.message;
    filterButton.setText(selectedYear);
  }

  /**
   * Keeps the round id for getRoundId and the round dialog, and its label for the button.
   */
  @Subscribe public void onEventMainThread(KeyValueEvent event) {
    selectedRoundId = event.key;
    selectedRound = event.value;
    filterButton.setText(selectedRound);
  }

  private void showYearDialog() {
    ChooseYearDialogFragment.newInstance(currentSeasonId)
        .show(getSupportFragmentManager(), "chooseYear");
  }

  private void showRoundDialog() {
    ChooseRoundDialogFragment.newInstance(selectedRoundId).show(getSupportFragmentManager(), "chooseRound");
  }
}
