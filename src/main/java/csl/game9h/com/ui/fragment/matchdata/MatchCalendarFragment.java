/*
 * Defers view creation entirely to BaseFragment.onCreateView and forwards visibility changes to
 * the base class.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import csl.game9h.com.ui.base.BaseFragment;

public class MatchCalendarFragment extends BaseFragment {
    private boolean loaded;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the base class builds, with the same inflater, container and saved
        // state.
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded) {
        }

    }
}
