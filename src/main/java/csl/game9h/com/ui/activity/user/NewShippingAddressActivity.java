/*
 * Lets the user create a shipping address or edit an existing one, and returns the saved address
 * as the activity result. startForResult passes edit mode, the address and select mode as extras;
 * onCreate reads them, prefills the form when editing and attaches live checks to the name, phone
 * and detailed-address fields. The region picker fills province, city and area, which saving
 * copies into the address. saveShippingAddress checks every field again, then updates the existing
 * record or adds a new one, finishing with RESULT_OK on success.
 */
package csl.game9h.com.ui.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ChooseAddressDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import org.parceler.Parcels;

public class NewShippingAddressActivity extends SlidingMenuActivity {

  /**
   * Chooses the title, the prefill and whether saving updates an existing record or adds a new
   * one.
   */
  private boolean editMode;
  @Bind(R.id.etName) EditText mNameET;
  @Bind(R.id.etPhoneNumber) EditText mPhoneNumberET;
  @Bind(R.id.etDetailedAddress) EditText mDetailedAddressET;
  @Bind(R.id.tvRegion) TextView mRegionTV;
  @Bind(R.id.btnSave) Button mSaveBtn;
  @Bind(R.id.cbDefault) CheckBox mDefaultCB;
  private ProgressDialog progressDialog;
  /**
   * Set by the region picker or, in edit mode, copied from the passed address.
   */
  private String province;
  private String city;
  private String area;
  private ShippingAddress address;
  private boolean selectMode;

  public static void startForResult(int requestCode, Activity context, boolean editMode,
      ShippingAddress address, boolean selectMode) {
    Intent intent = new Intent(context, NewShippingAddressActivity.class);
    intent.putExtra("extra_edit_mode", editMode);
    // The address is wrapped with Parceler so it can travel in the intent; onCreate unwraps it.
    intent.putExtra("extra_selected_address", Parcels.wrap(address));
    intent.putExtra("extra_select_mode", selectMode);
    context.startActivityForResult(intent, requestCode);
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_new_shipping_address;
  }

  @Override protected String getTitleText() {
    return editMode ? "编辑收货地址" : "新建收货地址";
  }

  @Override protected boolean isMenuEnabled() {
    return false;
  }

  @Override protected boolean shouldShowFloatingMenu() {
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate, so editMode is already set for any getTitleText call
    // made during the base setup.
    editMode = getIntent().getBooleanExtra("extra_edit_mode", false);
    address =
        Parcels.unwrap(getIntent().getParcelableExtra("extra_selected_address"));
    selectMode = getIntent().getBooleanExtra("extra_select_mode", false);
    super.onCreate(savedInstanceState);
    progressDialog = new ProgressDialog(this);
    // Not cancelable, so it stays up until a request's doAfterTerminate dismisses it.
    progressDialog.setCancelable(false);
    // The region text joins the three parts, and the parts are kept so that saving with an
    // unchanged region sends them back as they were.
    if (editMode && address != null) {
      mNameET.setText(address.name);
      mPhoneNumberET.setText(address.phoneNumber);
      mRegionTV.setText(address.province + address.city + address.area);
      mDetailedAddressET.setText(address.detailedAddress);
      province = address.province;
      city = address.city;
      area = address.area;
    }
    if (selectMode) {
      mSaveBtn.setText("保存并使用");
      mDefaultCB.setVisibility(View.VISIBLE);
    }

    // Each watcher skips empty text, so clearing a field while typing gives no toast; emptiness is
    // caught on save instead.
    RxTextView.textChanges(mNameET).filter((Predicate<CharSequence>) text -> text.length() != 0).subscribe(text -> {
      validateName(text.toString());
    });
    RxTextView.textChanges(mDetailedAddressET).filter((Predicate<CharSequence>) text -> text.length() != 0).subscribe(text -> {
      validateDetailedAddress(text.toString());
    });
    RxTextView.textChanges(mPhoneNumberET).filter((Predicate<CharSequence>) text -> text.length() != 0).subscribe(text -> {
      // Any non-digit drops the last character and moves the cursor to the end, so typing 138a
      // leaves 138; the setText fires this watcher again with the shorter text.
      if (!text.toString().matches("[0-9]+")) {
        if (text.length() > 0) {
          mPhoneNumberET.setText(text.subSequence(0, text.length() - 1));
          mPhoneNumberET.setSelection(mPhoneNumberET.getText().toString().length());
        }
        showTextToast("请输入11位有效的电话号码");
      }
    });
  }

  @OnClick(R.id.tvRegion) void selectRegion() {
    ChooseAddressDialogFragment fragment = ChooseAddressDialogFragment.newInstance(true);
    fragment.setListener(regionListener);
    fragment.show(getSupportFragmentManager(), "");
  }

  private ChooseAddressDialogFragment.AddressListener regionListener =
      new ChooseAddressDialogFragment.AddressListener() {
        @Override public void onAddressChosen(String province, String city, String area) {

          // Qualified names are needed because the parameters shadow the activity's fields.
          NewShippingAddressActivity.this.province = province;
          NewShippingAddressActivity.this.city = city;
          NewShippingAddressActivity.this.area = area;

          mRegionTV.setText(province + city + area);
        }
      };

  /**
   * The number must be exactly 11 ASCII digits, so a 10-digit number fails and shows a toast.
   */
  private boolean isPhoneValid(String phone) {
    if (TextUtils.isEmpty(phone)) {
      showTextToast("手机号不能为空");
    } else if (!phone.matches("[0-9]{11}")) {
      showTextToast("请输入11位有效手机号码");
    } else {
      return true;
    }
    return false;
  }

