/*
 * Schedule page for the elite league: it creates a CelSchedulePresenter with itself as the match
 * list view, and reports that elite mode is off.
 */
package csl.game9h.com.feature.match.cel.schedule;

import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;

/**
 * cel赛程
 */

public class CelScheduleFragment extends AbsScheduleFragment {
    public static CelScheduleFragment newInstance() {
        return new CelScheduleFragment();
    }

    @Override
    public MatchListPresenter createPresenter() {
        return new CelSchedulePresenter(this);
    }

    @Override
    public boolean isEliteMode() {
        return false;
    }
}
