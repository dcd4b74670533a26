/*
 * Looks up the eight views the scorer ranking screen uses in the inflated layout and assigns them
 * to the fragment's fields. On unbind it nulls the same eight fields. Every lookup is required, so
 * a layout missing any of these ids fails binding with the quoted field name. castView fails if
 * the found view does not match the field's type.
 */
package csl.game9h.com.feature.match.csl.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

public class ShooterRankFragment$$ViewBinder<T extends ShooterRankFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * No parent binder is called, so every field is bound here. The source is the view that
     * onCreateView passes to ButterKnife.bind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
        target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
        target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
        view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        view = finder.findRequiredView(source, R.id.tvGoalAssist, "field 'tvGoalAssist'");
        target.tvGoalAssist = finder.castView(view, R.id.tvGoalAssist, "field 'tvGoalAssist'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    }

    /**
     * Resets only the eight bound view fields. The fragment's adapter, player list and league id
     * are left untouched.
     */
    @Override
    public void unbind(T target) {
        target.ptrLayout = null;
        target.multiStateView = null;
        target.recyclerView = null;
        target.btnRetry = null;
        target.tvEmptyTip = null;
        target.tvGoalAssist = null;
        target.emptyLayout = null;
        target.contentLayout = null;
    }
}
