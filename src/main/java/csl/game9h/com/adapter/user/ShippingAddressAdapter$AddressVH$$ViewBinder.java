/*
 * Binds each view field of an address row holder to the view with the matching id under the row's
 * root, and clears those fields again on unbind. Each lookup goes through findRequiredView, so a
 * layout that lacks any of these ids fails at bind time with the quoted field name in the message.
 * castView then fits the found view to the field's declared type. ShippingAddressAdapter.AddressVH
 * calls ButterKnife.bind from its constructor, so every field is set before the adapter attaches
 * click handlers or binds data.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ShippingAddressAdapter$AddressVH$$ViewBinder<T extends ShippingAddressAdapter.AddressVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.tvName, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'phoneNumberTV'");
    target.phoneNumberTV = finder.castView(view, R.id.tvPhoneNumber, "field 'phoneNumberTV'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.tvAddress, "field 'addressTV'");
    // itemDivider, verticalLine and divider are plain View fields, so the found view is assigned
    // directly without a cast.
    view = finder.findRequiredView(source, R.id.itemDivider, "field 'itemDivider'");
    target.itemDivider = view;
    view = finder.findRequiredView(source, R.id.ivEnvelope, "field 'envelopeIV'");
    target.envelopeIV = finder.castView(view, R.id.ivEnvelope, "field 'envelopeIV'");
    view = finder.findRequiredView(source, R.id.tvEdit, "field 'editTV'");
    target.editTV = finder.castView(view, R.id.tvEdit, "field 'editTV'");
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'deleteTV'");
    target.deleteTV = finder.castView(view, R.id.tvDelete, "field 'deleteTV'");
    view = finder.findRequiredView(source, R.id.cbDefault, "field 'defaultCB'");
    target.defaultCB = finder.castView(view, R.id.cbDefault, "field 'defaultCB'");
    view = finder.findRequiredView(source, R.id.verticalLine, "field 'verticalLine'");
    target.verticalLine = view;
    view = finder.findRequiredView(source, R.id.ivEditRight, "field 'editRightIV'");
    target.editRightIV = finder.castView(view, R.id.ivEditRight, "field 'editRightIV'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.ivDefault, "field 'defaultIV'");
    target.defaultIV = finder.castView(view, R.id.ivDefault, "field 'defaultIV'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no reference to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.nameTV = null;
    target.phoneNumberTV = null;
    target.addressTV = null;
    target.itemDivider = null;
    target.envelopeIV = null;
    target.editTV = null;
    target.deleteTV = null;
    target.defaultCB = null;
    target.verticalLine = null;
    target.editRightIV = null;
    target.divider = null;
    target.defaultIV = null;
  }
}
