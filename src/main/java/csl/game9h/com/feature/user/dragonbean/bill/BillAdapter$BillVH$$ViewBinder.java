/*
 * Binds the title, time and variation TextViews of a bill row holder by id, and clears them on
 * unbind. Unlike the activity binders it has no parent binder, so it implements
 * ButterKnife.ViewBinder directly.
 */
package csl.game9h.com.feature.user.dragonbean.bill;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class BillAdapter$BillVH$$ViewBinder<T extends BillAdapter.BillVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the row layout lacks that id, so a holder that binds without error has
    // all three fields set.
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");

    view = (View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");

    view = (View) finder.findRequiredView(source, R.id.tvVariation, "field 'tvVariation'");
    target.tvVariation = (TextView) finder.castView(view, R.id.tvVariation, "field 'tvVariation'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvVariation = null;
  }
}
