/*
 * Connects the view fields of a fair-play row holder to the views of an inflated row, and
 * disconnects them again. bind looks up each of eight ids in the source view, casts the found view
 * to the field's declared type and stores it on the target. unbind sets the same eight fields back
 * to null, so the two methods must list the same fields or a view stays referenced after
 * unbinding.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchFairPlayListAdapter$MyViewHolder$$ViewBinder<T extends MatchFairPlayListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view's class does not fit the field; the quoted text names the field in that failure.
    target.ms_positon_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_positon_tv, "field 'ms_positon_tv'"), R.id.ms_positon_tv, "field 'ms_positon_tv'");
    target.ms_ry_deduction_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_ry_deduction_tv, "field 'ms_ry_deduction_tv'"), R.id.ms_ry_deduction_tv, "field 'ms_ry_deduction_tv'");
    target.ms_deduction_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_deduction_tv, "field 'ms_deduction_tv'"), R.id.ms_deduction_tv, "field 'ms_deduction_tv'");
    target.ms_deduction_total_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_deduction_total_tv, "field 'ms_deduction_total_tv'"), R.id.ms_deduction_total_tv, "field 'ms_deduction_total_tv'");
    target.ms_clubname_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_clubname_tv, "field 'ms_clubname_tv'"), R.id.ms_clubname_tv, "field 'ms_clubname_tv'");
    target.ms_points_tv = finder.castView(view = finder.findRequiredView(source, R.id.ms_points_tv, "field 'ms_points_tv'"), R.id.ms_points_tv, "field 'ms_points_tv'");
    target.ms_club_iv = finder.castView(view = finder.findRequiredView(source, R.id.ms_club_iv, "field 'ms_club_iv'"), R.id.ms_club_iv, "field 'ms_club_iv'");
    target.ms_ll = finder.castView(view = finder.findRequiredView(source, R.id.ms_ll, "field 'ms_ll'"), R.id.ms_ll, "field 'ms_ll'");
  }

  @Override public void unbind(T target) {
    target.ms_positon_tv = null;
    target.ms_ry_deduction_tv = null;
    target.ms_deduction_tv = null;
    target.ms_deduction_total_tv = null;
    target.ms_clubname_tv = null;
    target.ms_points_tv = null;
    target.ms_club_iv = null;
    target.ms_ll = null;
  }
}
