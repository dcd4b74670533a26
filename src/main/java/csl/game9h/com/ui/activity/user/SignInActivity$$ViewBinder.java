/*
 * Binds the sign-in screen: it finds each required view in the source by resource id, casts it
 * into the matching field of the target activity, and routes taps on the previous-month and
 * next-month arrows to the target's showPreMonth and showNextMonth. The base binder runs first, so
 * the sliding-menu views are bound before these, and unbind clears this screen's fields after the
 * base has cleared its own.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class SignInActivity$$ViewBinder<T extends SignInActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails for any id the inflated layout lacks, so each id named here must exist
   * in the layout before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tvMyRank, "field 'tvMyRank'");
    target.tvMyRank = finder.castView(view, R.id.tvMyRank, "field 'tvMyRank'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendar'");
    target.calendar = finder.castView(view, R.id.calendar, "field 'calendar'");
    // The layout's seekBar id fills the field named progressBar, so renaming either side means
    // changing both this binder and the activity.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.seekBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvCalendarTitle, "field 'calendarTitleTV'");
    target.calendarTitleTV = finder.castView(view, R.id.tvCalendarTitle, "field 'calendarTitleTV'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'messageTV'");
    target.messageTV = finder.castView(view, R.id.tvMessage, "field 'messageTV'");
    view = finder.findRequiredView(source, R.id.ivPreMonth, "method 'showPreMonth'");
    // DebouncingOnClickListener drops taps that come too fast after one another, so a burst of
    // taps on an arrow moves the month once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showPreMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.ivNextMonth, "method 'showNextMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showNextMonth();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvMyRank = null;
    target.calendar = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.calendarTitleTV = null;
    target.messageTV = null;
  }
}
