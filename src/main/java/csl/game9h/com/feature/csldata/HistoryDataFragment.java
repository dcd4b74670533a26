/*
 * Holds the history rankings: a tab group swaps one child fragment at a time into the container,
 * and every child is created in history mode. The container opens on the score ranking, and each
 * tab pick builds a new fragment instead of reusing an earlier one.
 */
package csl.game9h.com.feature.csldata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevio.csl.R;

import csl.game9h.com.feature.csldata.clubrank.ClubRankFragment;
import csl.game9h.com.feature.csldata.playerrank.PlayerRankFragment;
import csl.game9h.com.feature.csldata.scorerank.ScoreRankFragment;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.TabGroupLayout;

public class HistoryDataFragment extends BaseFragment
    implements TabGroupLayout.OnTabSelectedListener {
  private TabGroupLayout tabGroupLayout;

  public static HistoryDataFragment newInstance() {
    return new HistoryDataFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_data_container, container, false);
    tabGroupLayout = (TabGroupLayout) view.findViewById(R.id.tabGroupLayout);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tabGroupLayout.setOnTabSelectedListener(this);
    // Fills the container as soon as the view exists, before any tab has been picked.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.flFragmentContainer, ScoreRankFragment.newHistoryInstance(true))
        .commit();
  }

  @Override public void onTabSelected(int index) {
    BaseFragment fragment;
    if (index == 0) {
      fragment = ScoreRankFragment.newHistoryInstance(true);
    } else if (index == 1) {
      fragment = PlayerRankFragment.newInstance(true);
    } else if (index == 2) {
      fragment = ClubRankFragment.newInstance(true);
    } else {
      // Any index above 2 falls through to this branch, so index 3 and any higher index all open
      // the award page, which takes its season from CslDataActivity.
      fragment = AwardOfYearFragment.newInstance(true);
    }
    getChildFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, fragment).commit();
  }
}
