/*
 * Connects OrderDetailActivity's annotated view fields and click handlers to the views of its
 * inflated layout, and clears those fields again on teardown. bind first lets the parent binder
 * set the inherited sliding-menu views. It then looks up each id once and casts it into the
 * matching field. For clickable ids it attaches a listener that calls the activity's handler
 * method. unbind resets only the fields that bind assigned.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

/**
 * The bound T extends OrderDetailActivity, and the binder sits in the same package, so it can
 * write the package-private fields and call the package-private handler methods directly.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent bind runs before this class's lookups, and unbind below also calls the parent
    // first, so the two stay in the same order.
    super.bind(finder, target, source);

    // One local is reused for every lookup, and each result is used only until the next assignment
    // replaces it.
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted text names the field
    // that needed it. castView then converts the view to the field's declared type, here
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.llOperation, "field 'mOperationLL'");
    target.mOperationLL = finder.castView(view, R.id.llOperation, "field 'mOperationLL'");
    // The description names both a field and a method because this id has a bound field and a
    // click handler.
    view = finder.findRequiredView(source, R.id.tvFirstOperation, "field 'mFirstOperationTV' and method 'getCustomerService'");
    target.mFirstOperationTV = finder.castView(view, R.id.tvFirstOperation, "field 'mFirstOperationTV'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // dispatching, so a quick double tap reaches getCustomerService once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // target is final and captured, so the click always reaches the same activity instance
          // that was bound.
          target.getCustomerService();
        }
      });
    view = finder.findRequiredView(source, R.id.tvMiddleOperation, "field 'mMiddleOperationTV' and method 'middleClicked'");
    target.mMiddleOperationTV = finder.castView(view, R.id.tvMiddleOperation, "field 'mMiddleOperationTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.middleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tvEndOperation, "field 'mEndOperationTV' and method 'endClicked'");
    target.mEndOperationTV = finder.castView(view, R.id.tvEndOperation, "field 'mEndOperationTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.endClicked();
        }
      });
    // From here to mLeftTimeTV, ids are bound to fields only, and these views get no click
    // listener.
    view = finder.findRequiredView(source, R.id.tvOrderSN, "field 'mOrderSNTV'");
    target.mOrderSNTV = finder.castView(view, R.id.tvOrderSN, "field 'mOrderSNTV'");
    view = finder.findRequiredView(source, R.id.tvCreateTime, "field 'mCreateTimeTV'");
    target.mCreateTimeTV = finder.castView(view, R.id.tvCreateTime, "field 'mCreateTimeTV'");
    view = finder.findRequiredView(source, R.id.tvGoodsPayment, "field 'mGoodsPaymentTV'");
    target.mGoodsPaymentTV = finder.castView(view, R.id.tvGoodsPayment, "field 'mGoodsPaymentTV'");
    view = finder.findRequiredView(source, R.id.tvPostage, "field 'mPostageTV'");
    target.mPostageTV = finder.castView(view, R.id.tvPostage, "field 'mPostageTV'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'mTotalPayment'");
    target.mTotalPayment = finder.castView(view, R.id.tvTotalPrice, "field 'mTotalPayment'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tvName, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'mPhoneNumberTV'");
    target.mPhoneNumberTV = finder.castView(view, R.id.tvPhoneNumber, "field 'mPhoneNumberTV'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.tvAddress, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
    target.mGoodsInfoLayout = finder.castView(view, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
    view = finder.findRequiredView(source, R.id.rlAddressInfo, "field 'mAddressInfoRL'");
    target.mAddressInfoRL = finder.castView(view, R.id.rlAddressInfo, "field 'mAddressInfoRL'");
    view = finder.findRequiredView(source, R.id.ivEnvelope, "field 'mEnvelopeIV'");
    target.mEnvelopeIV = finder.castView(view, R.id.ivEnvelope, "field 'mEnvelopeIV'");
    view = finder.findRequiredView(source, R.id.rlPostage, "field 'mPostageRL'");
    target.mPostageRL = finder.castView(view, R.id.rlPostage, "field 'mPostageRL'");
    view = finder.findRequiredView(source, R.id.tvLeftTime, "field 'mLeftTimeTV'");
    target.mLeftTimeTV = finder.castView(view, R.id.tvLeftTime, "field 'mLeftTimeTV'");
    // These two ids get a click handler but no field, which is why unbind has nothing to reset for
    // them.
    view = finder.findRequiredView(source, R.id.rlMultipleGoodsInfo, "method 'viewGoodsList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewGoodsList();
        }
      });
    view = finder.findRequiredView(source, R.id.rlSingleGoodsInfo, "method 'viewGoodsList2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewGoodsList2();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Every field assigned in bind is set back to null here, so a field added to bind must also be
    // added to this list.
    target.mOperationLL = null;
    target.mFirstOperationTV = null;
    target.mMiddleOperationTV = null;
    target.mEndOperationTV = null;
    target.mOrderSNTV = null;
    target.mCreateTimeTV = null;
    target.mGoodsPaymentTV = null;
    target.mPostageTV = null;
    target.mTotalPayment = null;
    target.mNameTV = null;
    target.mPhoneNumberTV = null;
    target.mAddressTV = null;
    target.mGoodsInfoLayout = null;
    target.mAddressInfoRL = null;
    target.mEnvelopeIV = null;
    target.mPostageRL = null;
    target.mLeftTimeTV = null;
  }
}
