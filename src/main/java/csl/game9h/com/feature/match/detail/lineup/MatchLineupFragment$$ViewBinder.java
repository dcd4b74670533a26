/*
 * Assigns the views of an inflated lineup layout to MatchLineupFragment's package-private fields
 * in bind and clears them in unbind; this class and the fragment's @Bind annotations name the same
 * nine ids and fields, so adding a bound view means changing both.
 */
package csl.game9h.com.feature.match.detail.lineup;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchLineupFragment$$ViewBinder<T extends MatchLineupFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source through the finder and cast to its field's type;
   * findRequiredView throws when the layout lacks an id, so the inflated layout must contain all
   * nine with matching view classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.ivLineImage, "field 'ivLineImage'");
    target.ivLineImage = finder.castView(view, R.id.ivLineImage, "field 'ivLineImage'");
    view = finder.findRequiredView(source, R.id.llHomeSub, "field 'llHomeSub'");
    target.llHomeSub = finder.castView(view, R.id.llHomeSub, "field 'llHomeSub'");
    view = finder.findRequiredView(source, R.id.llGuestSub, "field 'llGuestSub'");
    target.llGuestSub = finder.castView(view, R.id.llGuestSub, "field 'llGuestSub'");
    view = finder.findRequiredView(source, R.id.tvHomeSub, "field 'tvHomeSub'");
    target.tvHomeSub = finder.castView(view, R.id.tvHomeSub, "field 'tvHomeSub'");
    view = finder.findRequiredView(source, R.id.tvGuestSub, "field 'tvGuestSub'");
    target.tvGuestSub = finder.castView(view, R.id.tvGuestSub, "field 'tvGuestSub'");
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
    target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  /**
   * Sets every field written by bind back to null so the target keeps no references to the old
   * view hierarchy.
   */
  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.tvHomeName = null;
    target.tvGuestName = null;
    target.ivLineImage = null;
    target.llHomeSub = null;
    target.llGuestSub = null;
    target.tvHomeSub = null;
    target.tvGuestSub = null;
    target.tvEmptyTip = null;
  }
}
