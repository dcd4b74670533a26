/*
 * Hosts three tabs, each a MyGuessFragment created with a distinct value of 1, 2 or 3. It uses the
 * base activity's layout hooks with the side menu disabled. The tab layout is wired to the pager
 * so tab titles come from the adapter's title array.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.TabLayout;

public class MyGuessActivity extends SlidingMenuActivity {

  @Bind(R.id.tabLayout) TabLayout mTabLayout;
  @Bind(R.id.viewPager) ViewPager mViewPager;

  /**
   * Starts the screen from an existing Activity with no extras.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, MyGuessActivity.class);
    activity.startActivity(intent);
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_my_guessing;
  }

  @Override protected String getTitleText() {
    return "我的竞猜";
  }

  @Override protected boolean isMenuEnabled() {
    return false;
  }

  /**
   * The bound fields are used right after super.onCreate, so the base class must have set the
   * layout and bound views by then. The adapter is set before setupWithViewPager so the tabs read
   * its titles. An offscreen limit of 2 with three pages keeps every page's fragment alive from
   * any position.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    mViewPager.setAdapter(new MyGuessPagerAdapter(getSupportFragmentManager()));
    mTabLayout.setupWithViewPager(mViewPager);
    mViewPager.setOffscreenPageLimit(2);
  }

  /**
   * FragmentPagerAdapter calls getItem only for positions whose fragment is not already held by
   * the FragmentManager.
   */
  class MyGuessPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[] {"待开奖", "已中奖", "未中奖"};

    public MyGuessPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public CharSequence getPageTitle(int position) {
      // Indexes the array directly, so position must lie in 0 to 2.
      return titles[position];
    }

    /**
     * Maps position 0 to 1 and 1 to 2, while any other position yields 3.
     */
    @Override public Fragment getItem(int position) {
      if (position == 0) {
        return MyGuessFragment.newInstance(1);
      } else if (position == 1) {
        return MyGuessFragment.newInstance(2);
      } else {
        return MyGuessFragment.newInstance(3);
      }
    }

    /**
     * Three pages, matching the title array's length.
     */
    @Override public int getCount() {
      return titles.length;
    }
  }
}
