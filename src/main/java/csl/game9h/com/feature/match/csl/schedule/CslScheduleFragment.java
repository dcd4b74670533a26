/*
 * Supplies AbsScheduleFragment with a CslSchedulePresenter bound to this fragment and answers true
 * to isEliteMode; newInstance just constructs a fragment with no arguments.
 */
package csl.game9h.com.feature.match.csl.schedule;

import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;

public class CslScheduleFragment extends AbsScheduleFragment {

    public static CslScheduleFragment newInstance() {
        return new CslScheduleFragment();
    }

    @Override
    public boolean isEliteMode() {
        return true;
    }

    @Override
    public MatchListPresenter createPresenter() {
        return new CslSchedulePresenter(this);
    }
}
