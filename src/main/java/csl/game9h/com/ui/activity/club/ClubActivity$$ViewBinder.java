/*
 * Binds ClubActivity's grid and state view after the base binder has run. Grid item clicks go to
 * onItemSelected with the clicked position, and retry-button taps go to retry through a debouncing
 * listener; unbind clears both view fields.
 */
package csl.game9h.com.ui.activity.club;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ClubActivity$$ViewBinder<T extends ClubActivity>
    extends SlidingMenuActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with this description when the id is missing, so the layout must
    // contain club_gv.
    view = finder.findRequiredView(source, R.id.club_gv, "field 'clubGrid' and method 'onItemSelected'");
    target.clubGrid = finder.castView(view, R.id.club_gv, "field 'clubGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the parent, the clicked view and the row id are ignored.
        target.onItemSelected(p2);
      }
    });
    target.multiStateView = finder.castView(finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'"), R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after the base unbind stops the activity from holding views after
    // unbinding.
    target.clubGrid = null;
    target.multiStateView = null;
  }
}
