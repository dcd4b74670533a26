/*
 * Lets a user choose a password, or confirm the current one, after a phone number has been
 * checked; operType picks one of four flows. submit validates the input, packs phone, code and
 * both passwords into a form map, and calls register, reset or bind, or does a login check for
 * type 3. Types 0 to 2 finish with RESULT_OK on success. Type 3 logs in with the session's phone
 * and hands off to RegisterActivity, and this screen finishes when that returns RESULT_OK. A
 * loader overlay on the window's decor view is shown for each request and hidden in both
 * callbacks.
 */
package csl.game9h.com.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.service.UserApi;
import csl.game9h.com.rest.entity.user.LoginInfo;
import csl.game9h.com.rest.req.PhoneLoginReq;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.KeyboardHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PasswordActivity extends SlidingMenuActivity {

    @Bind(R.id.etPassword) EditText passwordET;
    @Bind(R.id.etConfirmPassword) EditText confirmPasswordET;
    @Bind(R.id.btnSubmit) Button submitBtn;

    private String phoneNumber, verifyCode;
    private UserApi apiService;
    private View loadingView;
    /**
     * Assigned only in getTitleText: 0 register, 1 reset, 2 bind phone, 3 change binding. Any
     * other value gives an empty title and makes submit do nothing after validation.
     */
    private int operType = 0;

    /**
     * Passes only the operation type and no phone or code extras, so onCreate reads those as null;
     * the type 3 flow does not use them.
     */
    public static void launch(Context context, int operType) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("extra_oper_type", operType);
        context.startActivity(intent);
    }

    @Override protected String getTitleText() {

        operType = getIntent().getIntExtra("extra_oper_type", 0);

        String title = "";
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

    @Override protected int getContentLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override protected boolean isMenuEnabled() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        verifyCode = getIntent().getStringExtra("extra_verify_code");
        phoneNumber = getIntent().getStringExtra("extra_phone_number");

        // operType is assigned only in getTitleText, so this check sees the intent's value only if
        // that method has already run; otherwise it is still 0. Type 3 asks for the current
        // password once, so the confirm field is hidden.
        if (operType == 3) {
            submitBtn.setText("下一步");
            passwordET.setHint("请输入密码");
            confirmPasswordET.setVisibility(View.GONE);
        }

        apiService = RetrofitManager.getInstance().getUserApi();
        // The loader sits on the decor view above all content, with whatever visibility
        // layout_loader declares until showLoading or hideLoading runs.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loader, decorView, false);
        decorView.addView(loadingView);
    }

    @OnClick(R.id.btnSubmit) void submit() {

        String password = passwordET.getText().toString();
        String rePassword = confirmPasswordET.getText().toString();

        // Type 3 hides the confirm field, so its empty text must not be compared with the
        // password.
        if (!TextUtils.equals(password, rePassword) && operType != 3) {
            showTextToast("密码不一致，请核对！");
            return;
        }

        // Pattern.matches needs the whole string to match, so this means 6 to 16 ASCII letters or
        // digits: "abc123" passes, while "abc12" (five characters) and "abc_123" fail.
        if (!Pattern.matches("^[0-9a-zA-Z]{6,16}", password)) {
            showTextToast("密码必须为6-16位字母或数字！");
            return;
        }

        KeyboardHelper.hideKeyboard(passwordET);

        Map<String, String> fields = new HashMap<>();
        fields.put("phone", phoneNumber);
        fields.put("code", verifyCode);
        fields.put("password", password);
        // Types 0 to 2 send this same map; type 3 builds its own login request instead.
        fields.put("rePassword", rePassword);

        switch (operType) {
            case 0:
                // register new account
                registerAccount(fields);
                break;
            case 1:
                // reset password
                resetPassword(fields);
                break;
            case 2:
                // bind phone
                bindPhone(fields);
                break;
            case 3:
                loginWithPhone(password, rePassword);
                break;
        }
    }

    private void loginWithPhone(String password, String rePassword) {

        showLoading();

        // The phone comes from the session, not the intent, because this flow checks the logged-in
        // user's current password.
        PhoneLoginReq loginReq = new PhoneLoginReq(UserSession.getInstance().getPhone(), password);

        String deviceToken = PushManager.getInstance().getToken();
        apiService.login(deviceToken, loginReq).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess() && response.data != null) {

                        // Logging out first, then recording the returned user, level, role and
                        // token, replaces the session with the result of this login.
                        UserSession.getInstance().logout();
                        UserSession.getInstance().onLoginSuccess(response.data.user,
                                response.data.userLevel,
                                response.data.userRole,
                                response.data.token);

                        // In type 3, RegisterActivity collects the new phone and code and sends
                        // these passwords with the rebind. Its RESULT_OK makes onActivityResult
                        // here finish this screen as well.
                        Intent intent = new Intent(this, RegisterActivity.class);
                        intent.putExtra("extra_oper_type", 3);
                        intent.putExtra("extra_password", password);
                        intent.putExtra("extra_re_password", rePassword);
                        startActivityForResult(intent, 0);
                    } else {
                        // Any non-success response is reported as a wrong password; the server's
                        // message is not shown.
                        showTextToast("密码错误");
                    }
                }, e -> {
                    hideLoading();
                    showToast(R.string.error_message_network);
                });
    }

    private void bindPhone(Map<String, String> fields) {

        showLoading();
        apiService.bindPhone(UserSession.getInstance().getUserId(), fields)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess()) {
                        showTextToast("成功绑定手机号！");
                        // The session phone changes only after the server confirms, using the
                        // number passed in from the verification screen.
                        UserSession.getInstance().setPhone(phoneNumber);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    hideLoading();
                    showToast(R.string.error_message_network);
                });
    }

    private void resetPassword(Map<String, String> fields) {
        showLoading();
        apiService.resetPassword(fields)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess()) {
                        showTextToast("重置成功，请您使用新密码登录！");
                        // RESULT_OK makes the RegisterActivity that started this screen finish
                        // too.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    hideLoading();
                    showToast(R.string.error_message_network);
                });
    }

    private void registerAccount(Map<String, String> fields) {

        showLoading();
        apiService.register(fields).compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess() && response.data != null) {

                        // A successful registration logs the user in directly from the returned
                        // login info.
                        LoginInfo info = response.data;
                        UserSession.getInstance()
                                .onLoginSuccess(info.user, info.userLevel, info.userRole, info.token);

                        showTextToast("注册成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    hideLoading();
                    showToast(R.string.error_message_network);
                });
    }

    /**
     * Any OK result, such as RegisterActivity completing a type 3 rebind, closes this screen;
     * other results leave it open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override public void onBackPressed() {
        // Marks the result as cancelled, so the caller's onActivityResult does not finish.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Keeping the screen on stops it sleeping while a request is pending; hideLoading undoes both
     * settings.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setKeepScreenOn(true);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.setKeepScreenOn(false);
    }
}
