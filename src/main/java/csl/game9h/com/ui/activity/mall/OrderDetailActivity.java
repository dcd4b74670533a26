/*
 * Shows one mall order passed in through the launching intent and offers the actions that fit its
 * status. start wraps the Order with Parceler. onCreate unwraps it and uses orderType to pick
 * which of the first, middle and end buttons show and what they say. It also fills the price,
 * address and goods sections, and hides the shipping details when every item is virtual. The click
 * handlers switch on the same orderType and either open another screen or, after a confirmation
 * dialog, send a cancel, delete or confirm-receipt request; a successful request posts an event
 * carrying the order on the default EventBus and closes the screen, while a failed one shows a
 * toast and leaves the screen open.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.eventbus.events.CancelOrderEvent;
import csl.game9h.com.eventbus.events.ConfirmDeliveryEvent;
import csl.game9h.com.eventbus.events.DeleteOrderEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.OrderType;
import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.GoodsInfoLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class OrderDetailActivity extends SlidingMenuActivity {

    private Handler handler;

    @Bind(R.id.llOperation) LinearLayout mOperationLL;
    @Bind(R.id.tvFirstOperation) TextView mFirstOperationTV;
    @Bind(R.id.tvMiddleOperation)
    TextView mMiddleOperationTV;
    @Bind(R.id.tvEndOperation) TextView mEndOperationTV;
    @Bind(R.id.tvOrderSN) TextView mOrderSNTV;
    @Bind(R.id.tvCreateTime) TextView mCreateTimeTV;

    @Bind(R.id.tvGoodsPayment) TextView mGoodsPaymentTV;
    @Bind(R.id.tvPostage) TextView mPostageTV;
    @Bind(R.id.tvTotalPrice) TextView mTotalPayment;

    @Bind(R.id.tvName) TextView mNameTV;
    @Bind(R.id.tvPhoneNumber) TextView mPhoneNumberTV;
    @Bind(R.id.tvAddress) TextView mAddressTV;

    @Bind(R.id.goodsInfoLayout) GoodsInfoLayout mGoodsInfoLayout;

    @Bind(R.id.rlAddressInfo) RelativeLayout mAddressInfoRL;
    @Bind(R.id.ivEnvelope) ImageView mEnvelopeIV;

    @Bind(R.id.rlPostage) RelativeLayout mPostageRL;

    @Bind(R.id.tvLeftTime) TextView mLeftTimeTV;

    /**
     * Parcels.wrap makes the Order parcelable. The key must match the one onCreate reads, or the
     * order arrives as null and the error dialog shows.
     */
    public static void start(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("extra_order", Parcels.wrap(order));
        activity.startActivity(intent);
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override protected String getTitleText() {
        return "订单详情";
    }

    @Override protected boolean isMenuEnabled() {
        return false;
    }

    @Override protected boolean shouldShowFloatingMenu() {
        return false;
    }

    /**
     * Set once in onCreate. The click handlers read order.orderType and order.orderId without a
     * null check.
     */
    private Order order;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        // The progress dialog is created before the null check, so it exists whenever a request
        // method shows it. Being non-cancelable, the user cannot dismiss it while a request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        order = Parcels.unwrap(getIntent().getParcelableExtra("extra_order"));
        // Without an order no view can be filled, so the method returns before any binding. The
        // dialog cannot be cancelled and closes the activity when confirmed.
        if (order == null) {
            new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("获取订单信息出错")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).show();
            return;
        }

        // Each case configures the button row for one status. For example, with DEALCLOSE the end
        // button is hidden and the middle one offers deletion. UNSHIP and any unlisted status hide
        // the whole row.
        switch (order.orderType) {
            case UNPAY:
                mFirstOperationTV.setVisibility(View.GONE);
                mMiddleOperationTV.setText("取消订单");
                mEndOperationTV.setText("支付");
                break;
            case UNSHIP:
                mOperationLL.setVisibility(View.GONE);
                break;
            case UNRECV:
                mMiddleOperationTV.setText("查看物流");
                mEndOperationTV.setText("确认收货");
                break;
            case UNRATE:
                mFirstOperationTV.setVisibility(View.VISIBLE);
                mMiddleOperationTV.setText("删除订单");
                mEndOperationTV.setText("评价");
                break;
            case DEALCLOSE:
                mMiddleOperationTV.setText("删除订单");
                mEndOperationTV.setVisibility(View.GONE);
                break;
            default:
                mOperationLL.setVisibility(View.GONE);
        }

        ArrayList<CartItem> cartItems = order.cartItemList;
        mGoodsInfoLayout.setData(cartItems);
        mOrderSNTV.setText(String.format("订单号：%s", order.orderSN));
        mCreateTimeTV.setText(String.format("下单时间：%s", order.createTimeShow));

        // Double.valueOf turns each show value into a Double for %.2f, so a value of 12.5 is shown
        // as ¥12.50.
        mGoodsPaymentTV.setText(String.format("¥%.2f", Double.valueOf(order.goodsPriceShow)));
        mPostageTV.setText(String.format("¥%.2f", Double.valueOf(order.postageShow)));
        mTotalPayment.setText(String.format("¥%.2f", Double.valueOf(order.totalPriceShow)));

        ShippingAddress shippingAddress = order.address;
        // An address whose addressId is 0 is handled the same as no address: the name, phone and
        // address views are left untouched.
        if (shippingAddress != null && shippingAddress.addressId != 0) {
            mNameTV.setText(shippingAddress.name);
            mPhoneNumberTV.setText(shippingAddress.phoneNumber);
            // Province, area and detailed address are joined with no separator between them.
            mAddressTV.setText(shippingAddress.province + shippingAddress.area + shippingAddress.detailedAddress);
        }

        // An order with only virtual items has nothing to ship, so the address block, envelope
        // image and postage row are hidden.
        if (isAllVirtual(cartItems)) {
            mAddressInfoRL.setVisibility(View.GONE);
            mEnvelopeIV.setVisibility(View.GONE);
            mPostageRL.setVisibility(View.GONE);
        }

        // The remaining time is computed once here and does not count down while the screen is
        // open. If overdueTime is 300000 ms ahead, timeLeft is 300000 and goes to
        // DateUtils.formatDuration. Zero or less shows the closed text.
        if (order.orderType == OrderType.UNPAY) {
            mLeftTimeTV.setVisibility(View.VISIBLE);
            long timeLeft = order.overdueTime - System.currentTimeMillis();
            if (timeLeft > 0) {
                mLeftTimeTV.setText(String.format("订单于%s后自动关闭", DateUtils.formatDuration(timeLeft)));
            } else {
                mLeftTimeTV.setText("订单取消或过期，已关闭");
            }
        } else if (order.orderType == OrderType.DEALCLOSE) {
            mLeftTimeTV.setVisibility(View.VISIBLE);
            mLeftTimeTV.setText("订单取消或过期，已关闭");
        }
    }

    /**
     * Returns false at the first non-null item whose virtual flag is false, and true otherwise. A
     * null list, an empty list or a list of only nulls therefore counts as all virtual; for
     * example [virtual, physical] returns false at the second item.
     */
    private boolean isAllVirtual(ArrayList<CartItem> cartItems) {
        if (cartItems != null) {
            for (CartItem cartItem : cartItems) {
                if (cartItem != null && !cartItem.virtual) {
                    return false;
                }
            }
        }
        return true;
    }

    @OnClick(R.id.rlMultipleGoodsInfo)
    void viewGoodsList() {
        // Passing true makes each row of the list screen open that goods item's detail page.
        OrderGoodListActivity.start(this, order.cartItemList, true);
    }

    @OnClick(R.id.rlSingleGoodsInfo)
    void viewGoodsList2() {
        // The single-goods and multiple-goods blocks both lead to the same list screen.
        viewGoodsList();
    }

    @OnClick(R.id.tvFirstOperation)
    void getCustomerService() {
        new AlertDialog.Builder(this)
            .setMessage("客服热线：010-55550100")
            .setPositiveButton("呼叫", (dialog, which) -> {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; the user still places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01055550100"));
                startActivity(intent);
            })
            .setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            })
            .show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tvMiddleOperation)
    void middleClicked() {
        // Only statuses whose button row stays visible in onCreate have a case here, and any other
        // status falls through without action.
        switch (order.orderType) {
            case UNPAY:
                // 取消订单
                new AlertDialog.Builder(this).setMessage("您是否需要取消该项订单")
                    .setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        cancelOrder();
                    })
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
                break;
            case UNRECV:
                ViewLogisticsActivity.start(this, order);
                break;
            case DEALCLOSE:
            // Closed and unrated orders share the same delete confirmation.
            case UNRATE:
                new AlertDialog.Builder(this).setMessage("您是否需要删除该项订单")
                    .setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        deleteOrder();
                    })
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
                break;
        }
    }

    private ProgressDialog progressDialog;

    /**
     * The request is tied to this screen's lifecycle through bindToLifecycle, and observeOn
     * delivers results on the main thread where dialogs and views may be touched. Here each
     * callback dismisses the progress dialog itself, so a new path must add its own dismiss.
     */
    private void cancelOrder() {
        progressDialog.show();

        RetrofitManager.getInstance()
            .getMallApi()
            .cancelOrder(order.orderId, new Object())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Response>) response -> {
                progressDialog.dismiss();
                if (response.requestSuccess()) {
                    // Screens subscribed to CancelOrderEvent learn of the change from the event,
                    // and finish returns to the caller.
                    EventBus.getDefault().post(new CancelOrderEvent(order));
                    finish();
                } else {
                    showTextToast(response.message);
                }
            }, (Consumer<Throwable>) error -> {
                progressDialog.dismiss();
                error.printStackTrace();
                showToast(R.string.error_message_network);
            });
    }

    private void deleteOrder() {
        progressDialog.show();
        RetrofitManager.getInstance()
            .getMallApi()
            .deleteOrder(order.orderId)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(progressDialog::dismiss)
            .subscribe((Consumer<Response>) response -> {
                if (response.requestSuccess()) {
                    EventBus.getDefault().post(new DeleteOrderEvent(order));
                    finish();
                } else {
                    showTextToast(response.message);
                }
            }, (Consumer<Throwable>) error -> showToast(R.string.error_message_network));
    }

    @OnClick(R.id.tvEndOperation)
    void endClicked() {
        switch (order.orderType) {
            case UNPAY:
                // Expiry is checked again at click time because the remaining-time text from
                // onCreate is not refreshed. An order that expired while the screen was open gets
                // a toast instead of the checkout screen.
                if (order.overdueTime - System.currentTimeMillis() > 0) {
                    CheckStandActivity.start(this, order);
                    // finish removes this detail screen from the back stack once checkout has been
                    // started.
                    finish();
                } else {
                    showTextToast("订单已失效");
                }
                break;
            case UNRECV:
                // 确认收货
                new AlertDialog.Builder(this).setMessage("您是否确认已经收货")
                    .setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        confirmReceipt();
                    })
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
                break;
            case UNRATE:
                // 评价
                EvaluateListActivity.start(this, order);
                break;
        }
    }

    /**
     * Follows the same flow as deleteOrder, but the confirmReceived call is sent and a
     * ConfirmDeliveryEvent is posted on success.
     */
    private void confirmReceipt() {
        progressDialog.show();
        RetrofitManager.getInstance()
            .getMallApi()
            .confirmReceived(order.orderId, new Object())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(progressDialog::dismiss)
            .subscribe((Consumer<Response>) response -> {
                if (response.requestSuccess()) {
                    EventBus.getDefault().post(new ConfirmDeliveryEvent(order));
                    finish();
                } else {
                    showTextToast(response.message);
                }
            }, (Consumer<Throwable>) error -> showToast(R.string.error_message_network));
    }
}
