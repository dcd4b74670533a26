/*
 * Schedule page that reuses AbsScheduleFragment's match list and adds round handling. Rounds from
 * the presenter are forwarded to the hosting activity when it implements RoundsListener. A
 * RoundEvent scrolls the list to the first match of the chosen round.
 */
package csl.game9h.com.feature.match.acl.schedule;

import csl.game9h.com.eventbus.RoundEvent;
import csl.game9h.com.feature.match.AbsScheduleFragment;
import csl.game9h.com.feature.match.MatchListPresenter;
import csl.game9h.com.model.match.Round;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @描述: 亚冠赛程
 */

public class AclScheduleFragment extends AbsScheduleFragment implements AclScheduleView {

    private AclSchedulePresenter presenter;

    public static AclScheduleFragment newInstance() {
        return new AclScheduleFragment();
    }

    @Override
    public MatchListPresenter createPresenter() {
        // The presenter is created once and cached, because onEvent reads this field and must
        // query the same instance that loaded the matches.
        if (presenter == null) presenter = new AclSchedulePresenter(this);
        return presenter;
    }

    @Override
    public boolean isEliteMode() {
        return false;
    }

    @Override
    public void showRounds(List<Round> rounds) {
        // If the activity is null or does not implement RoundsListener, the rounds are dropped.
        if (getActivity() instanceof RoundsListener) {
            ((RoundsListener) getActivity()).onRoundsLoaded(rounds);
        }
    }

    @Subscribe
    public void onEvent(RoundEvent event) {
        if (event.round != null) {
            // findRoundPosition returns 0 when no match has this round id, so an unknown round
            // scrolls to the top.
            int position = presenter.findRoundPosition(event.round.id);
            getLayoutManager().scrollToPositionWithOffset(position, 0);
        }
    }

    public interface RoundsListener {
        void onRoundsLoaded(List<Round> rounds);
    }
}
