/*
 * Finds each view of a schedule row by resource id and stores it in the matching MatchVH field,
 * then clears those fields in unbind. bind has to run before any of the holder's view fields are
 * read. After unbind, every field it set is null again.
 */
package csl.game9h.com.feature.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * The type parameter lets the same binder fill a MatchVH or any subclass of it.
 */
public class ScheduleAdapter$MatchVH$$ViewBinder<T extends csl.game9h.com.feature.match.ScheduleAdapter.MatchVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is stored in its field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails when the inflated layout lacks the id, and the quoted field name is
    // used in that error. divideLine is declared as a plain View, so it needs no cast.
    view = (View) finder.findRequiredView(source, R.id.divideLine, "field 'divideLine'");
    target.divideLine = (View) view;
    view = (View) finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    // castView checks the found view against the field's type; here ivHomeLogo must be an
    // ImageView, or binding fails with the given field name.
    target.ivHomeLogo = (ImageView) finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = (View) finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = (TextView) finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = (View) finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = (ImageView) finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = (View) finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = (TextView) finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = (View) finder.findRequiredView(source, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    target.tvMatchStatus = (TextView) finder.castView(view, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    view = (View) finder.findRequiredView(source, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    target.tvBottomInfo = (TextView) finder.castView(view, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    view = (View) finder.findRequiredView(source, R.id.llScore, "field 'llScore'");
    // llScore is the container the adapter shows or hides to toggle both scores at once.
    target.llScore = (LinearLayout) finder.castView(view, R.id.llScore, "field 'llScore'");
    view = (View) finder.findRequiredView(source, R.id.tvHomeScore, "field 'tvHomeScore'");
    target.tvHomeScore = (TextView) finder.castView(view, R.id.tvHomeScore, "field 'tvHomeScore'");
    view = (View) finder.findRequiredView(source, R.id.tvGuestScore, "field 'tvGuestScore'");
    target.tvGuestScore = (TextView) finder.castView(view, R.id.tvGuestScore, "field 'tvGuestScore'");
    view = (View) finder.findRequiredView(source, R.id.ivFollowStar, "field 'ivFollowStar'");
    target.ivFollowStar = (ImageView) finder.castView(view, R.id.ivFollowStar, "field 'ivFollowStar'");
    view = (View) finder.findRequiredView(source, R.id.tvVS, "field 'tvVS'");
    target.tvVS = (TextView) finder.castView(view, R.id.tvVS, "field 'tvVS'");
  }

  /**
   * Drops every view reference set in bind, so reading any of these fields after unbind yields
   * null.
   */
  @Override
  public void unbind(T target) {
    target.divideLine = null;
    target.ivHomeLogo = null;
    target.tvHomeName = null;
    target.ivGuestLogo = null;
    target.tvGuestName = null;
    target.tvMatchStatus = null;
    target.tvBottomInfo = null;
    target.llScore = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
    target.ivFollowStar = null;
    target.tvVS = null;
  }
}
