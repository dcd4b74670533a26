/*
 * Shows the checkout screen for one order passed in through the launch intent, and pays for it in
 * two steps: a server pay request, then the client payment run by SsoPayManager. The order's
 * overdueTime deadline governs both paying and leaving: onPayClick refuses expired orders and
 * onBackPressed picks its dialog from the time left. The paying flag and paymentType are shared by
 * onPayClick, payListener and onResume, so a WeChat payment is confirmed by a server status query
 * when the screen resumes. Each confirmation path ends in onPaySuccess, which posts an event and
 * moves to the order list.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.liulishuo.share.SsoPayManager;

import csl.game9h.com.eventbus.events.CompletePaymentEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.PaymentStatus;
import csl.game9h.com.rest.req.PayReq;
import csl.game9h.com.ui.activity.user.MyOrdersActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class CheckStandActivity extends SlidingMenuActivity {
    /**
     * The same key is used by start to wrap the order and by onCreate to unwrap it.
     */
    private static final String EXTRA_ORDER = "extra_order";

    @Bind(R.id.tvPayment)
    TextView paymentTV;

    private Order order;

    /**
     * Set to "WEIXIN" or "ALIPAY" when a pay button is pressed and null before that; buildPayReq
     * and onResume read it.
     */
    private String paymentType;
    /**
     * Set true only after the server accepts the pay request and the payment is handed to the
     * client; onResume, onCancel and onError clear it.
     */
    private boolean paying;

    /**
     * The order is wrapped with Parceler so that onCreate can unwrap it under EXTRA_ORDER.
     */
    public static void start(final Activity activity, final Order order) {
        final Intent intent = new Intent(activity, CheckStandActivity.class);
        intent.putExtra(EXTRA_ORDER, Parcels.wrap(order));
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_check_stand;
    }

    @Override
    protected String getTitleText() {
        return "收银台";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.order = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ORDER));
        // Without an order, the only way out is a dialog that cannot be cancelled by back or
        // outside taps, and it finishes the screen.
        if (this.order == null) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage("订单信息出错")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        } else {
            paymentTV.setText(String.format("¥%s", this.order.totalPriceShow));
            // toolbarIcon comes from the base class; sending its clicks to onBackPressed gives it
            // the same abandon-payment dialog as the system back key.
            RxView.clicks(toolbarIcon)
                    .subscribe((Consumer<Object>) ignored -> onBackPressed());
        }
    }

    @Override
    public void onBackPressed() {
        // remain is the number of milliseconds left before expiry; for example, an overdueTime 15
        // minutes ahead gives 900000, which formatDuration turns into the wait shown in the
        // dialog.
        long remain = order.overdueTime - System.currentTimeMillis();
        // An expired order cannot be paid, so the only choice closes checkout and opens the order
        // list with false; abandoning a live order opens it with true.
        if (remain <= 0) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage("订单已失效")
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                        MyOrdersActivity.start(this, false);
                    })
                    .show();
        } else {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("您确认要放弃付款？")
                    .setMessage("该订单" + DateUtils.formatDuration(remain) + "后将被取消，请尽快完成支付。")
                    .setPositiveButton("继续支付", (dialog, which) -> {
                        // Continuing only closes the dialog, so the user stays on checkout.
                        dialog.dismiss();
                    })
                    .setNegativeButton("放弃支付", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                        MyOrdersActivity.start(this, true);
                    })
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a WeChat payment, confirm the result with the server.
        if (paying && TextUtils.equals("WEIXIN", paymentType)) {
                // The flag is cleared before the query so another resume during the request does
                // not start a second query.
                paying = false;
                queryPaymentStatus("wechat");
        }
    }

    public void onPayClick(final View v) {
        // The deadline is checked before any request, so an order that expired while the screen
        // was open is refused locally.
        if (!isOrderValid()) {
            showTextToast("订单已失效");
            return;
        }
        showProgressDialog();
        // Any clicked view other than rlWechatPay is treated as the Alipay option.
        paymentType = v.getId() == R.id.rlWechatPay ? "WEIXIN" : "ALIPAY";
        RetrofitManager.getInstance().getMallApi().pay(order.orderId, buildPayReq())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    dismissProgressDialog();
                    if (response.requestSuccess() && response.data != null) {
                        // paying is set before the hand-off, so that on return to this activity
                        // onResume can confirm a WeChat payment.
                        paying = true;
                        // The server's data object is serialized back to JSON and passed with
                        // paymentType to the payment client; results come back through
                        // payListener.
                        SsoPayManager.pay(CheckStandActivity.this, paymentType, new Gson().toJson(response.data), payListener);
                    } else {
                        showTextToast(response.message);
                    }
                }, (Consumer<Throwable>) error -> {
                    dismissProgressDialog();
                    showToast(R.string.warn_message_check_network);
                });
    }

    /**
     * Maps paymentType to the lowercase channel name the pay API takes, and sends the price in
     * cents as the order holds it.
     */
    private PayReq buildPayReq() {
        PayReq payReq = new PayReq();
        payReq.orderSN = order.orderSN;
        payReq.totalPrice = order.totalPriceInCent;
        payReq.type = TextUtils.equals("WEIXIN", paymentType) ? "wechat" : "alipay";
        payReq.description = order.description;
        return payReq;
    }

    private boolean isOrderValid() {
        // True only while the order exists and its deadline is still ahead of the device clock.
        return order != null && order.overdueTime > System.currentTimeMillis();
    }

    /**
     * Callback handed over with the payment data. onSuccess() completes without a server query, and
     * onConfirming() asks the server with "alipay". onCancel() and onError(String) clear paying so a later resume does not
     * query.
     */
    private SsoPayManager.PayListener payListener = new SsoPayManager.PayListener() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            onPaySuccess();
        }

        @Override
        public void onConfirming() {
            super.onConfirming();
            showTextToast("支付结果确认中");
            queryPaymentStatus("alipay");
        }

        @Override
        public void onCancel() {
            super.onCancel();
            showTextToast("支付取消");
            paying = false;
        }

        @Override
        public void onError(String s) {
            super.onError(s);
            showTextToast("支付失败：" + s);
            paying = false;
        }
    };

    /**
     * type names the channel to confirm: onResume passes "wechat" and onConfirming passes
     * "alipay".
     */
    private void queryPaymentStatus(String type) {
        showProgressDialog();
        RetrofitManager.getInstance().getMallApi().getPaymentStatus(order.orderId, type)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    dismissProgressDialog();
                    // Only a paymentStatus of 1 leads to onPaySuccess; any other status or a
                    // failed response shows the server message and leaves the user on checkout,
                    // and a network error only closes the progress dialog.
                    if (response.requestSuccess() && response.data != null && ((PaymentStatus) response.data).paymentStatus == 1) {
                        onPaySuccess();
                    } else {
                        showTextToast(response.message);
                    }
                }, (Consumer<Throwable>) error -> {
                    dismissProgressDialog();
                    error.printStackTrace();
                });
    }

    private void onPaySuccess() {
        showTextToast("支付成功");
        // CompletePaymentEvent carries this order to any subscriber; RESULT_OK is set for a caller
        // that started this screen for a result before the order list opens and checkout closes.
        EventBus.getDefault().post(new CompletePaymentEvent(order));
        setResult(RESULT_OK);
        MyOrdersActivity.start(this, false);
        finish();
    }
}
