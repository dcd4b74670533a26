/*
 * One screen sets, resets or confirms a password for four flows, chosen by the extra_oper_type
 * extra: register, reset password, bind phone and change the bound phone. The phone number and
 * verification code arrive as extras and are sent together with the password. submit checks the
 * input and then calls the API method that matches operType, each with its own callback. In the
 * change-phone flow it only checks the current password. Any RESULT_OK from a screen started from
 * here finishes this one, and Back reports RESULT_CANCELED.
 */
package csl.game9h.com.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FindPassWordActivity extends SlidingMenuActivity {

    /**
     * Arrives as extra_verify_code and is sent unchanged as the code parameter.
     */
    private String verifyCode;
    /**
     * <p>
     * 注册与密码相关操作共用一个Activity的操作类型<br>
     * 0-注册<br>
     * 1-重置密码<br>
     * 2-绑定手机<br>
     * 3-换新手机绑定</p>
     */
    private int operType = 0;
    /**
     * Sent as the phone parameter; it is null if the extra is absent.
     */
    String phoneNumber;

    @Bind(R.id.etPassword)
    EditText passwordET;
    @Bind(R.id.etConfirmPassword)
    EditText confirmPasswordET;
    @Bind(R.id.btnSubmit)
    Button submitBTN;

    ProgressDialog progressDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected String getToolbarTitle() {
        String title = "";
        // Values outside 0-3 leave the title empty; types 0 and 2 share the same title.
        switch (operType) {
            case 0:
                title = "设置密码";
                break;
            case 1:
                title = "重置密码";
                break;
            case 2:
                title = "设置密码";
                break;
            case 3:
                title = "更换绑定";
                break;
        }
        return title;
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so operType is already set if the base setup
        // asks for the toolbar title. The default type is 0, registration.
        operType = getIntent().getIntExtra("extra_oper_type",0);
        verifyCode = getIntent().getStringExtra("extra_verify_code");
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        super.onCreate(savedInstanceState);

        // The change-phone flow asks only for the current password, so the confirm field is hidden
        // and the button becomes a next step.
        if (operType == 3) {
            submitBTN.setText("下一步");
            passwordET.setHint("请输入密码");
            confirmPasswordET.setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        // Cannot be cancelled, so the user cannot dismiss it while a request is running.
        progressDialog.setCancelable(false);
    }

    @OnClick(R.id.btnSubmit)
    void submit() {
        String password = passwordET.getText().toString();
        String confirmPassword = confirmPasswordET.getText().toString();
        // The mismatch check is skipped in flow 3, where the confirm field is hidden. For example,
        // in flow 0 the pair abc123 and abc124 stops here, while in flow 3 the same pair goes on
        // to the pattern check.
        if (!TextUtils.equals(password, confirmPassword) && operType != 3) {
            Toast.makeText(this, "密码不一致，请核对！",Toast.LENGTH_SHORT).show();
        } else if (!Pattern.matches("^[0-9a-zA-Z]{6,16}", password)) {
            Toast.makeText(this, "密码必须为6-16位字母或数字！",Toast.LENGTH_SHORT).show();
        } else {
            // 隐藏软键盘
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        passwordET.getWindowToken(), 0);
            }
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("phone", phoneNumber);
            params.put("code", verifyCode);
            params.put("password", password);
            // rePassword is sent in every flow, even though flows 0-2 have already checked that it
            // equals password.
            params.put("rePassword", confirmPassword);

            if (operType == 0) {// 注册
                ApiClient.getInstance().getApiService().register(params, new RegisterCallback(this));
            } else if (operType == 1) {// 重置密码
                ApiClient.getInstance().getApiService().resetPassword(params, new ResetPasswordCallback(this));
            } else if (operType == 2){// 绑定手机、密码
                // Binding adds the signed-in user's id from the session to the shared params.
                ApiClient.getInstance().getApiService().bindPhone(UserSession.getInstance().getUserId(), params, new BindPhoneCallback(this));
            } else if (operType == 3

                    ) {// 换绑
                // Flow 3 sends only the user id and the password, not the phone or code. Both
                // typed values are handed to CheckPasswordCallback.
                Map<String, String> paramsT = new HashMap<>();
                paramsT.put("userId", UserSession.getInstance().getUserId());
                paramsT.put("password", password);
                ApiClient.getInstance().getApiService().checkPassword(paramsT, new CheckPasswordCallback(this, password, confirmPassword));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any OK result, whatever the requestCode, so a successful next screen closes
        // this one as well.
        if (resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller sees a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
