/*
 * Schedule page for the reserve league: it creates a CrlSchedulePresenter with itself as the match
 * list view, and reports that elite mode is off.
 */
package csl.game9h.com.feature.match.crl.schedule;

import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;

/**
 * crl赛程
 */

public class CrlScheduleFragment extends AbsScheduleFragment {
    public static CrlScheduleFragment newInstance() {
        return new CrlScheduleFragment();
    }

    @Override
    public MatchListPresenter createPresenter() {
        return new CrlSchedulePresenter(this);
    }

    @Override
    public boolean isEliteMode() {
        return false;
    }
}
