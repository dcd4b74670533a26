/*
 * Signs the user in through Facebook and turns the Facebook access token into an app account and
 * session. signUpStep records progress: 1 while the Facebook login is pending, 2 while the privacy
 * screen is open, 3 during account registration and 4 during the session login. The Facebook
 * result reaches the registered callback through onActivityResult and callbackManager, and the
 * token then passes through handleFacebookToken, the optional privacy screen (request code 106),
 * registerFacebookAccount, loginAfterRegistration and completeRegistration. Every cancellation or
 * failure hides the loader and finishes the activity.
 */
package tv.tok.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import tv.tok.BaseActivity2;
import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.account.LoginRequest;
import tv.tok.account.UserSession;
import tv.tok.util.ActivityLauncher;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.facebook.FacebookAuthResult;

/**
 * Login facebook.
 */
public class FacebookLoginActivity extends BaseActivity2 {

    private static final String TAG = TokTvConfig.logTag + ".FacebookLoginActivity";

    /**
     * Requested at login; if the result reports any of them as recently denied, the flow stops and
     * the activity finishes.
     */
    private static final String[] READ_PERMISSIONS = new String[]{"public_profile", "email", "user_friends"};
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private View loaderView;
    /**
     * Step number, 0 before the flow starts. The Facebook callback acts only at step 1 and the
     * privacy result only at step 2, so results that arrive at any other step are ignored.
     */
    private int signUpStep;
    /**
     * Kept across the privacy screen for registerFacebookAccount; privacyChoices stays null when
     * no privacy screen is shown.
     */
    private String facebookToken;
    private String privacyChoices;

