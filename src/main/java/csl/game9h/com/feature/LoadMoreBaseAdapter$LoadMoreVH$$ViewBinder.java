/*
 * Fills a load-more holder's loadMoreView from the tvLoadMore view, failing if that id is absent
 * or not a TextView. unbind sets the field back to null.
 */
package csl.game9h.com.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LoadMoreBaseAdapter$LoadMoreVH$$ViewBinder<T extends LoadMoreBaseAdapter.LoadMoreVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'loadMoreView'");
    target.loadMoreView = (TextView) finder.castView(view, R.id.tvLoadMore, "field 'loadMoreView'");
  }

  @Override
  public void unbind(T target) {
    target.loadMoreView = null;
  }
}
