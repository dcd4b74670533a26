/*
 * Binds the progress bar and the fair-play ListView of a MatchFairPlayFragment by id, and nulls
 * both in unbind.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchFairPlayFragment$$ViewBinder<T extends MatchFairPlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.fairplay_lv, "field 'fairplay_lv'");
    target.fairplay_lv = finder.castView(view, R.id.fairplay_lv, "field 'fairplay_lv'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.fairplay_lv = null;
  }
}
