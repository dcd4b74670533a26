/*
 * Binds ShippingAddressesActivity's views and click handlers on top of what the base sliding-menu
 * binder binds. bind fills the activity's multi-state container and list fields by id, then gives
 * three buttons debounced listeners that call the activity's retry and new-address methods. unbind
 * clears the two view fields after the base binder's own cleanup.
 */
package csl.game9h.com.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ShippingAddressesActivity$$ViewBinder<T extends ShippingAddressesActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the fields it owns are set before this subclass adds its
        // own.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if the id is absent from the inflated layout, and the description
        // names the field that could not be bound.
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'refetchData'");
        // A DebouncingOnClickListener ignores rapid repeat taps, so a double tap on retry does not
        // start two loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refetchData();
            }
        });
        view = finder.findRequiredView(source, R.id.btnNewAddress, "method 'newShipAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newShipAddress();
            }
        });
        // Both new-address buttons end in the same creation flow, because newShipAddress2 only
        // delegates to newShipAddress.
        view = finder.findRequiredView(source, R.id.btnNewShipAddress, "method 'newShipAddress2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newShipAddress2();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the view references are cleared here; the click listeners stay on views that go
        // away with the layout.
        target.mMultiStateView = null;
        target.mRecyclerView = null;
    }
}
