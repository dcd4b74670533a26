/*
 * Connects each view field of an order row holder to the view with the matching id in the row, and
 * clears those fields again. bind finds each id in source through the Finder and casts it to the
 * field's type. unbind nulls the same fifteen fields, so the holder stops referring to the row's
 * views.
 */
package csl.game9h.com.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * Typed on OrderVH so it can assign that holder's package-private fields directly.
 */
public class MyOrdersAdapter$OrderVH$$ViewBinder<T extends MyOrdersAdapter.OrderVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each view is only needed until it has
        // been cast and stored.
        View view;
        // Every lookup is required, so a row layout without one of these ids makes bind fail at
        // the first missing id, naming the quoted field, instead of leaving that field null.
        view = finder.findRequiredView(source, R.id.tvGoodsName, "field 'goodsNameTV'");
        // castView checks the found view against the field's declared type, so a row with the
        // right id but the wrong widget class also fails here with this field description.
        target.goodsNameTV = finder.castView(view, R.id.tvGoodsName, "field 'goodsNameTV'");
        view = finder.findRequiredView(source, R.id.tvGoodsDescription, "field 'goodsDesTV'");
        target.goodsDesTV = finder.castView(view, R.id.tvGoodsDescription, "field 'goodsDesTV'");
        view = finder.findRequiredView(source, R.id.tvOrderStatus, "field 'orderStatusTV'");
        target.orderStatusTV = finder.castView(view, R.id.tvOrderStatus, "field 'orderStatusTV'");
        view = finder.findRequiredView(source, R.id.tvPayment, "field 'paymentTV'");
        target.paymentTV = finder.castView(view, R.id.tvPayment, "field 'paymentTV'");
        view = finder.findRequiredView(source, R.id.ivFirstGoodsThumb, "field 'firstGoodThumbIV'");
        target.firstGoodThumbIV = finder.castView(view, R.id.ivFirstGoodsThumb, "field 'firstGoodThumbIV'");
        view = finder.findRequiredView(source, R.id.ivSecondGoodsThumb, "field 'secondGoodThumbIV'");
        target.secondGoodThumbIV = finder.castView(view, R.id.ivSecondGoodsThumb, "field 'secondGoodThumbIV'");
        view = finder.findRequiredView(source, R.id.btnDeleteOrder, "field 'deleteOrderBtn'");
        target.deleteOrderBtn = finder.castView(view, R.id.btnDeleteOrder, "field 'deleteOrderBtn'");
        view = finder.findRequiredView(source, R.id.btnViewLogistics, "field 'viewLogisticsBtn'");
        target.viewLogisticsBtn = finder.castView(view, R.id.btnViewLogistics, "field 'viewLogisticsBtn'");
        view = finder.findRequiredView(source, R.id.btnCompleteOrder, "field 'completeOrderBtn'");
        target.completeOrderBtn = finder.castView(view, R.id.btnCompleteOrder, "field 'completeOrderBtn'");
        view = finder.findRequiredView(source, R.id.btnGetCustomerService, "field 'getCustomerServiceBtn'");
        target.getCustomerServiceBtn = finder.castView(view, R.id.btnGetCustomerService, "field 'getCustomerServiceBtn'");
        view = finder.findRequiredView(source, R.id.btnCancelOrder, "field 'cancelOrderBtn'");
        target.cancelOrderBtn = finder.castView(view, R.id.btnCancelOrder, "field 'cancelOrderBtn'");
        view = finder.findRequiredView(source, R.id.btnPay, "field 'payBtn'");
        target.payBtn = finder.castView(view, R.id.btnPay, "field 'payBtn'");
        view = finder.findRequiredView(source, R.id.btnEvaluate, "field 'evaluateBtn'");
        target.evaluateBtn = finder.castView(view, R.id.btnEvaluate, "field 'evaluateBtn'");
        view = finder.findRequiredView(source, R.id.llOperation, "field 'operationLL'");
        target.operationLL = finder.castView(view, R.id.llOperation, "field 'operationLL'");
        // ellipsisV is declared as a plain View, so no cast is needed and a view of any class with
        // this id is accepted.
        view = finder.findRequiredView(source, R.id.tvEllipsis, "field 'ellipsisV'");
        target.ellipsisV = view;
    }

    @Override
    public void unbind(T target) {
        target.goodsNameTV = null;
        target.goodsDesTV = null;
        target.orderStatusTV = null;
        target.paymentTV = null;
        target.firstGoodThumbIV = null;
        target.secondGoodThumbIV = null;
        target.deleteOrderBtn = null;
        target.viewLogisticsBtn = null;
        target.completeOrderBtn = null;
        target.getCustomerServiceBtn = null;
        target.cancelOrderBtn = null;
        target.payBtn = null;
        target.evaluateBtn = null;
        target.operationLL = null;
        target.ellipsisV = null;
    }
}
