/*
 * Holds the signed-in user of the chat server as static state shared by the whole process: the
 * stored login request, the current User and the account listeners. login stores the new request
 * before it asks the client to connect. If the login fails, it puts the previous request back; if
 * it succeeds, it records the user and its key in the SDK settings, then tells the listeners.
 * logout clears the stored request, the user key and the current user, asks the client to log out
 * and posts the logged-out notices to the main thread. The stored request is read from the
 * preferences lazily, at most once per process.
 */
package tv.tok.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import tv.tok.TokTvConfig;
import tv.tok.TokTvSettings;
import tv.tok.user.User;
import tv.tok.xmpp.TokTvClient;

/**
 * The signed-in user of the chat server. The login request is kept in the SDK preferences, so
 * the session survives a restart; the client signs in with it whenever it connects.
 */
public class UserSession {

    /**
     * onAccountChanged gets the user after each successful login. onAccountLoggedOut fires on
     * logout, or at registration with notifyNow when nobody is signed in.
     */
    public interface AccountListener {
        void onAccountChanged(User user);

        void onAccountLoggedOut();
    }

    /**
     * Called on the main thread by logout, after every account listener has heard
     * onAccountLoggedOut.
     */
    public interface LogoutListener {
        void onLogoutComplete();
    }

    /**
     * Outcome of a login: onSuccess, onFailure() when the server refused the credentials,
     * onError(Exception) (by default forwarded to onFailure(Exception)) on any other failure.
     */
    public abstract static class AccountCallback {
        public void onSuccess() {
        }

        public void onFailure() {
        }

        public void onFailure(Exception error) {
        }

        /**
         * Errors that are not refused credentials end here, so a subclass that overrides only
         * onFailure(Exception) still sees them.
         */
        public void onError(Exception error) {
            onFailure(error);
        }
    }

    /**
     * Lets logout deliver its notices on the main thread, whatever thread it runs on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor. Notices iterate over a copy from copyListeners, so a listener
     * may add or remove listeners while being told.
     */
    private static final List<AccountListener> listeners = new ArrayList<>();
    private static LoginRequest loginRequest;
    /**
     * Set by the first getLoginRequest or by any setLoginRequest. The preferences are therefore
     * read at most once, and that read never overwrites a request already set in memory.
     */
    private static boolean loaded;
    /**
     * Set only by a successful login and cleared by logout, so it stays null after a restart until
     * login succeeds, even while a request is stored.
     */
    private static User currentUser;

    public static void addAccountListener(AccountListener listener, boolean notifyNow) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // This immediate notice runs on the caller's thread, unlike the notices logout posts.
        if (notifyNow) {
            if (currentUser != null) {
                listener.onAccountChanged(currentUser);
            } else {
                listener.onAccountLoggedOut();
            }
        }
    }

    public static void removeAccountListener(AccountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static synchronized LoginRequest getLoginRequest() {
        if (!loaded) {
            loaded = true;
            SharedPreferences prefs = TokTvConfig.getPreferences(TokTvConfig.appContext);
            String username = prefs.getString("login.username", null);
            // Only the user name decides whether a login is stored. The newAccount and remember
            // flags are not persisted and come back false.
            if (username != null) {
                loginRequest = new LoginRequest(username, prefs.getString("login.token", null),
                        prefs.getString("login.grantType", null), false, false);
            }
        }
        return loginRequest;
    }

    public static synchronized void setLoginRequest(Context context, LoginRequest request) {
        loaded = true;
        loginRequest = request;
        SharedPreferences.Editor editor = TokTvConfig.getPreferences(context).edit();
        if (request != null) {
            editor.putString("login.username", request.getUsername())
                    .putString("login.token", request.getToken())
                    .putString("login.grantType", request.getGrantType());
            // lastLoginUsername is written only when remember is set and is not removed by a null
            // request, so it outlives logout.
            if (request.isRemember()) {
                editor.putString("lastLoginUsername", request.getUsername());
            }
        } else {
            editor.remove("login.username").remove("login.token").remove("login.grantType");
        }
        // apply writes in the background, but the field above already holds the request, so
        // getLoginRequest returns it at once.
        editor.apply();
    }

    public static boolean isLoggedIn() {
        return currentUser != null;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in with the request: the client connects with it; on success the request is kept and
     * the account listeners are told.
     */
    public static void login(final Context context, final LoginRequest request, final AccountCallback callback) {
        // Read before setLoginRequest overwrites it, so a failed attempt can restore the earlier
        // credentials.
        final LoginRequest previous = getLoginRequest();
        // Stored before the client's login call, which takes no credentials as an argument.
        setLoginRequest(context, request);
        TokTvClient.getInstance().login(new TokTvClient.LogCallback<User, Exception>() {
            @Override
            public void onSuccess(User user) {
                currentUser = user;
                TokTvSettings.getInstance(context).setUserKey(user.getId());
                notifyChanged();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception error) {
                // Restores the earlier request, or removes the stored login when there was none,
                // so a failed attempt leaves the old credentials in place.
                setLoginRequest(context, previous);
                if (callback != null) {
                    if (TokTvClient.isAuthenticationFailure(error)) {
                        callback.onFailure();
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    public static void logout(Activity activity, final LogoutListener listener) {
        // Clears the stored login and the user key before the client logs out. lastLoginUsername
        // stays.
        setLoginRequest(TokTvConfig.appContext, null);
        TokTvSettings.getInstance(TokTvConfig.appContext).setUserKey(null);
        currentUser = null;
        TokTvClient.getInstance().logout();
        // Posted, so the listeners run on the main thread after logout has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener l : copyListeners()) {
                    l.onAccountLoggedOut();
                }
                if (listener != null) {
                    listener.onLogoutComplete();
                }
            }
        });
    }

    /**
     * Runs on whatever thread delivered the login success, not necessarily the main thread.
     */
    private static void notifyChanged() {
        for (AccountListener l : copyListeners()) {
            l.onAccountChanged(currentUser);
        }
    }

    private static List<AccountListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
