// Stand-in for the Facebook SDK's LoginManager (not served): a login answers "cancelled" unless a
// test set a result with setResult.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private LoginResult result;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The CallbackManager is ignored here, whereas in the Facebook SDK results reach the callback
     * through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The result the next login gives (null: cancelled). */
    public void setResult(LoginResult result) {
        this.result = result;
    }

    /**
     * No login screen opens here, and the permissions are ignored.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LoginResult answer = result;
        result = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (answer != null) {
                    AccessToken.setCurrentAccessToken(answer.getAccessToken());
                    callback.onSuccess(answer);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
