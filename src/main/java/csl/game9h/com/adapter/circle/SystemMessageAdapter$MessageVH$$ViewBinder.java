/*
 * Connects the five views of a system-message row to the holder's fields by id and casts each to
 * the field's type. unbind sets the same five fields back to null so the holder no longer
 * references the row's views.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SystemMessageAdapter$MessageVH$$ViewBinder<T extends SystemMessageAdapter.MessageVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is a required lookup, so the inflated layout must contain all five views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
    target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
    target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvGet, "field 'tvGet'");
    target.tvGet = finder.castView(view, R.id.tvGet, "field 'tvGet'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvClubName = null;
    target.ivClubLogo = null;
    target.tvTime = null;
    target.tvGet = null;
    target.tvContent = null;
  }
}
