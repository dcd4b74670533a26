/*
 * Binds the footer's text view into AttendancesAdapter.FooterVH.loadMoreTV; a layout without
 * tvLoadMore makes bind fail, and unbind sets the field back to null.
 */
package csl.game9h.com.adapter.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AttendancesAdapter$FooterVH$$ViewBinder<T extends AttendancesAdapter.FooterVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'loadMoreTV'");
        target.loadMoreTV = finder.castView(view, R.id.tvLoadMore, "field 'loadMoreTV'");
    }

    @Override
    public void unbind(T target) {
        target.loadMoreTV = null;
    }
}
