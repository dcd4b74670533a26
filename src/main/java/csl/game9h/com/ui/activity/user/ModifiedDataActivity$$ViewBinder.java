/*
 * Connects the profile-edit screen's layout views to fields on ModifiedDataActivity and attaches
 * click handlers that call its gender, birthday, address and phone-binding methods. bind runs the
 * parent binder first, so the inherited views are bound before this screen's own. It then looks up
 * each view and stores it, and adds a listener to some of them. unbind reverses this by clearing
 * the same fields.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ModifiedDataActivity$$ViewBinder<T extends ModifiedDataActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names both the field and the method, so if the tvGender view is missing from
    // the layout, the lookup failure reports which binding needed it.
    view = finder.findRequiredView(source, R.id.tvGender, "field 'genderTV' and method 'chooseGender'");
    target.genderTV = finder.castView(view, R.id.tvGender, "field 'genderTV'");
    // ButterKnife's debouncing listener drops a click that arrives right after an earlier one, so
    // a quick double tap opens the chooser once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.chooseGender();
        }
      });
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'birthdayTV' and method 'chooseBirthday'");
    target.birthdayTV = finder.castView(view, R.id.tvBirthday, "field 'birthdayTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.chooseBirthday();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'addressTV' and method 'chooseAddress'");
    target.addressTV = finder.castView(view, R.id.tvAddress, "field 'addressTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.chooseAddress();
        }
      });
    // Phone number, account, nickname input and nickname tip are stored as fields only; none of
    // them gets a click handler here.
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'phoneNumberTV'");
    target.phoneNumberTV = finder.castView(view, R.id.tvPhoneNumber, "field 'phoneNumberTV'");
    view = finder.findRequiredView(source, R.id.tvAccount, "field 'accountTV'");
    target.accountTV = finder.castView(view, R.id.tvAccount, "field 'accountTV'");
    view = finder.findRequiredView(source, R.id.etNickname, "field 'nickNameET'");
    target.nickNameET = finder.castView(view, R.id.etNickname, "field 'nickNameET'");
    // The same view is stored as the button and also wired to bindPhone, which picks the next
    // screen from the bound-phone state.
    view = finder.findRequiredView(source, R.id.btnBindPhone, "field 'bindPhoneBtn' and method 'bindPhone'");
    target.bindPhoneBtn = finder.castView(view, R.id.btnBindPhone, "field 'bindPhoneBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.bindPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.tvNickNameTip, "field 'nickNameTipTV'");
    target.nickNameTipTV = finder.castView(view, R.id.tvNickNameTip, "field 'nickNameTipTV'");
  }

  /**
   * Clears the eight fields bound above after the parent clears its own, so the activity stops
   * holding these views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.genderTV = null;
    target.birthdayTV = null;
    target.addressTV = null;
    target.phoneNumberTV = null;
    target.accountTV = null;
    target.nickNameET = null;
    target.bindPhoneBtn = null;
    target.nickNameTipTV = null;
  }
}
