/*
 * Points the gallery holder's single galleryView field at the view with the id galleryView,
 * failing through the finder if that view is absent, and clears the field on unbind.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.GalleryView;

public class GoodsDetailAdapter$GalleryVH$$ViewBinder<T extends GoodsDetailAdapter.GalleryVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.galleryView = finder.castView((View) finder.findRequiredView(source, R.id.galleryView, "field 'galleryView'"), R.id.galleryView, "field 'galleryView'");
  }

  @Override
  public void unbind(T target) {
    target.galleryView = null;
  }
}