    public FacebookLoginActivity() {
        super(R.layout.toktv_activity_login_facebook);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRecreating()) {
            loaderView = findViewById(R.id.toktv_loader);

            // Reset on each fresh creation, and startFacebookLogin at the end of this block begins
            // step 1 right away.
            facebookToken = null;
            privacyChoices = null;
            signUpStep = 0;

            // Initialize Facebook
            callbackManager = CallbackManager.Factory.create();
            loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {

                        public void onSuccess(final LoginResult loginResult) {

                            if (signUpStep == 1) {
                                Set<String> revokedPermissions = loginResult.getRecentlyDeniedPermissions();
                                if (revokedPermissions == null || revokedPermissions.size() <= 0) {
                                    // Posted to the main handler instead of run directly, so step
                                    // 2 runs on the main thread after the current callback has
                                    // returned.
                                    mainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            handleFacebookToken(loginResult.getAccessToken().getToken());
                                        }
                                    });
                                } else {
                                    hideLoader();
                                    finish();
                                }
                            }
                        }

                        public void onCancel() {

                            hideLoader();
                            finish();
                        }

                        public void onError(FacebookException exp) {

                            Log.w(TAG, "facebook login error", exp);
                            hideLoader();
                            finish();
                            // The toast comes after finish; showToast swallows any error from it.
                            showToast(R.string.toktv_toast_general_error);
                        }
                    });

            startFacebookLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration with the client follows the visible lifetime, added in onStart and removed
        // in onStop, so the two calls must stay paired.
        TokTvClient.getInstance().registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        TokTvClient.getInstance().unregisterListener(this);
    }

    /**
     * Empty, so back does nothing here; the activity ends only through the flow's own finish
     * calls.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The loader is hidden for every result, the Facebook one included, before deciding which
        // code handles it.
        hideLoader();

        // Results consumed by the Facebook SDK stop here; only other results are checked as the
        // privacy-screen result.
        if (callbackManager != null
                && callbackManager.onActivityResult(requestCode, resultCode, data)) {
            // facebook callback handled
            return;
        }

        // At step 2, a canceled privacy screen finishes the activity without creating an account.
        if (requestCode == 106 && signUpStep == 2) {
            if (resultCode == RESULT_OK) {
                privacyChoices = data.getStringExtra("privacy");

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // finish from step 2
                        registerFacebookAccount();
                    }
                });
            } else {
                // fail
                finish();
            }
        }
    }

    private void startFacebookLogin() {

        // step 1
        TokTvConfig.logDebug(TAG, "Performing doFacebookSignUpStep1");
        signUpStep = 1;

        // Any existing Facebook session is logged out first, so a new login runs and gives a new
        // token; errors while logging out are ignored.
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            // ignore
        }

        // request all read permissions
        List<String> permissionNeeds = new ArrayList<String>();
        Collections.addAll(permissionNeeds, READ_PERMISSIONS);
        loginManager.logInWithReadPermissions(this, permissionNeeds);
    }

    /**
     * Stores the token and moves to step 2, then either opens the privacy screen, whose result
     * resumes the flow in onActivityResult, or goes straight on to registration.
     */
    private void handleFacebookToken(String facebookToken) {

        // step 2
        TokTvConfig.logDebug(TAG, "Performing doFacebookSignUpStep2");
        showLoader();
        signUpStep = 2;
        this.facebookToken = facebookToken;

        // show privacy screen
        if (getResources().getBoolean(R.bool.toktv_privacy_policy)) {
            ActivityLauncher.startWithOrientationForResult(this, new Intent(this, PrivacyPolicyLoginActivity.class),
                    106);
        } else {
            // continue from step 3
            registerFacebookAccount();
        }
    }

    /**
     * Sends the stored token and the privacy string, null when no privacy screen was shown, to the
     * client; a success moves on to the session login.
     */
    private void registerFacebookAccount() {

        // step 3
        TokTvConfig.logDebug(TAG, "Performing doFacebookSignUpStep3");
        signUpStep = 3;

        showLoader();

        TokTvClient.getInstance().registerFacebook(facebookToken, privacyChoices,
                new TokTvClient.LogCallback<FacebookAuthResult, Exception>() {

                    @Override
                    public void onSuccess(FacebookAuthResult result) {

                        try {
                            User user = UserManager.userFromId(FacebookLoginActivity.this, result.getUserId());
                            String password = result.getPassword();

                            TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Authentication", "Facebook", 1L);

                            loginAfterRegistration(user, password, privacyChoices);
                        } catch (Exception ex) {

                            Log.e(TAG, "unable to handle success facebook registration response", ex);
                            // Reuses the failure path, which hides the loader, records a failed
                            // authentication, shows a toast and finishes, so the finish() after it
                            // repeats a finish already requested.
                            onFailure(new Exception("unable to handle success facebook registration response", ex));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                        hideLoader();

                        TokTvAnalyticsHelper.trackEvent(TokTvConfig.appContext, "User", "Authentication", "Facebook", 0L);

                        Log.e(TAG, "unable to register with facebook", ex);
                        showToast(R.string.toktv_toast_general_error);

                        finish();
                    }
                });
    }

    private void loginAfterRegistration(User user, String password, final String privacyChoices) {
        // step 4
        TokTvConfig.logDebug(TAG, "Performing doFacebookSignUpStep4");
        signUpStep = 4;
        showLoader();

        // Logs in with the credentials from registration, with registering true and the fifth
        // argument false, where the email flow passes true.
        UserSession.login(this, new LoginRequest(user.getEmail(), password, null, true, false),
                new UserSession.AccountCallback() {

                    @Override
                    public void onSuccess() {

                        // finish from step 5
                        completeRegistration(privacyChoices);
                    }

                    @Override
                    public void onFailure() {

                        Log.e(TAG, "login error: server said wrong credentials, but this is odd since the server itself " +
                                "returned this credentials after a facebook registration process...");
                        hideLoader();
                        showToast(R.string.toktv_toast_general_error);
                        finish();
                    }

                    @Override
                    public void onError(Exception exception) {

                        hideLoader();
                        showToast(R.string.toktv_toast_general_error);
                        finish();
                    }
                });
    }

    /**
     * Logs the privacy choices, if any, without waiting for the result, then hides the loader and
     * finishes; a logging failure is only written to the log.
     */
    private void completeRegistration(final String privacyChoices) {
        // step 5
        TokTvConfig.logDebug(TAG, "Performing onRegistrationCompleted");

        if (privacyChoices != null) {

            TokTvClient.getInstance().logEmailRegistration(privacyChoices, new TokTvClient.LogCallback<Void, Exception>() {

                @Override
                public void onSuccess(Void result) {

                }

                @Override
                public void onFailure(Exception ex) {

                    Log.e(TAG, "unable to log email registration", ex);
                }
            });
        }

        hideLoader();
        finish();
    }

    private void showLoader() {

        loaderView.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {

        // INVISIBLE keeps the loader's place in the layout.
        loaderView.setVisibility(View.INVISIBLE);
    }

    private void showToast(int message) {

        try {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // ignore
        }
    }
}
