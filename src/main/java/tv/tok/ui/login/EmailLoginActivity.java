/*
 * Lets a user sign in or register with an email address. The register action asks the client to
 * register the typed email, and the user id and password it returns go to loginUser, either at
 * once or after a privacy-policy screen started with request code 106, whose result arrives in
 * onActivityResult together with pendingUser and pendingPassword. If registration reports a
 * conflict, the password field, forgot-password link and login action fade in so attemptLogin can
 * log in with a typed password. A successful login stores the email in preferences for the next
 * onCreate, and a registering login also logs the privacy choices before the activity finishes.
 * One ProgressDialog spans each request until finish or failure.
 */
package tv.tok.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import tv.tok.TokTvSettings;
import tv.tok.BaseActivity2;
import tv.tok.LoadingDialog;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.account.LoginRequest;
import tv.tok.account.UserSession;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.DialogUtils;
import tv.tok.util.StringUtils;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.view.anim.Animation;
import tv.tok.view.anim.FadeIn;
import tv.tok.view.anim.FadeOut;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.registrationemail.EmailRegistrationResult;
import tv.tok.xmpp.registrationemail.RegistrationEmailException;

/**
 * Login email.
 */
public class EmailLoginActivity extends BaseActivity2 {

    private static final String TAG = TokTvConfig.logTag + ".EmailLoginActivity";

    private View forgotPasswordView;
    private View registerView;
    private View loginView;
    private EditText emailField;
    private EditText passwordField;
    /**
     * Credentials returned by registration, kept while the privacy screen is open;
     * onActivityResult logs in with them only when both are set.
     */
    private User pendingUser;
    private String pendingPassword;

    /**
     * Created lazily by showLoadingDialog and then reused, so repeated show calls never stack a
     * second dialog.
     */
    private ProgressDialog progressDialog;

    public EmailLoginActivity() {
        super(R.layout.toktv_activity_login_email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view fields used by every other method, and their listeners, are set up only when
        // isRecreating() is false.
        if (!isRecreating()) {

            setHomeUpEnabled(true);
            setTitleRes(R.string.toktv_login_title_email);

            forgotPasswordView = findViewById(R.id.toktv_forgot_password);
            registerView = findViewById(R.id.toktv_action_register);
            loginView = findViewById(R.id.toktv_action_login);
            emailField = (EditText) findViewById(R.id.toktv_email);
            passwordField = (EditText) findViewById(R.id.toktv_password);

            SharedPreferences preferences = TokTvConfig.getPreferences(this);
            // The remembered email is keyed by the TokTvSettings user key, so this key must stay
            // identical to the one written in loginUser's onSuccess. A missing or empty value
            // leaves the field blank.
            String lastUsername = preferences.getString("lastLoginUsername." + TokTvSettings.getInstance(this).getUserKey(), null);
            if (!StringUtils.isEmpty(lastUsername)) {
                emailField.setText(lastUsername);
            }

            // The register action does not register directly. attemptRegistration validates the
            // typed email and calls registerEmail only if it is valid.
            registerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    attemptRegistration();
                }
            });

