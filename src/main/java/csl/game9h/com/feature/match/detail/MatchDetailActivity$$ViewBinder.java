/*
 * Connects MatchDetailActivity's @Bind fields to the views of its layout. bind looks up each
 * required view in source by resource id through the finder and casts it into the matching field
 * of target. unbind clears the same fourteen fields so the activity no longer holds those views.
 * Each field has one find-and-cast pair in bind and one reset in unbind, so the two lists must
 * change together.
 */
package csl.game9h.com.feature.match.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.TabLayout;

/**
 * Writes the fields of target directly, so those fields in MatchDetailActivity can't be private.
 */
public class MatchDetailActivity$$ViewBinder<T extends MatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports a missing view with an error quoting the description string, and
   * castView does the same when the view doesn't fit the field's type. The description names the
   * field, not the id: for example, ic_home_iv fills ivHomeLogo and guest_scroe_tv fills
   * tvGuestScore.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.llHome, "field 'llHome'");
    target.llHome = finder.castView(view, R.id.llHome, "field 'llHome'");
    view = finder.findRequiredView(source, R.id.llGuest, "field 'llGuest'");
    target.llGuest = finder.castView(view, R.id.llGuest, "field 'llGuest'");
    view = finder.findRequiredView(source, R.id.ic_home_iv, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ic_home_iv, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.ic_guest_iv, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ic_guest_iv, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.home_score_tv, "field 'tvHomeScore'");
    target.tvHomeScore = finder.castView(view, R.id.home_score_tv, "field 'tvHomeScore'");
    view = finder.findRequiredView(source, R.id.guest_scroe_tv, "field 'tvGuestScore'");
    target.tvGuestScore = finder.castView(view, R.id.guest_scroe_tv, "field 'tvGuestScore'");
    view = finder.findRequiredView(source, R.id.match_status_tv, "field 'tvMatchStatus'");
    target.tvMatchStatus = finder.castView(view, R.id.match_status_tv, "field 'tvMatchStatus'");
    view = finder.findRequiredView(source, R.id.home_name_tv, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.home_name_tv, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.guest_name_tv, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.guest_name_tv, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    target.tvAudienceNum = finder.castView(view, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    view = finder.findRequiredView(source, R.id.ivArrowBack, "field 'ivArrowBack'");
    target.ivArrowBack = finder.castView(view, R.id.ivArrowBack, "field 'ivArrowBack'");
    view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
    target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
  }

  /**
   * After this runs, every bound field is null, so the activity must not touch its views again.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.llHome = null;
    target.llGuest = null;
    target.ivHomeLogo = null;
    target.ivGuestLogo = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
    target.tvMatchStatus = null;
    target.tvHomeName = null;
    target.tvGuestName = null;
    target.tvAudienceNum = null;
    target.ivArrowBack = null;
    target.ivFollow = null;
  }
}
