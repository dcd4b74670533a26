/*
 * Builds the three-tab "acl" match screen on top of BaseMatchActivity. The pager adapter supplies
 * schedule, standings and scorer pages. The schedule fragment hands its loaded rounds back through
 * onRoundsLoaded. The calendar button then opens RoundDialogFragment with those rounds, and taps
 * do nothing until a non-empty list has arrived.
 */
package csl.game9h.com.feature.match.acl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.match.BaseMatchActivity;
import csl.game9h.com.feature.match.acl.schedule.AclScheduleFragment;
import csl.game9h.com.feature.match.acl.scorerank.AclScoreRankFragment;
import csl.game9h.com.feature.match.csl.main.ShooterRankFragment;
import csl.game9h.com.model.match.Round;
import csl.game9h.com.utils.ListUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AclMatchActivity extends BaseMatchActivity implements
        AclScheduleFragment.RoundsListener {
    /**
     * Null until the schedule fragment calls onRoundsLoaded; it is replaced wholesale on each
     * call.
     */
    private List<Round> rounds;

    @Override
    public PagerAdapter createPagerAdapter() {
        return new AclPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected String getTitleText() {
        return "亚冠联赛";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvChampionsLeague).setSelected(true);
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens one dialog rather than two; stream errors are only printed.
        RxView.clicks(calendarButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (!ListUtils.isEmpty(rounds)) {
                        RoundDialogFragment.newInstance(rounds)
                                .show(getSupportFragmentManager(), "RoundDialog");
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onRoundsLoaded(List<Round> rounds) {
        this.rounds = rounds;
    }

    private class AclPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here must match getItem, and getCount takes the tab count from this array's
         * length.
         */
        private final String[] titles = {
                "赛程", "积分榜", "射手榜"
        };

        AclPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the schedule and 2 the scorer list for "acl"; every other position,
            // which with three titles is only 1, falls through to the standings fragment.
            return position == 0
                    ? AclScheduleFragment.newInstance() : position == 2
                    ? ShooterRankFragment.newInstance("acl") : new AclScoreRankFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
