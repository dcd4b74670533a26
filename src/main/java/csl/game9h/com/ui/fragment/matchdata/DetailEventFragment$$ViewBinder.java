/*
 * Binds the progress bar, event list, pull-to-refresh frame and no-data label of
 * DetailEventFragment from its layout by id, and nulls them again on unbind.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class DetailEventFragment$$ViewBinder<T extends DetailEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.pb = finder.castView(finder.<View>findRequiredView(source, R.id.progressBar, "field 'pb'"), R.id.progressBar, "field 'pb'");
    target.rvEvent = finder.castView(finder.<View>findRequiredView(source, R.id.rvEvent, "field 'rvEvent'"), R.id.rvEvent, "field 'rvEvent'");
    // mPtrLayout comes from id ptrFL and pb from progressBar, so the layout must keep those ids or
    // the required lookup throws.
    target.mPtrLayout = finder.castView(finder.<View>findRequiredView(source, R.id.ptrFL, "field 'mPtrLayout'"), R.id.ptrFL, "field 'mPtrLayout'");
    target.tvNoData = finder.castView(finder.<View>findRequiredView(source, R.id.tvNoData, "field 'tvNoData'"), R.id.tvNoData, "field 'tvNoData'");
  }

  /**
   * Clears all four fields, after which the fragment must not touch them.
   */
  @Override public void unbind(T target) {
    target.pb = null;
    target.rvEvent = null;
    target.mPtrLayout = null;
    target.tvNoData = null;
  }
}
