/*
 * Wires GenerateOrderActivity's address, price and goods views to its fields and its four tappable
 * areas to handler methods, after the base sliding-menu binder has bound the inherited views. Each
 * lookup throws, quoting the given field or method text, if the layout lacks the id, and each cast
 * throws if the view has another type. unbind clears the same thirteen fields that bind sets.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.GoodsInfoLayout;

public class GenerateOrderActivity$$ViewBinder<T extends GenerateOrderActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder handles the views declared by SlidingMenuActivity; only this
        // subclass's own views follow.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rlAddressInfo, "field 'mAddressInfoRL'");
        target.mAddressInfoRL = finder.castView(view, R.id.rlAddressInfo, "field 'mAddressInfoRL'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'mNameTV'");
        target.mNameTV = finder.castView(view, R.id.tvName, "field 'mNameTV'");
        view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'mPhoneNumberTV'");
        target.mPhoneNumberTV = finder.castView(view, R.id.tvPhoneNumber, "field 'mPhoneNumberTV'");
        view = finder.findRequiredView(source, R.id.tvAddress, "field 'mAddressTV'");
        target.mAddressTV = finder.castView(view, R.id.tvAddress, "field 'mAddressTV'");
        view = finder.findRequiredView(source, R.id.tvSelectAddress, "field 'mSelectAddressTV'");
        target.mSelectAddressTV = finder.castView(view, R.id.tvSelectAddress, "field 'mSelectAddressTV'");
        view = finder.findRequiredView(source, R.id.tvFinalPrice, "field 'mFinalPriceTV'");
        target.mFinalPriceTV = finder.castView(view, R.id.tvFinalPrice, "field 'mFinalPriceTV'");
        view = finder.findRequiredView(source, R.id.tvGoodsPayment, "field 'mGoodsPaymentTV'");
        target.mGoodsPaymentTV = finder.castView(view, R.id.tvGoodsPayment, "field 'mGoodsPaymentTV'");
        view = finder.findRequiredView(source, R.id.ivDefault, "field 'mDefaultIV'");
        target.mDefaultIV = finder.castView(view, R.id.ivDefault, "field 'mDefaultIV'");
        view = finder.findRequiredView(source, R.id.tvShippingFee, "field 'mShippingFeeTV'");
        target.mShippingFeeTV = finder.castView(view, R.id.tvShippingFee, "field 'mShippingFeeTV'");
        view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'mTotalPriceTV'");
        target.mTotalPriceTV = finder.castView(view, R.id.tvTotalPrice, "field 'mTotalPriceTV'");
        view = finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
        target.mGoodsInfoLayout = finder.castView(view, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
        // rlAddress is both kept as a field and made clickable, so one lookup serves both and its
        // text names the field and selectAddress together.
        view = finder.findRequiredView(source, R.id.rlAddress, "field 'mAddressRL' and method 'selectAddress'");
        target.mAddressRL = finder.castView(view, R.id.rlAddress, "field 'mAddressRL'");
        // DebouncingOnClickListener drops clicks on any debounced view until the next main-thread
        // message re-enables them, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.tvShippingFeeTitle, "field 'mShippingFeeTitle'");
        target.mShippingFeeTitle = finder.castView(view, R.id.tvShippingFeeTitle, "field 'mShippingFeeTitle'");
        // No field holds this row or the multiple-goods row; they are looked up only to attach
        // click handlers, and both lead to the goods list.
        view = finder.findRequiredView(source, R.id.rlSingleGoodsInfo, "method 'viewGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGoodsList();
            }
        });
        view = finder.findRequiredView(source, R.id.rlMultipleGoodsInfo, "method 'viewGoodsList2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGoodsList2();
            }
        });
        // The confirm button calls GenerateOrderActivity.confirm, which checks address and
        // shipping fee before submitting.
        view = finder.findRequiredView(source, R.id.tvConfirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled; the click listeners set in bind stay on their views.
        super.unbind(target);

        target.mAddressInfoRL = null;
        target.mNameTV = null;
        target.mPhoneNumberTV = null;
        target.mAddressTV = null;
        target.mSelectAddressTV = null;
        target.mFinalPriceTV = null;
        target.mGoodsPaymentTV = null;
        target.mDefaultIV = null;
        target.mShippingFeeTV = null;
        target.mTotalPriceTV = null;
        target.mGoodsInfoLayout = null;
        target.mAddressRL = null;
        target.mShippingFeeTitle = null;
    }
}
