/*
 * Fills the single gallery field of a MallAdapter.HeaderVH from the inflated header layout when
 * its constructor binds, and nulls it in unbind so the holder lets go of the view.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MallAdapter$HeaderVH$$ViewBinder<T extends MallAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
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
