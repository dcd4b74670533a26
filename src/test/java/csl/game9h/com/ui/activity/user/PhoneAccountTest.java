/*
 * Tests the phone-based account flows: logging in by phone and password or through a third-party
 * SSO, registering, resetting a forgotten password, binding a phone to an account without one and
 * changing a bound phone. Most flows pass through RegisterActivity, where an SMS code is requested
 * and checked, and then PasswordActivity, which RegisterActivity starts for a result;
 * sendAndCheckCode covers the code part and returns that intent so the test builds the password
 * screen itself. Outcomes are checked through the toast, the UserSession singleton and a new
 * loginByPhone with the new credentials. smsCode reads the code straight from the server store.
 */
package csl.game9h.com.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cymevio.csl.R;
import com.google.gson.JsonObject;
import com.liulishuo.share.SsoLoginManager;

import csl.game9h.com.Touch;
import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;
import csl.game9h.com.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in by phone or a third party, register, reset the password, bind and change the phone. */
public class PhoneAccountTest extends UserTestBase {

    @Test
    public void phoneLoginFromTheLoginScreenSignsTheUserIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etAccount, "13800138000");
        type(login, R.id.etPassword, "csl2018");
        click(login, R.id.btnLogin);

        // Login completes asynchronously; the screen finishing marks success, and only after that
        // is the session checked.
        idleUntil(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("申花老球迷", UserSession.getInstance().getNickName());
    }

    @Test
    public void loginShowsTheEmptyFieldAndTheWrongPasswordMessages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty the screen refuses before any request, so the toast is there
        // without waiting.
        click(login, R.id.btnLogin);
        assertEquals("用户名/密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etAccount, "13800138000");
        type(login, R.id.etPassword, "wrong1");
        click(login, R.id.btnLogin);
        idleUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void qqLoginOpensAnAccountOnceAndCancelStaysLoggedOut() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Nothing is queued in SsoLoginManager yet, so this attempt does not log in and the
        // session stays empty.
        click(login, R.id.qqLogin);
        assertFalse(UserSession.getInstance().isLoggedIn());

        // Queues a successful SSO result for the next attempt: access token, open id and expiry in
        // seconds; the open id then shows up in the nickname of the account that is opened.
        SsoLoginManager.setNextSuccess("qq-access", "qq-open-1", 7200, null);
        click(login, R.id.qqLogin);
        idleUntil(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("球迷qq-open-1", UserSession.getInstance().getNickName());
    }

    @Test
    public void registerWithSmsCodeAndPasswordCreatesAndSignsInTheAccount() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btnRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        // A seven-digit number fails the local check, and the toast is read at once with no wait.
        type(register, R.id.etPhoneNumber, "1370013");
        Touch.tap(register, register.findViewById(R.id.btnRequestVerifyCode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        Intent toPassword = sendAndCheckCode(register, "13700137000");
        // PasswordActivity is built from the intent RegisterActivity started for a result, so it
        // gets whatever extras the register screen put on it.
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        type(password, R.id.etPassword, "fan2018");
        type(password, R.id.etConfirmPassword, "fan2018");
        click(password, R.id.btnSubmit);

        idleUntil(password::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13700137000", UserSession.getInstance().getPhone());
        // A fresh phone login with the new number and password must succeed on the server, not
        // just in the local session.
        assertTrue(loginByPhone("13700137000", "fan2018").requestSuccess());
    }

    @Test
    public void registeringATakenPhoneOrAMismatchedPasswordIsRefused() {
        // Built directly with operation type 0, the value this test uses for registration; a
        // number that is already taken is refused when a code is requested.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("extra_oper_type", 0)).setup().get();
        type(register, R.id.etPhoneNumber, "13800138000");
        click(register, R.id.btnRequestVerifyCode);
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("extra_oper_type", 0)).setup().get();
        type(password, R.id.etPassword, "fan2018");
        type(password, R.id.etConfirmPassword, "fan2019");
        click(password, R.id.btnSubmit);
        assertEquals("密码不一致，请核对！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btnFindPassword);
        // The same RegisterActivity serves the reset flow when opened from the find-password
        // button.
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.etPhoneNumber, "13600136000");
        // For a reset the rule is the reverse of registration: an unregistered number is refused.
        click(register, R.id.btnRequestVerifyCode);
        idleUntil(() -> "手机未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机未注册", ShadowToast.getTextOfLatestToast());

        Intent toPassword = sendAndCheckCode(register, "13900139000");
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        type(password, R.id.etPassword, "newpass1");
        type(password, R.id.etConfirmPassword, "newpass1");
        click(password, R.id.btnSubmit);

        idleUntil(password::isFinishing);
        assertEquals("重置成功，请您使用新密码登录！", ShadowToast.getTextOfLatestToast());
        // The old password must now fail and the new one succeed, which shows the reset replaced
        // the stored password.
        assertFalse(loginByPhone("13900139000", "guoan1992").requestSuccess());
        assertTrue(loginByPhone("13900139000", "newpass1").requestSuccess());
    }

    @Test
    public void anAccountWithoutPhoneBindsOneFromTheProfile() {
        // Queued before the activity starts so the WeChat click picks it up; the account it opens
        // has no phone, and its phone row then leads to RegisterActivity, unlike the bound account
        // in the next test, whose row leads to PasswordActivity.
        SsoLoginManager.setNextSuccess("wx-access", "wx-open-1", 7200, null);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.wechatLogin);
        idleUntil(login::isFinishing);

        ModifyDataActivity profile = Robolectric.setupActivity(ModifyDataActivity.class);
        click(profile, R.id.rlPhone);
        RegisterActivity register = next(profile, RegisterActivity.class);
        Intent toPassword = sendAndCheckCode(register, "13500135000");
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        type(password, R.id.etPassword, "bind2018");
        type(password, R.id.etConfirmPassword, "bind2018");
        click(password, R.id.btnSubmit);

        idleUntil(password::isFinishing);
        assertEquals("13500135000", UserSession.getInstance().getPhone());
        assertTrue(loginByPhone("13500135000", "bind2018").requestSuccess());
    }

    @Test
    public void theBoundPhoneIsChangedAfterThePasswordIsConfirmed() {
        loginByPhone("13800138000", "csl2018");
        ModifyDataActivity profile = Robolectric.setupActivity(ModifyDataActivity.class);
        click(profile, R.id.rlPhone);
        // With a bound phone, the phone row asks for the current password first, and
        // PasswordActivity then starts RegisterActivity for a result.
        PasswordActivity password = next(profile, PasswordActivity.class);
        type(password, R.id.etPassword, "csl2018");
        click(password, R.id.btnSubmit);
        Intent toRebind = startedForResult(password, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRebind).setup().get();
        type(register, R.id.etPhoneNumber, "13400134000");
        click(register, R.id.btnRequestVerifyCode);
        // Here the real code is read from the store and typed once, without the wrong-code round
        // that sendAndCheckCode adds.
        idleUntil(() -> smsCode("13400134000") != null);
        type(register, R.id.etVerifyCode, smsCode("13400134000"));
        click(register, R.id.btnNextStep);

        idleUntil(register::isFinishing);
        assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13400134000", UserSession.getInstance().getPhone());
        // The old password still logs in with the new number, so changing the phone kept the
        // password.
        assertTrue(loginByPhone("13400134000", "csl2018").requestSuccess());
    }

    /** Asks for an SMS code for the phone, types the code the server sent and goes on to PasswordActivity. */
    private Intent sendAndCheckCode(RegisterActivity register, String phone) {
        type(register, R.id.etPhoneNumber, phone);
        click(register, R.id.btnRequestVerifyCode);
        // Waits for both the code in the store and the success toast, because the request
        // completes asynchronously.
        idleUntil(() -> smsCode(phone) != null && "短信下发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("短信下发成功", ShadowToast.getTextOfLatestToast());

        // Types a code that is sure to be wrong: 000000 unless that is the real one, then 111111,
        // so the wrong-code message is checked before the right code goes in.
        type(register, R.id.etVerifyCode, "000000".equals(smsCode(phone)) ? "111111" : "000000");
        click(register, R.id.btnNextStep);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.etVerifyCode, smsCode(phone));
        click(register, R.id.btnNextStep);
        // Returns the started intent rather than an activity, so each caller builds
        // PasswordActivity from it itself.
        return startedForResult(register, PasswordActivity.class);
    }

    private String smsCode(String phone) {
        // The store keeps the sent codes in one JSON object keyed by phone number; a missing key
        // means no code has been sent yet, and the null lets idleUntil poll on it.
        JsonObject codes = server.get().store().object("smsCodes");
        return codes.has(phone) ? codes.get(phone).getAsString() : null;
    }

    /**
     * Sets the text directly, which runs the field's text watchers; it is package-private so other
     * tests in this package can use it.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
