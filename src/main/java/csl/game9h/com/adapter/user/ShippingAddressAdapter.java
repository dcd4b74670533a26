/*
 * Shows a list of shipping addresses in a RecyclerView and forwards row actions to an
 * AddressListener. The adapter keeps the caller's list itself, and the setDefault, update, add and
 * remove methods change that list in place before notifying the view. Click handlers are attached
 * once per holder and look up the address by the holder's adapter position when the click fires.
 * The selectMode flag, fixed at construction, switches every row between a pick layout and a
 * manage layout.
 */
package csl.game9h.com.adapter.user;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter {

    private List<ShippingAddress> addresses;

    private Context                  context;
    private boolean                  selectMode;
    /**
     * Every row handler calls this directly, so setListener has to run before the first tap
     * reaches a row.
     */
    private AddressListener          listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddressVH((AddressVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressVH(parent, viewType);
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public ShippingAddressAdapter(Context context, List<ShippingAddress> addresses, boolean selectMode) {
        this.context = context;
        this.addresses = addresses;
        this.selectMode = selectMode;
    }

    /**
     * Clears the default flag on every item, flags the given address and moves it to the front.
     * For example, with [A(default), B, C] and C passed, the list becomes [C(default), A, B]. An
     * address not found by equals leaves the list unchanged.
     */
    public void setDefaultAddress(ShippingAddress address) {
        if (addresses != null && address != null && addresses.contains(address)) {
            for (ShippingAddress item : addresses) {
                item.isDefault = false;
            }
            address.isDefault = true;
            addresses.remove(address);
            addresses.add(0, address);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the new instance at the index of the equal element, which keeps its position, then
     * redraws all rows.
     */
    public void updateAddress(ShippingAddress address) {
        if (addresses != null && address != null) {
            addresses.set(addresses.indexOf(address), address);
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing list on first use when the adapter was built with null. A null address
     * is ignored.
     */
    public void addAddress(ShippingAddress address) {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        if (address != null) {
            addresses.add(address);
            notifyDataSetChanged();
        }
    }

    public void removeAddress(ShippingAddress address) {
        if (addresses != null && addresses.contains(address)) {
            notifyItemRemoved(addresses.indexOf(address));
            addresses.remove(address);
        }
    }

    public AddressVH createAddressVH(ViewGroup parent, int viewType) {
        final AddressVH addressVH = new AddressVH(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_address, parent, false)
        );
        // Each lambda reads getAdapterPosition at click time instead of capturing the bind
        // position, so a recycled or shifted holder reports the address it currently shows.
        RxView.clicks(addressVH.itemView).subscribe(o -> listener.onAddressClick(ListUtils.getItem(addresses, addressVH.getAdapterPosition())));
        RxView.clicks(addressVH.editTV).subscribe(o -> listener.onEditAddress(ListUtils.getItem(addresses, addressVH.getAdapterPosition())));
        RxView.clicks(addressVH.editRightIV).subscribe(o -> listener.onEditAddress(ListUtils.getItem(addresses, addressVH.getAdapterPosition())));
        // Delete asks for confirmation first, and only the positive button calls onDeleteAddress.
        // The adapter does not remove the row itself; that is left to the listener.
        RxView.clicks(addressVH.deleteTV).subscribe(o -> new AlertDialog.Builder(context)
            .setMessage("您是否要删除该地址？")
            .setPositiveButton("删除", (dialog, which) -> {
                listener.onDeleteAddress(ListUtils.getItem(addresses, addressVH.getAdapterPosition()));
                dialog.dismiss();
            })
            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
            .show()
        );
        // Calls onSetDefault only when the box becomes checked on an address that is not yet
        // default. Unchecking is ignored, and so is setChecked in bindAddressVH, because there
        // isChecked equals isDefault.
        addressVH.defaultCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ShippingAddress address = ListUtils.getItem(addresses, addressVH.getAdapterPosition());
            if (address != null && isChecked != address.isDefault && isChecked) {
                listener.onSetDefault(address, addressVH.defaultCB);
            }
        });
        return addressVH;
    }

    /**
     * Visibility is reset before the null check, so a recycled holder is restored even when no
     * address is found. The top divider is hidden only for the first row.
     */
    public void bindAddressVH(AddressVH holder, int position) {
        holder.verticalLine.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.editRightIV.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.defaultCB.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.deleteTV.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.editTV.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.divider.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        holder.itemDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        ShippingAddress address = ListUtils.getItem(addresses, position);
        if (address != null) {
            holder.envelopeIV.setVisibility(address.isDefault ? View.VISIBLE : View.GONE);
            holder.defaultCB.setChecked(address.isDefault);
            holder.nameTV.setText(address.name);
            holder.phoneNumberTV.setText(maskPhoneNumber(address.phoneNumber));
            holder.addressTV.setText(address.province + address.city + address.area + address.detailedAddress);
            holder.defaultIV.setVisibility(selectMode && address.isDefault ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Masks the middle four digits of an 11-character number. For example, 13812345678 becomes 138
     * + **** + 5678 = 138****5678. Any other length, or an empty or null value, is returned
     * unchanged.
     */
    private String maskPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            return new StringBuilder(phoneNumber).substring(0, 3)
                .concat("****")
                .concat(new StringBuilder(phoneNumber).substring(phoneNumber.length() - 4));
        }
        return phoneNumber;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null, so the adapter can exist before data arrives.
        return addresses != null ? addresses.size() : 0;
    }

    public static class AddressVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvName)
        TextView nameTV;
        @Bind(R.id.tvPhoneNumber)
        TextView phoneNumberTV;
        @Bind(R.id.tvAddress)
        TextView addressTV;
        @Bind(R.id.itemDivider)
        View     itemDivider;
        @Bind(R.id.ivEnvelope)
        ImageView    envelopeIV;
        @Bind(R.id.tvEdit)
        TextView     editTV;
        @Bind(R.id.tvDelete)
        TextView     deleteTV;
        @Bind(R.id.cbDefault)
        CheckBox defaultCB;
        @Bind(R.id.verticalLine)
        View     verticalLine;
        @Bind(R.id.ivEditRight)
        ImageView    editRightIV;
        @Bind(R.id.divider)
        View     divider;
        @Bind(R.id.ivDefault)
        ImageView    defaultIV;

        public AddressVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface AddressListener {
        void onAddressClick(ShippingAddress address);

        void onEditAddress(ShippingAddress address);

        void onDeleteAddress(ShippingAddress address);

        void onSetDefault(ShippingAddress address, CheckBox checkBox);
    }
}
