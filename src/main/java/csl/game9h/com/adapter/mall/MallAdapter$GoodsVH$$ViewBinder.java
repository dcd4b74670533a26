/*
 * Wires the four views of a goods row into a MallAdapter.GoodsVH holder; ButterKnife.bind in the
 * GoodsVH constructor reaches this binder. bind looks up each id in the inflated row and casts it
 * to the field's type, and unbind sets every field back to null so the holder no longer refers to
 * the views.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MallAdapter$GoodsVH$$ViewBinder<T extends MallAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView treats an absent id as an error, and the quoted field name is what it
        // reports.
        view = finder.findRequiredView(source, R.id.llGoods, "field 'llGoods'");
        target.llGoods = finder.castView(view, R.id.llGoods, "field 'llGoods'");
        view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    }

    @Override
    public void unbind(T target) {
       target.llGoods = null;
       target.ivIcon = null;
       target.tvDescription = null;
       target.tvPrice = null;
    }
}
