/*
 * Login screen that signs a user in with account and password or through an SSO channel, and hands
 * a successful result to UserSession. Password login goes from phoneLogin straight to the user
 * API. SSO login goes from login(View) through SsoLoginManager to thirdPartyListener and then to
 * submitThirdPartyLogin. Both paths show the loader while waiting, pass successful data to
 * handleLoginInfo, and report the outcome through reportLoginEvent, which reads the shared
 * loginType field to name the method. Register and find-password open RegisterActivity and close
 * this screen.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.liulishuo.share.SsoLoginManager;
import com.cymevio.csl.R;
import com.cymevio.push.PushManager;

import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.LoginInfo;
import csl.game9h.com.rest.req.PhoneLoginReq;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.KeyboardHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.etAccount)
    EditText accountET;
    @Bind(R.id.etPassword)
    EditText passwordET;
    @Bind(R.id.llLogin)
    LinearLayout root;

    /**
     * Overlay shown while a request is in flight; it also keeps the screen on until it is hidden.
     */
    private View loader;
    /**
     * Set by login(View) and cleared by phoneLogin(). It is null for account/password login,
     * which reportLoginEvent reports as "phone".
     */
    private String loginType;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_third;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields before the listeners below dereference passwordET and root.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loader = findViewById(R.id.rlLoader);
        // Pressing Done in the password field submits the same login as the login button;
        // returning true consumes that action, and every other action falls through to default
        // handling.
        passwordET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardHelper.hideKeyboard(passwordET);
                phoneLogin();
                return true;
            }

            return false;
        });

        // hide keyboard on touch event
        root.setOnTouchListener((v, event) -> {
            if (passwordET.hasFocus()) {
                KeyboardHelper.hideKeyboard(passwordET);
            } else if (accountET.hasFocus()) {
                KeyboardHelper.hideKeyboard(accountET);

            }
            // Returning false leaves the touch unconsumed, so root's own touch handling still runs
            // after the keyboard is hidden.
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the pending login callback in UserSession and recycles SsoLoginManager before the
        // base class tears the activity down.
        UserSession.getInstance().clearLoginCallback();
        SsoLoginManager.recycle();

        super.onDestroy();
    }

    @OnClick(R.id.btnClose)
    void close() {
        finish();
    }

    @OnClick(R.id.btnLogin)
    void phoneLogin() {
        // Both fields are read as typed, without trimming, so a value of only spaces passes the
        // empty check.
        String username = accountET.getText().toString();
        String password = passwordET.getText().toString();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showTextToast("用户名/密码不能为空");
            return;
        }

        // Reached only after validation, so an empty-field attempt neither shows the loader nor
        // reports an event.
        loginType = null;
        showLoader();

        PhoneLoginReq request = new PhoneLoginReq(username, password);
        String pushToken = PushManager.getInstance().getToken();
        // bindToLifecycle ties the request to the activity's lifecycle, and observeOn moves both
        // callbacks to the main thread, where they change the loader and show toasts. Either
        // outcome hides the loader and reports exactly one login event; a response whose
        // requestSuccess is false shows the server's message instead.
        RetrofitManager.getInstance().getUserApi().login(pushToken, request)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoader();
                    if (response.requestSuccess()) {
                        handleLoginInfo(response.data);
                    } else {
                        showTextToast(response.message);
                    }
                    reportLoginEvent(response.requestSuccess());
                }, e -> {
                    hideLoader();
                    showToast(R.string.error_message_network);
                    reportLoginEvent(false);
                });
    }

    @SuppressWarnings("unused")
    public void login(View view) {
        // The loader stays visible until thirdPartyListener or the follow-up server request hides
        // it.
        showLoader();

        // Maps the tapped view to the channel key that SsoLoginManager receives and that
        // toChannelName later turns into the id parameter name; for example wechatLogin sets
        // "WEIXIN", which later becomes the key weixinId.
        switch (view.getId()) {
            case R.id.weiboLogin:
                loginType = "WEIBO";
                break;
            case R.id.wechatLogin:
                loginType = "WEIXIN";
                break;
            case R.id.qqLogin:
                loginType = "QQ";
                break;
        }
        SsoLoginManager.login(this, loginType, thirdPartyListener);
    }

    /**
     * Callbacks from SsoLoginManager for the channel chosen in login(View). Success exchanges the
     * SSO credentials for a server session; error and cancel end the attempt, hide the loader and
     * report a failed login.
     */
    private SsoLoginManager.LoginListener thirdPartyListener = new SsoLoginManager.LoginListener() {
        @Override
        public void onSuccess(String accessToken, String openId, long expires, @Nullable String unionId) {
            super.onSuccess(accessToken, openId, expires, unionId);

            String pushToken = PushManager.getInstance().getToken();
            Map<String, String> params = new HashMap<>();
            // The key is the lower-case channel name plus "Id", for example "QQ" gives qqId; it
            // reads loginType, so that field must still hold the channel set in login(View).
            params.put(toChannelName(loginType) + "Id", openId);
            params.put("accessToken", accessToken);

            submitThirdPartyLogin(pushToken, params);
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            showTextToast(error);
            hideLoader();
            reportLoginEvent(false);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            hideLoader();
            reportLoginEvent(false);
        }
    };

    /**
     * Any other non-null value throws IllegalArgumentException, which reaches the caller in
     * onSuccess.
     */
    private String toChannelName(String type) {
        switch (type) {
            case "QQ":
                return "qq";
            case "WEIBO":
                return "weibo";
            case "WEIXIN":
                return "weixin";
            default:
                throw new IllegalArgumentException("Invalid type of login: " + type);
        }
    }

    private void submitThirdPartyLogin(String pushToken, Map<String, String> params) {
        showLoader();

        // Handled like the password request in phoneLogin, except that errors are also printed;
        // params carries the channel id and the access token built in onSuccess.
        RetrofitManager.getInstance().getUserApi().loginWithParams(pushToken, params)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoader();
                    if (response.requestSuccess()) {
                        handleLoginInfo(response.data);
                    } else {
                        showTextToast(response.message);
                    }
                    reportLoginEvent(response.requestSuccess());
                }, e -> {
                    e.printStackTrace();
                    hideLoader();
                    showToast(R.string.error_message_network);
                    reportLoginEvent(false);
                });
    }

    /**
     * A successful response can still carry no data or no user; that case shows a failure toast
     * and keeps the screen open.
     */
    private void handleLoginInfo(@Nullable LoginInfo info) {
        if (info == null || info.user == null) {
            showTextToast("登录失败，请稍后再试");
        } else {
            showTextToast("登录成功");

            // Closes the screen with no exit animation, then gives UserSession the user, level,
            // role and token.
            finish();
            overridePendingTransition(0, 0);
            UserSession.getInstance().onLoginSuccess(info.user,  info.userLevel,  info.userRole, info.token);
        }
    }

    private void reportLoginEvent(boolean success) {
        // The local variable shadows the field; it only replaces a null or empty channel with
        // "phone" for the event.
        String loginType = TextUtils.isEmpty(this.loginType) ? "phone" : this.loginType;
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(loginType)
                .putSuccess(success));
    }

    @OnClick(R.id.btnRegister)
    void register() {
        // register passes 0 and findPassword passes 1 to RegisterActivity.launch; either way this
        // screen finishes, so Back skips it.
        RegisterActivity.launch(this, 0);
        finish();
    }

    @OnClick(R.id.btnFindPassword)
    void findPassword() {
        RegisterActivity.launch(this, 1);
        finish();
    }

    private void showLoader() {
        // Keeping the screen on stops the display from sleeping while the loader is up.
        loader.setVisibility(View.VISIBLE);
        loader.setKeepScreenOn(true);
    }

    private void hideLoader() {
        // INVISIBLE rather than GONE keeps the loader's space in the layout.
        loader.setVisibility(View.INVISIBLE);
        loader.setKeepScreenOn(false);
    }

}
