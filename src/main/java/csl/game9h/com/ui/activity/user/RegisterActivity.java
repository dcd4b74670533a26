/*
 * Verifies a phone number by SMS code for four flows chosen by operType: register, reset password,
 * bind a phone and change the bound phone. sendCode first checks the number with the server, with
 * the answer inverted for reset, and requests an SMS only if that check passes. It then starts a
 * 60 second resend countdown, which any edit to the number cancels. nextStepClicked either checks
 * the code and opens PasswordActivity with the phone and code, or for type 3 checks the code and
 * rebinds using passwords passed in by PasswordActivity. An OK result from PasswordActivity, or a
 * successful rebind, finishes this screen.
 */
package csl.game9h.com.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.service.UserApi;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.CryptoUtils;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends SlidingMenuActivity {

    @Bind(R.id.tvTip) TextView tipTV;
    @Bind(R.id.cbAgreement) CheckBox agreementCB;
    @Bind(R.id.tvAgreement) TextView agreementTV;
    @Bind(R.id.etPhoneNumber) EditText phoneNumberET;
    @Bind(R.id.etVerifyCode) EditText codeET;
    @Bind(R.id.btnRequestVerifyCode) Button sendCodeBtn;
    @Bind(R.id.btnNextStep) Button nextStepBtn;

    private UserApi apiService;
    private View loadingView;
    /**
     * Holds the running countdown so a phone edit can stop it; null when none is running.
     */
    private Disposable countdownDisposable;

    /**
     * Set only in getTitleText; 2 binds a phone and 3 changes the bound phone.
     */
    private int operType = 0;  // 0 register, 1 reset password

    public static void launch(Context context, int operType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("extra_oper_type", operType);
        context.startActivity(intent);
    }

    @Override protected String getTitleText() {
        operType = getIntent().getIntExtra("extra_oper_type", 0);

        String title = "";
        switch (operType) {
            case 0:
                title = "注册";
                break;
            case 1:
                title = "重置密码";
                break;
            case 2:
                title = "绑定手机";
                break;
            case 3:
                title = "手机号绑定";
                break;
        }
        return title;
    }

    @Override protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override protected boolean isMenuEnabled() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = RetrofitManager.getInstance().getUserApi();
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loader, decorView, false);
        // Returning true consumes touches, so the form underneath cannot be used while the loader
        // is visible.
        loadingView.setOnTouchListener((v, event) -> true); // consume touch event
        decorView.addView(loadingView);

        // OR-ing keeps the button's existing paint flags and only adds underlining.
        sendCodeBtn.setPaintFlags(sendCodeBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        SpannableString ss = new SpannableString("同意《中超App注册协议》");
        // Indices 3 to 12, end exclusive, cover the nine characters between the brackets, so only
        // the agreement's name is coloured.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b2040f")), 3, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTV.setText(ss);

        // operType is read here after super.onCreate and holds the intent's value only if
        // getTitleText has run by then. The tip shows only for reset, and the agreement box and
        // text only for registration.
        tipTV.setVisibility(operType == 1 ? View.VISIBLE : View.INVISIBLE);
        if (operType != 0) {
            agreementCB.setVisibility(View.GONE);
            agreementTV.setVisibility(View.GONE);
        }
        if (operType == 3) {
            nextStepBtn.setText("提交");
        }

        // phone number change
        RxTextView.textChanges(phoneNumberET)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(v -> {
                    // Editing the number disposes the countdown, and its doFinally then resets the
                    // button so a code can be sent at once for the new number. The first emission,
                    // on subscribe, finds this null.
                    if (countdownDisposable != null) {
                        countdownDisposable.dispose();
                        countdownDisposable = null;
                    }
                });
    }

    /**
     * Closes this screen when PasswordActivity reports success, so the whole flow ends together.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.btnRequestVerifyCode) void sendCode() {

        final String phoneNumber = phoneNumberET.getText().toString();
        // Only the length is checked, so any 11 characters pass, digits or not.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            Map<String, String> fields = new HashMap<>();
            fields.put("phone", phoneNumber);
            fields.put("sign", buildSign());

            // Built here but subscribed only from the flatMap, so the SMS is requested only after
            // the existence check passes.
            Observable<Response> sendSms = apiService.sendPhoneSmsV2(fields);
            showLoading();
            apiService.isPhoneExist(phoneNumber).map(response -> {
                        if (operType == 1) { // invert result if reset password
                            // Swaps operCode 1 and 0, with any other value becoming 1. It then
                            // sets the message from requestSuccess on the swapped code: empty on
                            // success, a not-registered notice otherwise.
                            response.operCode = response.operCode == 1 ? 0 : 1;
                            response.message = response.requestSuccess() ? "" : "手机未注册";
                        }
                        return response;
                    }).flatMap(response -> {
                        if (response.requestSuccess()) {
                            return sendSms;
                        } else {
                            // A failed check passes through unchanged, so the subscriber shows its
                            // message.
                            return Observable.just(response);
                        }
                    }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                        hideLoading();
                        if (response.requestSuccess()) {
                            codeET.requestFocus();
                            showTextToast("短信下发成功");
                            startCountdown();
                        } else {
                            showTextToast(response.message);
                        }
                    }, throwable -> {
                        hideLoading();
                        showToast(R.string.error_message_network);
                    });
        } else {
            showTextToast("请输入正确的手机号");
        }
    }

    /**
     * Builds the sign for the SMS request: a JSON object holding the push device token and the
     * current time in milliseconds, encrypted by CryptoUtils.
     */
    private String buildSign() {

        Gson gson = new Gson();
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("deviceToken", PushManager.getInstance().getToken());
        infoMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String raw = gson.toJson(infoMap);

        boolean isTest = !TextUtils.equals("release", "release")
            && PrefUtils.isTestServer(this);

        return CryptoUtils.encrypt(raw, isTest);
    }

    @OnClick(R.id.btnNextStep) void nextStepClicked() {
        // Checks run in order: the agreement first, then a non-empty code. The code's format is
        // left to the server.
        if (!agreementCB.isChecked()) {
            showTextToast("请阅读注册协议!");
        } else if (TextUtils.isEmpty(codeET.getText().toString())) {
            showTextToast("验证码不能为空");
        } else {
            if (operType == 3) {
                updatePhoneBinding();
            } else {
                verifyPhoneCode();
            }
        }
    }

    /**
     * On success the phone and code go to PasswordActivity with the same operType. It is started
     * for result, so its RESULT_OK finishes this screen too.
     */
    private void verifyPhoneCode() {
        showLoading();

        final String phoneNumber = phoneNumberET.getText().toString();
        final String verifyCode = codeET.getText().toString();

        Map<String, String> fields = new HashMap<>();
        fields.put("phone", phoneNumber);
        fields.put("code", verifyCode);
        apiService.checkPhones(fields).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess()) {
                        Intent intent = new Intent(RegisterActivity.this, PasswordActivity.class);
                        intent.putExtra("extra_oper_type", operType);
                        intent.putExtra("extra_phone_number", phoneNumber);
                        intent.putExtra("extra_verify_code", verifyCode);
                        startActivityForResult(intent, 1);
                    } else {
                        showTextToast(response.message);
                    }
                }, e -> {
                    hideLoading();
                    showToast(R.string.error_message_network);
                });
    }

    private void updatePhoneBinding() {

        showLoading();
        final String phoneNumber = phoneNumberET.getText().toString();
        Map<String, String> fields = new HashMap<>();
        fields.put("phone", phoneNumber);
        fields.put("code", codeET.getText().toString());
        // These extras come from PasswordActivity's type 3 flow, which has just confirmed the
        // current password.
        fields.put("password", getIntent().getStringExtra("extra_password"));
        fields.put("rePassword", getIntent().getStringExtra("extra_re_password"));

        // Created up front but subscribed only when checkPhones succeeds, so the rebind runs only
        // for an accepted code.
        Observable<Response> updatePhone = apiService.rebindPhone(UserSession.getInstance().getUserId(), fields);
        apiService.checkPhones(fields).flatMap(response -> {
            if (response.requestSuccess()) {
                return updatePhone;
            } else {
                return Observable.just(response);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.requestSuccess()) {
                        // The session keeps the new number only after the server accepts the
                        // rebind.
                        UserSession.getInstance().setPhone(phoneNumber);
                        showTextToast("更新成功！");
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

    private void startCountdown() {

        // interval emits 0, 1, 2 and so on each second, and takeUntil passes 60 and then
        // completes, so the map shows 60 down to 0: 61 updates over 60 seconds. The button is
        // disabled on subscribe, and resetSendButton re-enables it whether the countdown
        // completes, fails or is disposed.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .takeUntil(timer -> timer >= 60)
                .map(timer -> 60 - timer)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> sendCodeBtn.setEnabled(false))
                .doFinally(() -> resetSendButton())
                .doOnComplete(() -> resetSendButton()).subscribe(timer -> {
                    sendCodeBtn.setText(String.format("重新发送验证码%ss", timer));
                });
    }

    private void resetSendButton() {
        sendCodeBtn.setText("发送验证码");
        sendCodeBtn.setEnabled(true);
    }

    /**
     * Shows the loader and keeps the screen on while a request is pending; hideLoading undoes
     * both.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setKeepScreenOn(true);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.setKeepScreenOn(false);
    }

    @OnClick(R.id.tvAgreement) void agreement() {
        BrowserActivity.start(this, WebUrls.termsUrl, "注册协议");
    }
}
