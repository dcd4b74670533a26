/*
 * Assigns the views of an inflated statistics layout to MatchStatisticsFragment's package-private
 * fields and clears them again; the ids and fields must stay in step with the fragment's @Bind
 * annotations.
 */
package csl.game9h.com.feature.match.detail.statistics;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchStatisticsFragment$$ViewBinder<T extends MatchStatisticsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout lacks an id, and castView casts to each field's type,
   * so all six ids must be present with matching view classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
  }

  /**
   * Nulls all six fields written by bind so no view references survive unbinding.
   */
  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.recyclerView = null;
    target.ivHomeLogo = null;
    target.ivGuestLogo = null;
    target.tvHomeName = null;
    target.tvGuestName = null;
  }
}
