/*
 * Lists the current user's shipping addresses inside a multi-state container that shows content,
 * empty, error or loading. In select mode it returns an address to the caller as a Parcels-wrapped
 * "extra_selected_address" extra, either a tapped one or a newly created one. onCreate installs an
 * empty adapter and starts the fetch, and a successful non-empty fetch swaps in a new adapter. The
 * adapter's listener drives selection, set-default, edit and delete. Edits and creations go
 * through NewShippingAddressActivity and come back through onActivityResult, with request code 0
 * for an edit and 1 for a creation.
 */
package csl.game9h.com.ui.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.adapter.user.ShippingAddressAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.parceler.Parcels;

public class ShippingAddressesActivity extends SlidingMenuActivity {
    /**
     * Opens in manage mode: there is no extra, so selectMode reads false.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShippingAddressesActivity.class));
    }

    /**
     * The caller gets its result in its own onActivityResult under requestCode, and the address is
     * under "extra_selected_address".
     */
    public static void startForSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ShippingAddressesActivity.class);
        intent.putExtra("extra_select_mode", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Read once in onCreate from the launching intent. It controls the title, the row behaviour
     * and what happens after a creation.
     */
    private boolean selectMode;

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Replaced on each successful non-empty load, so the listener has to be attached again to
     * every new instance.
     */
    private ShippingAddressAdapter addressAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shipping_addresses;
    }

    @Override
    protected String getTitleText() {
        return selectMode ? "收货地址" : "地址管理";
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
        // The mode is read before super.onCreate, so overrides such as getTitleText already see it
        // if the base class calls them while it is being created.
        selectMode = getIntent().getBooleanExtra("extra_select_mode", false);

        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the screen stays blocked until a set-default or
        // delete request finishes.
        progressDialog.setCancelable(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty list until loadAddresses replaces it; the first address added goes into it.
        addressAdapter = new ShippingAddressAdapter(this, null, selectMode);
        addressAdapter.setListener(addressListener);
        mRecyclerView.setAdapter(addressAdapter);
        loadAddresses();
    }

    /**
     * bindToLifecycle stops delivery once the activity ends, and observeOn moves both callbacks to
     * the main thread because they touch views.
     */
    private void loadAddresses() {
        RetrofitManager
                .getInstance().getUserApi()
                .getAddresses(UserSession.getInstance().getUserId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response>) response -> {
                    List<ShippingAddress> addresses = (List<ShippingAddress>) response.data;
                    // A null list and an empty list both lead to the empty state.
                    if (addresses != null && !addresses.isEmpty()) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // A fresh adapter replaces the one from onCreate instead of updating it,
                        // so the listener is set again before it is installed.
                        addressAdapter = new ShippingAddressAdapter(this, addresses, selectMode);
                        addressAdapter.setListener(addressListener);
                        mRecyclerView.setAdapter(addressAdapter);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }, (Consumer<Throwable>) e -> {
                    e.printStackTrace();
                    // Any failure shows the error state, whose retry button leads back here
                    // through refetchData.
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                });
    }

    @OnClick(R.id.btnRetry)
    void refetchData() {
        // Loading is shown before the request starts; loadAddresses then sets the final state.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        loadAddresses();
    }

    @OnClick(R.id.btnNewAddress)
    void newShipAddress() {
        // request code 1: a newly created address
        NewShippingAddressActivity.startForResult(1, this, false, null, selectMode);
    }

    @OnClick(R.id.btnNewShipAddress)
    void newShipAddress2() {
        newShipAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or data-less return is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        // Both the edit flow and the create flow carry the address under the same key that
        // selection uses for its result.
        ShippingAddress address = Parcels.unwrap(data.getParcelableExtra("extra_selected_address"));
        switch (requestCode) {
            case 0: // an existing address was edited
                addressAdapter.updateAddress(address);
                break;

            case 1: // a new address was created
                if (selectMode) {
                    // The editor's intent is passed on unchanged, so the caller receives the new
                    // address under the same extra as a tapped one.
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                addressAdapter.addAddress(address);
                // After an addition into an empty screen, this switches from the empty view back
                // to the list.
                if (addressAdapter.getItemCount() > 0) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private ProgressDialog progressDialog;

    private ShippingAddressAdapter.AddressListener addressListener = new ShippingAddressAdapter.AddressListener() {
        @Override
        public void onAddressClick(ShippingAddress shippingAddress) {
            // In manage mode a row tap does nothing; only select mode returns the address and
            // closes.
            if (selectMode) {
                Intent result = new Intent();
                result.putExtra("extra_selected_address", Parcels.wrap(shippingAddress));
                setResult(RESULT_OK, result);
                finish();
            }
        }

        @Override
        public void onSetDefault(final ShippingAddress address, final CheckBox cbDefaultAddress) {
            if (address == null) return;
            // The dialog is dismissed by doOnComplete after a normal finish, or by the error
            // handler.
            progressDialog.show();

            RetrofitManager
                    .getInstance().getUserApi()
                    .setDefaultAddress(UserSession.getInstance().getUserId(), address.addressId, new Object())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> progressDialog.dismiss())
                    .subscribe((Consumer<Response>) response -> {
                        // On success the adapter marks this address as default. On rejection the
                        // row's checkbox is unchecked and the server's message is shown.
                        if (response.requestSuccess()) addressAdapter.setDefaultAddress(address);
                        else {
                            cbDefaultAddress.setChecked(false);
                            showTextToast(response.message);
                        }
                    }, (Consumer<Throwable>) e -> {
                        // doOnComplete does not run after an error, so the dialog is dismissed
                        // here explicitly.
                        progressDialog.dismiss();
                        cbDefaultAddress.setChecked(false);
                        showToast(R.string.error_message_network);
                        e.printStackTrace();
                    });
        }

        @Override
        public void onEditAddress(ShippingAddress address) {
            // request code 0: an edited existing address
            NewShippingAddressActivity.startForResult(0, ShippingAddressesActivity.this, true, address, false);
        }

        @Override
        public void onDeleteAddress(final ShippingAddress address) {
            if (address == null) return;
            // The dialog is dismissed the same way as in onSetDefault: on completion or in the
            // error handler.
            progressDialog.show();

            RetrofitManager
                    .getInstance().getUserApi()
                    .deleteAddress(address.addressId)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> progressDialog.dismiss())
                    .subscribe((Consumer<Response>) response -> {
                        if (response.requestSuccess()) {
                            addressAdapter.removeAddress(address);
                            // Deleting the last row switches the container to its empty view.
                            if (addressAdapter.getItemCount() == 0)
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            showTextToast(response.message);
                        }
                    }, (Consumer<Throwable>) e -> {
                        // The dialog is closed and a network-error toast is shown; the row stays
                        // in the list.
                        progressDialog.dismiss();
                        showToast(R.string.error_message_network);
                        e.printStackTrace();
                    });
        }
    };
}
