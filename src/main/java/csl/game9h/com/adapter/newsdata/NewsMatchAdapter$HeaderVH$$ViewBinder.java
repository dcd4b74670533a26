/*
 * Implements ButterKnife's ViewBinder for NewsMatchAdapter.HeaderVH: bind looks up
 * R.id.galleryView in source and stores it in galleryView, and unbind sets that field back to
 * null.
 */
package csl.game9h.com.adapter.newsdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class NewsMatchAdapter$HeaderVH$$ViewBinder<T extends NewsMatchAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleryView, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.galleryView, "field 'galleryView'");
  }

  @Override
  public void unbind(T target) {
    target.galleryView = null;
  }
}
