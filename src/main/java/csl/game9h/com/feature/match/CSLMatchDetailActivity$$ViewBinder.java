/*
 * Wires the match detail screen's views to its activity. bind looks up each required view by
 * resource id in source, casts it to the field's type and stores it on target. It then attaches
 * click listeners that forward the retry and back-arrow taps to target's methods. unbind clears
 * the same thirteen view fields but leaves the listeners on the views. bind has to run before any
 * of target's view fields are read.
 */
package csl.game9h.com.feature.match;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class CSLMatchDetailActivity$$ViewBinder<T extends csl.game9h.com.feature.match.CSLMatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each value is only valid until the next
    // lookup.
    View view;
    // A required lookup throws when the id is absent from source rather than returning null, and
    // the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    // castView converts the found view to the field's declared type, so a layout whose view type
    // differs from the field fails here with the same description.
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.rlMatchInfo, "field 'rlMatchInfo'");
    target.rlMatchInfo = finder.castView(view, R.id.rlMatchInfo, "field 'rlMatchInfo'");
    view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
    target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
    view = finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.tvHomeScore, "field 'tvHomeScore'");
    target.tvHomeScore = finder.castView(view, R.id.tvHomeScore, "field 'tvHomeScore'");
    view = finder.findRequiredView(source, R.id.tvGuestScore, "field 'tvGuestScore'");
    target.tvGuestScore = finder.castView(view, R.id.tvGuestScore, "field 'tvGuestScore'");
    view = finder.findRequiredView(source, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    target.tvMatchStatus = finder.castView(view, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    view = finder.findRequiredView(source, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    target.tvAudienceNum = finder.castView(view, R.id.tvAudienceNum, "field 'tvAudienceNum'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The retry button and the back arrow are looked up only to get listeners, and no field holds
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retryClick'");
    // The debouncing listener collapses rapid repeat taps, so one quick double tap does not start
    // two reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.retryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ivArrowBack, "method 'arrowClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.arrowClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops target's references to the views; the order matches the assignments
    // in bind, and a new binding has to be added to both methods.
    target.multiStateView = null;
    target.rlMatchInfo = null;
    target.ivFollow = null;
    target.ivHomeLogo = null;
    target.tvHomeName = null;
    target.ivGuestLogo = null;
    target.tvGuestName = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
    target.tvMatchStatus = null;
    target.tvAudienceNum = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