  private boolean validateName(String name) {
    boolean nameValid = true;
    if (TextUtils.isEmpty(name)) {
      nameValid = false;
      showTextToast("收货用户名称不能为空");
    } else {
      int nameLength = name.length();
      int i = 0;
      int length = 0;
      Character character;
      while (i < nameLength) {
        character = name.charAt(i);
        // A character in this CJK range counts 2 and a Latin letter counts 1, so the limit of 14
        // allows 7 CJK characters or 14 letters; 8 CJK characters give 16 and fail.
        if (character.toString().matches("[\\u4e00-\\u9fa5]")) {
          length += 2;
        } else if (character.toString().matches("[A-Za-z]")) {
          length += 1;
        } else {
          // Any other character, such as a digit or a space, marks the name invalid, but the loop
          // keeps counting.
          showTextToast("收货用户只可输入中文与英文");
          nameValid = false;
        }
        i++;
      }
      if (length > 14) {
        nameValid = false;
        showTextToast("收货用户上限7个汉字或14个字母");
      }
      if (!nameValid) {
        // An invalid name loses its last character, and the setText makes the name watcher recheck
        // the shorter text.
        mNameET.setText(name.substring(0, name.length() - 1));
        mNameET.setSelection(mNameET.getText().toString().length());
      }
    }
    return nameValid;
  }

  private boolean validateDetailedAddress(String detailedAddress) {
    boolean detailedAddressValid = true;
    if (TextUtils.isEmpty(detailedAddress)) {
      detailedAddressValid = false;
      showTextToast("详细地址不能为空");
    } else {
      int detailedAddressLength = detailedAddress.length();
      int i = 0;
      int length = 0;
      Character character;
      while (i < detailedAddressLength) {
        character = detailedAddress.charAt(i);
        // Uses the same weighting as the name check, but digits also count 1; the limit of 80
        // allows 40 CJK characters or 80 letters and digits.
        if (character.toString().matches("[\\u4e00-\\u9fa5]")) {
          length += 2;
        } else if (character.toString().matches("[A-Za-z0-9]")) {
          length += 1;
        } else {
          showTextToast("详细地址只可输入中文，英文和数字");
          detailedAddressValid = false;
        }
        i++;
      }
      if (length > 80) {
        detailedAddressValid = false;
        showTextToast("详细地址上限40个汉字或80个字母或数字");
      }
      if (!detailedAddressValid) {
        mDetailedAddressET.setText(detailedAddress.substring(0, detailedAddress.length() - 1));
        mDetailedAddressET.setSelection(mDetailedAddressET.getText().toString().length());
      }
      // Only an empty address blocks saving; other problems just trim the field.
      return true;
    }
    return detailedAddressValid;
  }

  @OnClick(R.id.btnSave) void saveShippingAddress() {
    String name = mNameET.getText().toString().trim();
    String phoneNumber = mPhoneNumberET.getText().toString().trim();
    String region = mRegionTV.getText().toString();
    String detailedAddress = mDetailedAddressET.getText().toString().trim();

    // The checks run in form order and stop at the first failure, so later fields are not checked.
    if (!validateName(name)) return;
    if (!isPhoneValid(phoneNumber)) return;
    if (TextUtils.isEmpty(region)) {
      showTextToast("请选择所在地区");
      return;
    }
    if (!validateDetailedAddress(detailedAddress)) return;

    // Shown only after every check passes; both request paths dismiss it when they end, on success
    // or on error.
    progressDialog.show();

    // Editing changes the passed-in object in place and returns that same object; isDefault keeps
    // its old value.
    if (editMode && address != null) {

      address.name = name;
      address.phoneNumber = phoneNumber;
      address.province = province;
      address.city = city;
      address.area = area;
      address.detailedAddress = detailedAddress;

      // Updates by the stored addressId; bindToLifecycle stops the result from arriving after the
      // screen has gone away.
      RetrofitManager.getInstance()
          .getUserApi()
          .updateAddress(address.addressId, address)
          .compose(bindToLifecycle())
          .observeOn(AndroidSchedulers.mainThread())
          .doAfterTerminate(() -> { progressDialog.dismiss(); })
          .subscribe((Response response) -> {
            if (response.requestSuccess()) {
              Intent data = new Intent();
              data.putExtra("extra_selected_address", Parcels.wrap(address));
              setResult(Activity.RESULT_OK, data);
              finish();
            } else {
              showTextToast(response.message);
            }
          }, (Throwable e) -> {
            showToast(R.string.error_message_network);
            ThrowableExtension.printStackTrace(e);
          });
    } else {

      // This local object shadows the address field, which this path leaves untouched.
      ShippingAddress address = new ShippingAddress();
      address.name = name;
      address.phoneNumber = phoneNumber;
      address.province = province;
      address.city = city;
      address.area = area;
      address.detailedAddress = detailedAddress;
      address.isDefault = mDefaultCB.isChecked();

      // Adds the address under the session's user id; on success the result carries response.data
      // rather than the local object.
      RetrofitManager.getInstance()
          .getUserApi()
          .addAddress(UserSession.getInstance().getUserId(), address)
          .compose(bindToLifecycle())
          .observeOn(AndroidSchedulers.mainThread())
          .doAfterTerminate(() -> { progressDialog.dismiss(); })
          .subscribe((Response response) -> {
            if (response.requestSuccess()) {
              Intent data = new Intent();
              data.putExtra("extra_selected_address", Parcels.wrap(response.data));
              setResult(Activity.RESULT_OK, data);
              finish();
            } else {
              showTextToast(response.message);
            }
          }, (Throwable e) -> {
            showToast(R.string.error_message_network);
            ThrowableExtension.printStackTrace(e);
          });
    }
  }
}
