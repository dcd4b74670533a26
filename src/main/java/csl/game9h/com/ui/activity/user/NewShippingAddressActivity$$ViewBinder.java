/*
 * Connects NewShippingAddressActivity to its layout: bind finds each required view by id and
 * stores it in the matching field. For the region text and the save button it also installs a
 * listener that drops rapid repeat clicks before calling selectRegion or saveShippingAddress.
 * unbind runs the parent's cleanup, then nulls all six fields so the activity no longer holds its
 * views.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class NewShippingAddressActivity$$ViewBinder<T extends NewShippingAddressActivity>
    extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'mNameET'");
    target.mNameET = finder.castView(view, R.id.etName, "field 'mNameET'");
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'mPhoneNumberET'");
    target.mPhoneNumberET = finder.castView(view, R.id.etPhoneNumber, "field 'mPhoneNumberET'");
    view = finder.findRequiredView(source, R.id.etDetailedAddress, "field 'mDetailedAddressET'");
    target.mDetailedAddressET = finder.castView(view, R.id.etDetailedAddress, "field 'mDetailedAddressET'");
    // One lookup serves both the field and the click target, so the cast and the listener share
    // the same view.
    view = finder.findRequiredView(source, R.id.tvRegion, "field 'mRegionTV' and method 'selectRegion'");
    target.mRegionTV = finder.castView(view, R.id.tvRegion, "field 'mRegionTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSave, "field 'mSaveBtn' and method 'saveShippingAddress'");
    target.mSaveBtn = finder.castView(view, R.id.btnSave, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveShippingAddress();
      }
    });
    // The checkbox is only bound here; it needs no handler because its checked state is read when
    // saving.
    view = finder.findRequiredView(source, R.id.cbDefault, "field 'mDefaultCB'");
    target.mDefaultCB = finder.castView(view, R.id.cbDefault, "field 'mDefaultCB'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mNameET = null;
    target.mPhoneNumberET = null;
    target.mDetailedAddressET = null;
    target.mRegionTV = null;
    target.mSaveBtn = null;
    target.mDefaultCB = null;
  }
}
