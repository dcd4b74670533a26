/*
 * Connects the fragment's views to ClubRankFragment fields from its layout, and clears them again.
 * These are the type selector list, the state switcher, the pull-to-refresh frame, the club list,
 * the empty tip and the three column titles. bind fetches each one as a required view by id and
 * casts it to the field's declared type. unbind sets all eight fields to null.
 */
package csl.game9h.com.feature.csldata.clubrank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

/**
 * Generic over T extends ClubRankFragment so the binding also applies to subclasses.
 */
public class ClubRankFragment$$ViewBinder<T extends ClubRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The rvTypes id is stored in the field rvRankType; the names differ, so search by the id
        // when changing the layout.
        view = finder.findRequiredView(source, R.id.rvTypes, "field 'rvRankType'");
        target.rvRankType = finder.<RecyclerView>castView(view, R.id.rvTypes, "field 'rvRankType'");
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.<MultiStateView>castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
        target.ptrLayout = finder.<PtrCslFrameLayout>castView(view, R.id.ptrLayout, "field 'ptrLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.<MyRecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        target.tvEmptyTip = finder.<TextView>castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        // These three ids are the fragment's column headers, which showTypeTitles fills. They are
        // separate from the same-named views inside each list row.
        view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
        target.tvNum = finder.<TextView>castView(view, R.id.tvNum, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
        target.tvClubName = finder.<TextView>castView(view, R.id.tvClubName, "field 'tvClubName'");
        view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
        target.tvCount = finder.<TextView>castView(view, R.id.tvCount, "field 'tvCount'");
    }

    /**
     * Clears every field that bind set, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.rvRankType = null;
        target.multiStateView = null;
        target.ptrLayout = null;
        target.recyclerView = null;
        target.tvEmptyTip = null;
        target.tvNum = null;
        target.tvClubName = null;
        target.tvCount = null;
    }
}
