/*
 * Copies five views from a source into the fields of a StatAdapter.StatVH holder, and clears those
 * fields again. bind runs for each holder when StatVH's constructor calls ButterKnife.bind; unbind
 * undoes it.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class StatAdapter$StatVH$$ViewBinder<T extends StatAdapter.StatVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from source, and
    // the quoted field description goes into that error; castView reports a view of the wrong type
    // the same way.
    view = finder.findRequiredView(source, R.id.tvStatName, "field 'tvStatName'");
    target.tvStatName = (TextView) finder.castView(view, R.id.tvStatName, "field 'tvStatName'");
    view = finder.findRequiredView(source, R.id.tvStatHome, "field 'tvStatHome'");
    target.tvStatHome = (TextView) finder.castView(view, R.id.tvStatHome, "field 'tvStatHome'");
    view = finder.findRequiredView(source, R.id.tvStatGuest, "field 'tvStatGuest'");
    target.tvStatGuest = (TextView) finder.castView(view, R.id.tvStatGuest, "field 'tvStatGuest'");
    view = finder.findRequiredView(source, R.id.pbHomeStat, "field 'pbHomeStat'");
    target.pbHomeStat = (ProgressBar) finder.castView(view, R.id.pbHomeStat, "field 'pbHomeStat'");
    view = finder.findRequiredView(source, R.id.pbGuestStat, "field 'pbGuestStat'");
    target.pbGuestStat = (ProgressBar) finder.castView(view, R.id.pbGuestStat, "field 'pbGuestStat'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the holder drop its references to the item's views once it is
    // unbound.
    target.tvStatName = null;
    target.tvStatHome = null;
    target.tvStatGuest = null;
    target.pbHomeStat = null;
    target.pbGuestStat = null;
  }
}
