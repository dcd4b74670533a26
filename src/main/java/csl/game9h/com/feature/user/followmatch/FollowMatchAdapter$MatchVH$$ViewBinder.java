/*
 * Binds the eleven views of a followed-match row by resource id into the holder's fields and nulls
 * them again on unbind. The row holds a date header, each club's logo and name, a status line, a
 * follow star with its caption, and a score block with one score per side. FollowMatchAdapter
 * reads all of these fields when it binds a row.
 */
package csl.game9h.com.feature.user.followmatch;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowMatchAdapter$MatchVH$$ViewBinder<T extends FollowMatchAdapter.MatchVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field when the id is missing from the row layout.
    // castView uses the same text if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tvHeader, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tvHeader, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    target.tvMatchStatus = finder.castView(view, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    view = finder.findRequiredView(source, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    target.tvBottomInfo = finder.castView(view, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    view = finder.findRequiredView(source, R.id.ivFollowStar, "field 'ivFollowStar'");
    target.ivFollowStar = finder.castView(view, R.id.ivFollowStar, "field 'ivFollowStar'");
    // llScore is the container that the adapter shows or hides by match status. Its two score
    // views are bound separately below.
    view = finder.findRequiredView(source, R.id.llScore, "field 'llScore'");
    target.llScore = finder.castView(view, R.id.llScore, "field 'llScore'");
    view = finder.findRequiredView(source, R.id.tvHomeScore, "field 'tvHomeScore'");
    target.tvHomeScore = finder.castView(view, R.id.tvHomeScore, "field 'tvHomeScore'");
    view = finder.findRequiredView(source, R.id.tvGuestScore, "field 'tvGuestScore'");
    target.tvGuestScore = finder.castView(view, R.id.tvGuestScore, "field 'tvGuestScore'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the holder drop its view references, and any read after this gets
    // null.
    target.tvHeader = null;
    target.ivHomeLogo = null;
    target.tvHomeName = null;
    target.ivGuestLogo = null;
    target.tvGuestName = null;
    target.tvMatchStatus = null;
    target.tvBottomInfo = null;
    target.ivFollowStar = null;
    target.llScore = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
  }
}