            loginView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    attemptLogin();
                }
            });

            forgotPasswordView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestPasswordReset();
                }
            });
        }
    }

    /**
     * Switches the screen from registration to login: the register action fades out while the
     * password field, forgot-password link and login action fade in. Focus and the soft keyboard
     * go to the password field only when its fade-in ends, so the field is already visible when it
     * takes input.
     */
    private void showPasswordLogin() {

        FadeOut.animate(registerView).start();

        FadeIn.animate(passwordField, null, new Animation.EndListener() {

            @Override
            public void onAnimationEnd(Animation animation, boolean finished) {
                passwordField.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
            }
        }).start();

        FadeIn.animate(forgotPasswordView).start();

        FadeIn.animate(loginView).start();
    }

    private void attemptRegistration() {
        // The email is lowercased with the root locale, the same way attemptLogin does it. That
        // way registration and login send the same form of the address.
        String email = emailField.getText().toString().toLowerCase(Locale.ROOT);
        if (!StringUtils.isValidEmail(email)) {

            showToast(R.string.toktv_login_toast_invalid_email);
        } else {

            registerEmail(email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 106 is the request code used to start PrivacyPolicyLoginActivity in registerEmail. A
        // canceled screen, or missing pending credentials, only hides the loading dialog that has
        // stayed open since registration, so the user stays here without a login.
        if (requestCode == 106) {

            if (resultCode == RESULT_OK && pendingUser != null && pendingPassword != null) {

                String privacy = data.getStringExtra("privacy");
                // registering is true, so loginUser's success path passes the chosen string, for
                // example none|marketing, on to completeRegistration.
                loginUser(pendingUser, pendingPassword, true, privacy);
            } else {

                hideLoadingDialog();
            }
        }
    }

    /**
     * Checks the email first, then the password, and shows a toast for the first check that fails;
     * only when both pass is the keyboard hidden and loginUser called with registering false and
     * no privacy string.
     */
    private void attemptLogin() {
        String email = emailField.getText().toString().toLowerCase(Locale.ROOT);
        String password = passwordField.getText().toString();

        if (!StringUtils.isValidEmail(email)) {

            Toast.makeText(this, R.string.toktv_login_toast_invalid_email, Toast.LENGTH_SHORT).show();

        } else if (!StringUtils.isValidPassword(password)) {

            Toast.makeText(this, R.string.toktv_login_toast_missing_password, Toast.LENGTH_SHORT).show();

        } else {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getSystemService can return null, in which case the keyboard is left as it is
            // instead of failing.
            if (inputManager != null) {
                View view = findViewById(android.R.id.content);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            User user = UserManager.userWithEmail(this, email);
            loginUser(user, password, false, null);
        }
    }

    private void requestPasswordReset() {
        // Only an empty field is rejected, and then nothing happens at all; the text is sent as
        // typed, with no lowercasing and no email check.
        String email = emailField.getText().toString();

        if (!StringUtils.isEmpty(email)) {

            showLoadingDialog();

            TokTvClient.getInstance().resetPassword(UserManager.userWithEmail(this, email), new TokTvClient.LogCallback<Void, Exception>() {

                @Override
                public void onSuccess(Void result) {
                    hideLoadingDialog();
                    DialogUtils.createAlert(EmailLoginActivity.this,
                            R.string.toktv_login_alert_password_reset_title,
                            R.string.toktv_login_alert_password_reset_success).show();
                }

                @Override
                public void onFailure(Exception ex) {
                    hideLoadingDialog();
                    DialogUtils.createAlert(EmailLoginActivity.this,
                            R.string.toktv_login_alert_password_reset_title,
                            R.string.toktv_login_alert_password_reset_failure).show();
                }
            });

            // The analytics event is recorded when the request is sent, before its outcome is
            // known.
            TokTvAnalyticsHelper.trackEvent(this, "User", "Recover Password", null, null);
        }
    }

    /**
     * Does nothing once the activity is finishing. Any exception while creating or showing the
     * dialog is swallowed, so a dialog problem never interrupts the login flow.
     */
    private void showLoadingDialog() {

        if (!isFinishing()) {

            try {

                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * Accepts a dialog that was never created or is already hidden, so callbacks can call it
     * unconditionally; errors from dismissing are swallowed.
     */
    private void hideLoadingDialog() {

        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Toast errors are swallowed, so the failure callbacks that report through it do not throw.
     */
    private void showToast(int message) {

        try {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Registers with the email alone, passing null as the second and third arguments; the success
     * result carries the user id and password that the following login uses.
     */
    private void registerEmail(String email) {

        showLoadingDialog();

        TokTvClient.getInstance().registerWithEmail(email, null, null, new TokTvClient.LogCallback<EmailRegistrationResult, RegistrationEmailException>() {

            @Override
            public void onSuccess(EmailRegistrationResult result) {

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    View view = findViewById(android.R.id.content);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                try {

                    // Any exception while reading the result, looking up the user or starting the
                    // next step is routed to onFailure, which hides the dialog, records a failed
                    // registration and shows a general error.
                    User user = UserManager.userFromId(EmailLoginActivity.this, result.getUserId());
                    String password = result.getPassword();

                    TokTvAnalyticsHelper.trackEvent(EmailLoginActivity.this, "User", "Registration", "Email", 1L);

                    // With the toktv_privacy_policy flag set, the login waits for the privacy
                    // screen and the credentials are parked in the pending fields. Otherwise login
                    // starts at once with a null privacy string, so completeRegistration logs
                    // nothing.
                    if (getResources().getBoolean(R.bool.toktv_privacy_policy)) {
                        pendingUser = user;
                        pendingPassword = password;
                        ActivityLauncher.startWithOrientationForResult(EmailLoginActivity.this,
                                new Intent(EmailLoginActivity.this, PrivacyPolicyLoginActivity.class),
                                106);
                    } else {

                        loginUser(user, password, true, null);
                    }

                } catch (Exception ex) {

                    Log.e(TAG, "unable to handle success email registration response", ex);
                    onFailure(new RegistrationEmailException("unable to handle success email registration response", ex));
                }
            }

            @Override
            public void onFailure(RegistrationEmailException e) {

                hideLoadingDialog();

                TokTvAnalyticsHelper.trackEvent(EmailLoginActivity.this, "User", "Registration", "Email", 0L);

                // A conflict is not shown as an error: a toast explains it and the login controls
                // appear so the user can enter a password for the same email. Any other failure, a
                // null exception included, gets a general error toast.
                if (e != null && e.isConflict()) {

                    showToast(R.string.toktv_login_alert_registration_msg_conflict);

                    // show password controls
                    showPasswordLogin();
                } else {

                    Log.e(TAG, "unable to register with email", e);
                    showToast(R.string.toktv_toast_general_error);
                }
            }
        });
    }

    /**
     * Starts a session login for the user's email. The loading dialog stays open on success until
     * finish; on failure it gives way to a blocking alert, and on error to a toast.
     */
    private void loginUser(final User user, String password, final boolean registering, final String privacy) {
        showLoadingDialog();

        UserSession.login(this, new LoginRequest(user.getEmail(), password, null, registering, true), new UserSession.AccountCallback() {

            @Override
            public void onSuccess() {

                // store username
                SharedPreferences.Editor editor = TokTvConfig.getPreferences(EmailLoginActivity.this).edit();

                // Must match the key read in onCreate. The stored value is user.getEmail(), which
                // after registration comes from the user looked up by id, not from the typed text.
                String key = "lastLoginUsername." + TokTvSettings.getInstance(EmailLoginActivity.this).getUserKey();
                editor.putString(key, user.getEmail());
                editor.apply();

                if (registering) {

                    completeRegistration(privacy);
                } else {

                    dismissAndFinish();
                }
            }

            @Override
            public void onFailure() {

                hideLoadingDialog();

                // The alert cannot be dismissed by back or an outside touch; its only button
                // clears the password and reopens the keyboard on that field for another try.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(EmailLoginActivity.this, R.style.TokTv_Dialog));
                builder.setTitle(R.string.toktv_login_alert_login_failure_title);
                builder.setMessage(R.string.toktv_login_alert_login_failure_msg);
                builder.setPositiveButton(R.string.toktv_close, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        passwordField.setText("");
                        passwordField.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }

            @Override
            public void onError(Exception exception) {

                hideLoadingDialog();
                showToast(R.string.toktv_toast_general_error);
            }
        });
    }

    /**
     * The privacy choices are logged without waiting for the result: the activity finishes at
     * once, and a logging failure is only written to the log. A null string, the case when no
     * privacy screen was shown, skips the logging.
     */
    private void completeRegistration(final String privacy) {

        if (privacy != null) {

            TokTvClient.getInstance().logEmailRegistration(privacy, new TokTvClient.LogCallback<Void, Exception>() {

                @Override
                public void onSuccess(Void result) {

                }

                @Override
                public void onFailure(Exception ex) {

                    Log.e(TAG, "unable to log email registration", ex);
                }
            });
        }

        dismissAndFinish();
    }

    private void dismissAndFinish() {

        hideLoadingDialog();
        finish();
    }
}
