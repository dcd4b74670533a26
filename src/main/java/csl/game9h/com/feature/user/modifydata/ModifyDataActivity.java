/*
 * Profile editing screen: it fills the form from UserSession and lets the user edit nickname,
 * gender, birthday, city and avatar. Pressing the save option sends the result through
 * ModifyDataPresenter. A new avatar comes back through two activity results: first a camera
 * capture (behind the camera permission) or an album pick, then a square crop. The crop's output
 * file is kept in avatarFile and uploaded only at save time. Gender, birthday and city return from
 * choose dialogs through onChooseResult, and the phone row's target depends on whether a number
 * was found on resume.
 */
package csl.game9h.com.feature.user.modifydata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.orhanobut.logger.Logger;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.photography.postphoto.SelectPhotoDialog;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.PasswordActivity;
import csl.game9h.com.ui.activity.user.RegisterActivity;
import csl.game9h.com.ui.activity.user.ShippingAddressesActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.BaseChooseDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseAddressDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseBirthdayDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseGenderDialogFragment;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.FileUriUtils;
import csl.game9h.com.utils.TextLengthUtils;
import csl.game9h.com.utils.image.CircleTransformation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ModifyDataActivity extends SlidingMenuActivity implements ModifyDataView,
        BaseChooseDialogFragment.ChooseListener {

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.etNickname)
    EditText etNickName;
    @Bind(R.id.tvNickNameTip)
    TextView tvNickNameTip;
    @Bind(R.id.tvGender)
    TextView tvGender;
    @Bind(R.id.tvBirthday)
    TextView tvBirthday;
    @Bind(R.id.tvCity)
    TextView tvCity;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    /**
     * Target file of the camera capture; kept across recreation through onSaveInstanceState so the
     * capture result can still be cropped.
     */
    private Uri photoUri;
    private ModifyDataPresenter presenter;
    /**
     * Cropped avatar waiting to be uploaded; it stays null until a crop succeeds, and while it is
     * null the save skips the upload.
     */
    private File avatarFile;
    /**
     * Province and city are kept apart from tvCity's text, which shows them joined by '-'.
     */
    private String province;
    private String city;
    /**
     * Set in onResume once the session has a phone; it selects which screen bindPhone opens.
     */
    private boolean phoneBound;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyDataActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modify_data;
    }

    @Override
    protected String getTitleText() {
        return "修改资料";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The save option's handler ignores the pair it receives and just calls saveUserData.
        addTextOption("保存", pair -> saveUserData());

        presenter = new ModifyDataPresenter(this);
        // Restoring photoUri lets onActivityResult crop a capture whose result arrives after this
        // activity was recreated.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // The current avatar URL loads with the default avatar as both placeholder and error
        // image, then goes through CircleTransformation with #E6E6E6 and 1 dp converted to pixels.
        Picasso.with(this).load(UserSession.getInstance().getAvatar())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .centerCrop()
                .fit()
                .transform(new CircleTransformation(Color.parseColor("#E6E6E6"), DensityUtils.dpToPx(this, 1.0F)))
                .into(ivAvatar);
        tvGender.setText(UserSession.getInstance().getGender());
        tvBirthday.setText(UserSession.getInstance().getBirth());

        city = UserSession.getInstance().getCity();
        province = UserSession.getInstance().getProvince();
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            tvCity.setText(province + "-" + city);
        }
        String nickName = UserSession.getInstance().getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            etNickName.setText(nickName);
        }

        // A nickname that cannot be changed is made non-focusable and its tip is hidden. No
        // watcher is added, so the checks below never run.
        if (!UserSession.getInstance().canModifyNickName()) {
            etNickName.setFocusable(false);
            tvNickNameTip.setVisibility(View.GONE);
        } else {
            etNickName.setSelection(etNickName.getText().length());
            etNickName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editable = s.toString();
                    String str;
                    int length = editable.length();
                    // Each character must be an ASCII letter, a digit or an ideograph in the 一-龥
                    // range. The first rejected character is cut. setText
                    // runs this watcher again, so the rest is re-checked.
                    for (int i = 0; i < length; i++) {
                        str = Character.valueOf(editable.charAt(i)).toString();
                        // For example, typing "ab!c" fails at i = 2 and the text becomes "abc".
                        // The nested pass accepts it, and the cursor goes to min(2, 3) = 2.
                        if (!str.matches("[a-zA-Z0-9一-龥]")) {
                            showTextToast("只允许输入数字、字母和汉字");
                            etNickName.setText(editable.substring(0, i) + editable.substring(i + 1));
                            // The nested pass may cut the text further, below i.
                            etNickName.setSelection(Math.min(i, etNickName.getText().length()));
                            // Returning here skips the length check for this pass, because the
                            // nested pass started by setText has already run it on the shortened
                            // text.
                            return;
                        }
                    }
                    // Length is measured by TextLengthUtils.getCharLength, not String.length. Only
                    // the last character is cut per pass, but setText reruns this watcher, so an
                    // over-long paste is trimmed one character at a time until it fits.
                    if (TextLengthUtils.getCharLength(editable) > 14) {
                        showTextToast("您输入的昵称过长");
                        etNickName.setText(editable.substring(0, editable.length() - 1));
                        etNickName.setSelection(etNickName.getText().length());
                    }
                }
            });
        }
    }

    private void saveUserData() {
        User user = new User();
        user.account = UserSession.getInstance().getAccount();
        user.userId = UserSession.getInstance().getUserId();
        // An empty nickname stops the save with a toast, and nothing is sent.
        if (!TextUtils.isEmpty(etNickName.getText())) {
            user.nickName = etNickName.getText().toString();
            // The session avatar is sent as is; when avatarFile is set, the presenter replaces it
            // with the uploaded image's key.
            user.avatar = UserSession.getInstance().getAvatar();
            // Gender and birthday are read back from their text views, which hold either the
            // session value or a dialog choice.
            user.gender = tvGender.getText().toString();
            // An empty province or city falls back to the session value.
            user.province = TextUtils.isEmpty(province) ?
                    UserSession.getInstance().getProvince() : province;
            user.city = TextUtils.isEmpty(city) ?
                    UserSession.getInstance().getCity() : city;
            user.phone = UserSession.getInstance().getPhone();
            user.birth = tvBirthday.getText().toString();
            presenter.saveUser(user, avatarFile);
        } else {
            showTextToast("昵称不能为空");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check phone bound
        String phone = UserSession.getInstance().getPhone();
        // This runs on every resume, so a phone bound on another screen shows on return.
        // phoneBound is never reset to false here.
        if (!TextUtils.isEmpty(phone)) {
            phoneBound = true;
            tvPhoneNumber.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @OnClick(R.id.ivAvatar)
    void modifyAvatar() {
        // The dialog's choice starts one of two image sources; cancelling does nothing.
        SelectPhotoDialog dialog = SelectPhotoDialog.newInstance();
        dialog.setPhotoSourceListener(new SelectPhotoDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                // The camera goes through the permission helper, which calls takePhoto either
                // directly or after the grant result.
                CameraPermissionHelper.requestCameraPermission(ModifyDataActivity.this);
            }

            @Override
            public void onAlbumSelected() {
                // The album pick comes back with Crop.REQUEST_PICK in onActivityResult.
                Crop.pickImage(ModifyDataActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "selectPhoto");
    }

    public void takePhoto() {
        // The photo file would go in the app's external storage, so without it no capture is
        // started.
        if (!FileUriUtils.isExternalStorageAvailable()) {
            showTextToast("无外部存储，无法存储图片");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE, and that case is
        // reported as no camera.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // photoUri is set only when a capture actually starts and is sent as EXTRA_OUTPUT, so
            // the camera writes the image there. The result is matched by request code 1002.
            photoUri = createPhotoUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1002);
        } else {
            showTextToast("无摄像头");
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    private Uri createPhotoUri() {
        // The file is named JPEG_ plus a yyyyMMdd_HHmmss timestamp in the app's external Pictures
        // directory, so two captures in the same second reuse one name.
        String filename = String.format("JPEG_%s.jpg", createTimestamp());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = new File(storageDir, filename);
        return FileUriUtils.getUri(this, photoFile);
    }

    private String createTimestamp() {
        // Formats the current local time in the device locale; crop output names use it too.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return formatter.format(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: camera capture
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Null when no capture was started from this screen.
            if (photoUri != null) {
                startCrop(photoUri);
            }
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The picked image's Uri comes from the result intent's data.
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The crop result is handled for any resultCode, so cancel and error both reach
            // onCropResult.
            onCropResult(resultCode, data);
        }
    }

    private void startCrop(Uri source) {
        // Crop output goes to the app cache as cropped_ plus the timestamp, with no extension.
        // asSquare fixes a 1:1 crop, and the result returns as Crop.REQUEST_CROP.
        String fileName = String.format("cropped_%s", createTimestamp());
        File file = new File(getCacheDir(), fileName);
        Uri destination = Uri.fromFile(file);
        Crop.of(source, destination).asSquare().start(this);
    }

    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            final Uri resultUri = Crop.getOutput(data);
            // The file path comes from the output Uri. The new image only replaces the preview
            // here and is uploaded when the user saves.
            avatarFile = new File(resultUri.getPath());
            Picasso.with(this)
                    .load(avatarFile)
                    .centerCrop()
                    .fit()
                    .into(ivAvatar);
        } else if (resultCode == Crop.RESULT_ERROR) {
            showTextToast("图片处理失败");
        }
    }

    @OnClick(R.id.rlGender)
    void chooseGender() {
        ChooseGenderDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseGender");
    }

    @OnClick(R.id.rlBirthday)
    void chooseBirthday() {
        ChooseBirthdayDialogFragment.newInstance().show(getSupportFragmentManager(), "chooseBirthday");
    }

    @OnClick(R.id.rlCity)
    void chooseCity() {
        ChooseAddressDialogFragment.newInstance(false).show(getSupportFragmentManager(), "chooseAddress");
    }

    @OnClick(R.id.rlAddress)
    void goMyAddress() {
        ShippingAddressesActivity.start(this);
    }

    @OnClick(R.id.rlPhone)
    void bindPhone() {
        // Users with a bound phone go to PasswordActivity, others to RegisterActivity, each with a
        // fixed int argument.
        if (phoneBound) {
            PasswordActivity.launch(this, 3);
        } else {
            RegisterActivity.launch(this, 2);
        }
    }

    @Override
    public void onChooseResult(BaseChooseDialogFragment.ChooseType type, String result) {
        switch (type) {
            case GENDER:
                tvGender.setText(result);
                break;
            case BIRTHDAY:
                tvBirthday.setText(result);
                break;
            case ADDRESS:
                tvCity.setText(result);
                try {
                    // The result is expected as province-city, matching how onCreate shows it.
                    // Text without '-' makes address[1] throw; the catch logs it after province
                    // has already taken the whole text, and city keeps its old value.
                    String[] address = result.split("-");
                    province = address[0];
                    city = address[1];
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag goes straight to showProgressDialog. The presenters call this with false before
        // each request and close the dialog with hideLoading.
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onSaveSuccess() {
        showToast(R.string.success_message_modify);
        finish();
    }

    @Override
    public void showError(String message) {
        // A null or empty message, as the presenter sends when a plain update throws, falls back
        // to the generic string resource.
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.error_message_modify);
        } else {
            showTextToast(message);
        }
    }
}
