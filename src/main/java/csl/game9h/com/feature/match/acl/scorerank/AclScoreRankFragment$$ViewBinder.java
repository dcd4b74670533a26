/*
 * Binds the fourteen view fields of AclScoreRankFragment from a view hierarchy and clears them
 * again. findRequiredView throws when an id is missing, naming the field in the message, and
 * castView converts the view to the field's type. unbind nulls every field so the fragment keeps
 * no views after its view is gone.
 */
package csl.game9h.com.feature.match.acl.scorerank;

import android.view.View;

import com.cymevio.csl.R;

/**
 * Generated Code
 */
public class AclScoreRankFragment$$ViewBinder<T extends csl.game9h.com.feature.match.acl.scorerank.AclScoreRankFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind; the lookups do not depend on each other's
   * order.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ivSchedule, "field 'ivSchedule'");
    target.ivSchedule = finder.castView(view, R.id.ivSchedule, "field 'ivSchedule'");
    view = finder.findRequiredView(source, R.id.tvFinals, "field 'tvFinals'");
    target.tvFinals = finder.castView(view, R.id.tvFinals, "field 'tvFinals'");
    view = finder.findRequiredView(source, R.id.llFinals, "field 'llFinals'");
    target.llFinals = finder.castView(view, R.id.llFinals, "field 'llFinals'");
    view = finder.findRequiredView(source, R.id.tvSemi, "field 'tvSemi'");
    target.tvSemi = finder.castView(view, R.id.tvSemi, "field 'tvSemi'");
    view = finder.findRequiredView(source, R.id.llSemi, "field 'llSemi'");
    target.llSemi = finder.castView(view, R.id.llSemi, "field 'llSemi'");
    view = finder.findRequiredView(source, R.id.tvQuarter, "field 'tvQuarter'");
    target.tvQuarter = finder.castView(view, R.id.tvQuarter, "field 'tvQuarter'");
    view = finder.findRequiredView(source, R.id.llQuarter, "field 'llQuarter'");
    target.llQuarter = finder.castView(view, R.id.llQuarter, "field 'llQuarter'");
    view = finder.findRequiredView(source, R.id.tvEighth, "field 'tvEighth'");
    target.tvEighth = finder.castView(view, R.id.tvEighth, "field 'tvEighth'");
    view = finder.findRequiredView(source, R.id.llEighth, "field 'llEighth'");
    target.llEighth = finder.castView(view, R.id.llEighth, "field 'llEighth'");
    view = finder.findRequiredView(source, R.id.llGroups, "field 'llGroups'");
    target.llGroups = finder.castView(view, R.id.llGroups, "field 'llGroups'");
    view = finder.findRequiredView(source, R.id.tvQualification, "field 'tvQualification'");
    target.tvQualification = finder.castView(view, R.id.tvQualification, "field 'tvQualification'");
    view = finder.findRequiredView(source, R.id.llQualification, "field 'llQualification'");
    target.llQualification = finder.castView(view, R.id.llQualification, "field 'llQualification'");
    // This id comes from tv.tok.R rather than the app's R class, and the layout must still contain
    // it.
    view = finder.findRequiredView(source, tv.tok.R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, tv.tok.R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.ivSchedule = null;
    target.tvFinals = null;
    target.llFinals = null;
    target.tvSemi = null;
    target.llSemi = null;
    target.tvQuarter = null;
    target.llQuarter = null;
    target.tvEighth = null;
    target.llEighth = null;
    target.llGroups = null;
    target.tvQualification = null;
    target.llQualification = null;
    target.scrollView = null;
  }
}
