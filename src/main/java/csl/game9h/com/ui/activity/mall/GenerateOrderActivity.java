/*
 * Builds the order-confirmation screen for a list of cart items, shows goods, shipping and totals,
 * and submits the order. onCreate sums the displayed prices and decides whether any item is
 * physical; only then is the default address fetched, and a usable address triggers a shipping-fee
 * request whose result fills the totals. confirm refuses a physical order until an address and a
 * fee are present, then posts prices computed from salesPrice with the server fee. A price-change
 * error can reload the items, and picking a new address resets the fee and fetches it again.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.eventbus.events.CartChangedEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.ShippingAddressesActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.GoodsInfoLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class GenerateOrderActivity extends SlidingMenuActivity {

    /**
     * The list travels as a Parceler wrapper under the key onCreate unwraps; an empty or missing
     * list there ends in an error dialog.
     */
    public static void start(Activity activity, ArrayList<CartItem> cartItems) {
        Intent intent = new Intent(activity, GenerateOrderActivity.class);
        intent.putExtra("extra_cart_item_list", Parcels.wrap(cartItems));
        activity.startActivity(intent);
    }

    @Bind(R.id.tvSelectAddress) TextView mSelectAddressTV;

    @Bind(R.id.rlAddress) RelativeLayout mAddressRL;
    @Bind(R.id.rlAddressInfo) RelativeLayout mAddressInfoRL;
    @Bind(R.id.tvName) TextView mNameTV;
    @Bind(R.id.tvPhoneNumber) TextView mPhoneNumberTV;
    @Bind(R.id.tvAddress) TextView mAddressTV;
    @Bind(R.id.tvShippingFeeTitle) TextView mShippingFeeTitle;

    @Bind(R.id.ivDefault) ImageView mDefaultIV;
    @Bind(R.id.tvGoodsPayment) TextView mGoodsPaymentTV;
    @Bind(R.id.tvShippingFee) TextView mShippingFeeTV;
    @Bind(R.id.tvTotalPrice) TextView mTotalPriceTV;
    @Bind(R.id.tvFinalPrice) TextView mFinalPriceTV;
    @Bind(R.id.goodsInfoLayout) GoodsInfoLayout mGoodsInfoLayout;

    private ShippingAddress address;
    /**
     * Replaced by the server list in reloadCartItems; the same list is also sent in the
     * shipping-fee and order requests.
     */
    private List<CartItem> cartItems;

    /**
     * Starts true and turns false at the first non-null item whose goods are not virtual; an order
     * of only virtual goods needs no address or shipping.
     */
    private boolean isVirtualOnly = true;
    /**
     * Set only when a shipping-fee response carries data and cleared when a new address is chosen,
     * so confirm can block physical orders that have no fee yet.
     */
    private boolean hasShippingFee;

    /**
     * postage holds the server's shippingFee and is what the order request sends, while
     * shippingFeeAmount and finalTotal hold the shippingFeeShow value and the displayed sum;
     * goodsTotal sums salesPriceShow, not the salesPrice that confirm submits.
     */
    private double postage, goodsTotal, shippingFeeAmount, finalTotal;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel the order request, which, unlike the other requests, is not
     * composed with bindToLifecycle.
     */
    private Disposable createOrderDisposable;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_generate_order;
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "填写订单";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request runs; every response and
        // error path of the order and reload requests dismisses it.
        progressDialog.setCancelable(false);

        cartItems = Parcels.unwrap(getIntent().getParcelableExtra("extra_cart_item_list"));
        // With no items the screen is unusable, so the dialog's button finishes the activity.
        if (cartItems == null || cartItems.isEmpty()) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage("数据异常").setPositiveButton
                (
                    "确认",
                    (dialog, which) -> {
                        finish();
                        dialog.dismiss();
                    }
                ).show();
        } else {

            mGoodsInfoLayout.setData(cartItems);
            for (CartItem cartItem : cartItems) {
                if (cartItem != null && cartItem.goods != null) {
                    // Example: two items at 10.50 and one at 5.00 give 2 × 10.50 + 1 × 5.00 =
                    // 26.00, shown as "¥26.00". Items with null goods add nothing.
                    goodsTotal += cartItem.salesPriceShow * cartItem.buyNum;
                    if (!cartItem.goods.virtual) {
                        isVirtualOnly = false;
                    }
                }
            }
            // Virtual-only orders hide the address and shipping rows and show the goods total as
            // final, since no shipping fee is fetched for them.
            if (isVirtualOnly) {
                mAddressRL.setVisibility(View.GONE);
                mShippingFeeTitle.setVisibility(View.GONE);
                mShippingFeeTV.setVisibility(View.GONE);
                mTotalPriceTV.setText(String.format("¥%.2f", goodsTotal));
                mFinalPriceTV.setText(String.format("实付款：¥%.2f", goodsTotal));
            }

            mGoodsPaymentTV.setText(String.format("¥%.2f", goodsTotal));
            if (!isVirtualOnly) {
                RetrofitManager.getInstance().getUserApi().getDefaultAddress(UserSession.getInstance().getUserId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        response -> {
                            address = response.data;
                            // An address id of 0 counts as no address, the same test confirm and
                            // onActivityResult use, and shows the select-address prompt instead of
                            // address details.
                            if (address == null || address.addressId == 0) {
                                mSelectAddressTV.setVisibility(View.VISIBLE);
                                mAddressInfoRL.setVisibility(View.GONE);
                            } else {
                                showAddress(address);
                                fetchShippingFee();
                            }
                        },
                        ThrowableExtension::printStackTrace
                    );
            }
        }
    }

    private void fetchShippingFee() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("addressId", address != null ? address.addressId : "");
        hashMap.put("cartItems", cartItems);

        RetrofitManager.getInstance().getMallApi().getShippingFee(hashMap)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(2L)
            .subscribe(
                response -> {
                    if (response.data != null) {
                        hasShippingFee = true;
                        postage = response.data.shippingFee;
                        mShippingFeeTV.setText
                            (
                                String.format
                                    (
                                        "¥%.2f(%s)",
                                        response.data.shippingFeeShow,
                                        response.data.shippingCompany
                                    )
                            );
                        // The displayed total uses shippingFeeShow: with goodsTotal 26.00 and a
                        // shown fee of 8.00, finalTotal is 34.00. shippingFeeAmount keeps that fee
                        // for reloadCartItems.
                        finalTotal = goodsTotal + response.data.shippingFeeShow;
                        shippingFeeAmount = response.data.shippingFeeShow;
                        mTotalPriceTV.setText(String.format("¥%.2f", finalTotal));
                        mFinalPriceTV.setText(String.format("实付款：¥%.2f", finalTotal));
                    }
                },
                (Throwable throwable) -> {
                    ThrowableExtension.printStackTrace(throwable);
                    showTextToast("获取运费信息失败，重试中...");
                }
            );
    }

    @OnClick(R.id.rlAddress)
    void selectAddress() {
        // Request code 0 is the value onActivityResult checks before reading the selected address.
        ShippingAddressesActivity.startForSelect(this, 0);
    }

    @OnClick(R.id.rlSingleGoodsInfo)
    void viewGoodsList() {
        OrderGoodListActivity.start(this, cartItems, false);
    }

    @OnClick(R.id.rlMultipleGoodsInfo)
    void viewGoodsList2() {
        viewGoodsList();
    }

    @OnClick(R.id.tvConfirm)
    void confirm() {

        // Physical orders need an address with a non-zero id and a fetched fee; the
        // missing-address message is checked first.
        if (!isVirtualOnly) {
            if (address != null && address.addressId != 0) {
                if (!hasShippingFee) {
                    showTextToast("邮费获取失败");
                    return;
                }
            } else {
                showTextToast("请您填写收货地址");
                return;
            }
        }
        progressDialog.show();
        // The submitted goods price is recomputed from salesPrice rather than the displayed
        // goodsTotal, and totalPrice adds postage, so 2 × 10.00 + 1 × 5.00 with postage 8.00 posts
        // goodsPrice 25.00 and totalPrice 33.00.
        double goodsPrice = 0;
        for (CartItem cartItem : cartItems) {
            if (cartItem != null && cartItem.goods != null) {
                goodsPrice += cartItem.salesPrice * cartItem.buyNum;
            }
        }

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", UserSession.getInstance().getUserId());
        hashMap.put("addressId", address != null ? address.addressId : "");
        hashMap.put("address", isVirtualOnly ? null : address);
        hashMap.put("cartItems", cartItems);
        hashMap.put("goodsPrice", goodsPrice);
        hashMap.put("postage", postage);
        hashMap.put("totalPrice", goodsPrice + postage);

        createOrderDisposable = RetrofitManager.getInstance().getMallApi().createOrder(UserSession.getInstance().getUserId(), hashMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    progressDialog.dismiss();
                    if (response.requestSuccess() && response.data != null) {
                        // On success the checkout screen opens with the returned order data, a
                        // CartChangedEvent is posted, and this screen closes.
                        CheckStandActivity.start(GenerateOrderActivity.this, response.data);
                        EventBus.getDefault().post(new CartChangedEvent());
                        finish();
                    } else if ("3000".equals(response.errCode)) {
                        showPriceChangedDialog();
                    } else {
                        showTextToast(response.message);
                    }
                },
                (Throwable throwable) -> {
                    progressDialog.dismiss();
                    ThrowableExtension.printStackTrace(throwable);
                    showToast(R.string.error_message_network);
                }
            );

    }

    private void showPriceChangedDialog() {
        new AlertDialog.Builder(this).setCancelable(false)
            .setMessage("价格已变更，您是否要进行刷新？")
            .setPositiveButton
                (
                    "是",
                    (dialog, which) -> {
                        dialog.dismiss();
                        // Only a confirmed refresh reloads; declining keeps the old items and
                        // totals.
                        reloadCartItems();
                    }
                ).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).show();
    }

    private void reloadCartItems() {
        progressDialog.show();
        // Asks the server for current versions of the present items; on success the list, goods
        // view and totals are replaced, while shippingFeeAmount and postage stay as last fetched.
        RetrofitManager.getInstance().getMallApi().getLatestCartItems(cartItems)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    progressDialog.dismiss();
                    if (response.data != null) {
                        cartItems = response.data;
                        mGoodsInfoLayout.setData(cartItems);
                        goodsTotal = 0;
                        for (CartItem cartItem : cartItems) {
                            goodsTotal += cartItem.salesPriceShow * cartItem.buyNum;
                        }

                        mGoodsPaymentTV.setText(String.format("¥%.2f", goodsTotal));
                        // Reuses the last shown fee: new goods of 30.00 with an earlier fee of
                        // 8.00 give 38.00.
                        finalTotal = goodsTotal + shippingFeeAmount;

                        mTotalPriceTV.setText(String.format("¥%.2f", finalTotal));
                        mFinalPriceTV.setText(String.format("实付款：¥%.2f", finalTotal));
                    } else {
                        showTextToast(response.message);
                    }
                },
                (Throwable throwable) -> {
                    progressDialog.dismiss();
                    ThrowableExtension.printStackTrace(throwable);
                    showToast(R.string.error_message_network);
                }
            );
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the order response from reaching this activity's dialog and views once
        // it is destroyed.
        if (createOrderDisposable != null) {
            createOrderDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only a confirmed pick from the address screen started with request code 0.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            ShippingAddress address = Parcels.unwrap(data.getParcelableExtra("extra_selected_address"));
            if (address != null && address.addressId != 0) {
                this.address = address;
                // The fee belongs to the previous address, so it is cleared before refetching;
                // until the new response arrives, confirm refuses to submit.
                hasShippingFee = false;
                postage = 0;
                showAddress(this.address);
                fetchShippingFee();
            }
        }
    }

    private void showAddress(ShippingAddress address) {
        if (address != null) {
            mSelectAddressTV.setVisibility(View.GONE);
            mAddressInfoRL.setVisibility(View.VISIBLE);
            mNameTV.setText(address.name);
            mPhoneNumberTV.setText(address.phoneNumber);
            // The four parts are joined with no separator between them.
            mAddressTV.setText(address.province + address.city + address.area + address.detailedAddress);
            mDefaultIV.setVisibility(address.isDefault ? View.VISIBLE : View.GONE);
        }
    }
}
