/*
 * Fills the club news fragment's four view fields, the multi-state container, list, retry button
 * and empty tip, from a layout by their ids, and clears them again. bind looks up each view as
 * required, so a layout missing any of these ids fails at bind time. unbind sets every field back
 * to null so the fragment stops holding the views.
 */
package csl.game9h.com.feature.club.clubnews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

public class ClubNewsFragment$$ViewBinder<T extends ClubNewsFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder,
            final T target,
            Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
        target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
        view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
        target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
    }

    @Override public void unbind(T target) {
        target.multiStateView = null;
        target.recyclerView = null;
        target.btnRetry = null;
        target.tvEmptyTip = null;
    }
}
