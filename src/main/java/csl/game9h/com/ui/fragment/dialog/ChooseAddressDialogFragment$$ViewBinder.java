/*
 * Connects a ChooseAddressDialogFragment to its layout. bind finds the province, city and district
 * wheels by id and stores them in the fragment, then sends debounced taps on the confirm button to
 * confirm. unbind clears the three wheel fields; the button is never stored, so there is nothing
 * else to clear.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ChooseAddressDialogFragment$$ViewBinder<T extends ChooseAddressDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvProvince, "field 'provinceWV'");
    target.provinceWV = finder.castView(view, R.id.wvProvince, "field 'provinceWV'");
    view = finder.findRequiredView(source, R.id.wvCity, "field 'cityWV'");
    target.cityWV = finder.castView(view, R.id.wvCity, "field 'cityWV'");
    view = finder.findRequiredView(source, R.id.wvDistrict, "field 'districtWV'");
    target.districtWV = finder.castView(view, R.id.wvDistrict, "field 'districtWV'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.provinceWV = null;
    target.cityWV = null;
    target.districtWV = null;
  }
}
