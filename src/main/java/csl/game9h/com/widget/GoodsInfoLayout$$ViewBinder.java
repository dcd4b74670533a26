/*
 * Connects the eleven child views of a GoodsInfoLayout to its fields, and later clears them. bind
 * looks up each id in source through the ButterKnife Finder and casts the view it finds to the
 * field's type. unbind sets the same eleven fields back to null. bind must run after the layout
 * has been inflated into source, because every lookup is required.
 */
package csl.game9h.com.widget;

import android.view.View;

import com.cymevio.csl.R;

public class GoodsInfoLayout$$ViewBinder<T extends csl.game9h.com.widget.GoodsInfoLayout> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. Each result is held only until the cast on
        // the next line stores it in its field.
        View view;
        // The text argument names the field in the error raised when this id is missing from
        // source, so one absent view stops the whole bind.
        view = finder.findRequiredView(source, R.id.rlSingleGoodsInfo, "field 'singleGoodsInfoRL'");
        // castView checks the view against the field's declared type, so a layout that uses a
        // different widget class for this id fails here.
        target.singleGoodsInfoRL = finder.castView(view, R.id.rlSingleGoodsInfo, "field 'singleGoodsInfoRL'");
        view = finder.findRequiredView(source, R.id.ivGoodsThumb, "field 'goodsThumbIV'");
        target.goodsThumbIV = finder.castView(view, R.id.ivGoodsThumb, "field 'goodsThumbIV'");
        view = finder.findRequiredView(source, R.id.tvGoodsName, "field 'goodsNameTV'");
        target.goodsNameTV = finder.castView(view, R.id.tvGoodsName, "field 'goodsNameTV'");
        view = finder.findRequiredView(source, R.id.tvGoodsDescription, "field 'goodsDesTV'");
        target.goodsDesTV = finder.castView(view, R.id.tvGoodsDescription, "field 'goodsDesTV'");
        view = finder.findRequiredView(source, R.id.rlMultipleGoodsInfo, "field 'multiGoodsInfoRL'");
        target.multiGoodsInfoRL = finder.castView(view, R.id.rlMultipleGoodsInfo, "field 'multiGoodsInfoRL'");
        view = finder.findRequiredView(source, R.id.ivFirstGoodsThumb, "field 'firstGoodsThumbIV'");
        target.firstGoodsThumbIV = finder.castView(view, R.id.ivFirstGoodsThumb, "field 'firstGoodsThumbIV'");
        view = finder.findRequiredView(source, R.id.ivSecondGoodsThumb, "field 'secondGoodsThumbIV'");
        target.secondGoodsThumbIV = finder.castView(view, R.id.ivSecondGoodsThumb, "field 'secondGoodsThumbIV'");
        view = finder.findRequiredView(source, R.id.ivRightArrow, "field 'rightArrowIV'");
        target.rightArrowIV = finder.castView(view, R.id.ivRightArrow, "field 'rightArrowIV'");
        view = finder.findRequiredView(source, R.id.tvCartItemCount, "field 'cartItemCountTV'");
        target.cartItemCountTV = finder.castView(view, R.id.tvCartItemCount, "field 'cartItemCountTV'");
        view = finder.findRequiredView(source, R.id.tvGoodsPrice, "field 'goodsPriceTV'");
        target.goodsPriceTV = finder.castView(view, R.id.tvGoodsPrice, "field 'goodsPriceTV'");
        view = finder.findRequiredView(source, R.id.tvEllipsis, "field 'ellipsisTV'");
        target.ellipsisTV = finder.castView(view, R.id.tvEllipsis, "field 'ellipsisTV'");
    }

    @Override public void unbind(T target) {
        // Nulling each field drops the references to the inflated views. The fields must be bound
        // again before setData uses them.
        target.singleGoodsInfoRL = null;
        target.goodsThumbIV = null;
        target.goodsNameTV = null;
        target.goodsDesTV = null;
        target.multiGoodsInfoRL = null;
        target.firstGoodsThumbIV = null;
        target.secondGoodsThumbIV = null;
        target.rightArrowIV = null;
        target.cartItemCountTV = null;
        target.goodsPriceTV = null;
        target.ellipsisTV = null;
    }
}
