/*
 * Binds the five views of one statistics row by id onto a StatAdapter.StatVH, and clears those
 * fields again on unbind.
 */
package csl.game9h.com.feature.match.detail.statistics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * T is bounded by StatVH so the binder can assign that holder's package-visible fields directly.
 */
public class StatAdapter$StatVH$$ViewBinder<T extends csl.game9h.com.feature.match.detail.statistics.StatAdapter.StatVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: if the layout lacks one of these ids, findRequiredView fails
    // and names the field from the given description. castView then converts the view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.tvStatName, "field 'tvStatName'");
    target.tvStatName = finder.castView(view, R.id.tvStatName, "field 'tvStatName'");
    view = finder.findRequiredView(source, R.id.tvStatHome, "field 'tvStatHome'");
    target.tvStatHome = finder.castView(view, R.id.tvStatHome, "field 'tvStatHome'");
    view = finder.findRequiredView(source, R.id.tvStatGuest, "field 'tvStatGuest'");
    target.tvStatGuest = finder.castView(view, R.id.tvStatGuest, "field 'tvStatGuest'");
    view = finder.findRequiredView(source, R.id.pbHomeStat, "field 'pbHomeStat'");
    target.pbHomeStat = finder.castView(view, R.id.pbHomeStat, "field 'pbHomeStat'");
    view = finder.findRequiredView(source, R.id.pbGuestStat, "field 'pbGuestStat'");
    target.pbGuestStat = finder.castView(view, R.id.pbGuestStat, "field 'pbGuestStat'");
  }

  @Override
  public void unbind(T target) {
    // Reverses bind by clearing the same five fields, so the holder no longer keeps references to
    // the row's views.
    target.tvStatName = null;
    target.tvStatHome = null;
    target.tvStatGuest = null;
    target.pbHomeStat = null;
    target.pbGuestStat = null;
  }
}
