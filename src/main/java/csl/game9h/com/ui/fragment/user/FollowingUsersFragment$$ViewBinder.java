/*
 * Puts the views of a FollowingUsersFragment layout into its fields and sends retry-button clicks
 * to its retry method. bind must run before those fields are read, and unbind sets them back to
 * null so the fragment no longer holds the views.
 */
package csl.game9h.com.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class FollowingUsersFragment$$ViewBinder<T extends FollowingUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFollow, "field 'rvFollow'");
    target.rvFollow = finder.castView(view, R.id.rvFollow, "field 'rvFollow'");
    // The view with id seekBar is cast into the progressBar field, so the layout must give that id
    // a ProgressBar.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.seekBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    // One required lookup serves both the field and the click handler. If the id is missing from
    // the layout, binding throws here rather than failing later.
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
    // The debouncing listener drops taps that come too close together, so a quick double tap does
    // not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvFollow = null;
    target.progressBar = null;
    target.tvEmpty = null;
    target.btnRetry = null;
  }
}
