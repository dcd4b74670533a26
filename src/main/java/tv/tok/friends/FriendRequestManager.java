/*
 * Sends incoming friendship requests to whichever listener is registered. onFriendRequest resolves
 * the jid to a User and records the friend status FROM. On the main thread it then either shows
 * the request or queues it in pending, and register drains that queue into the new listener. show
 * wraps each request in a callback whose accept or reject calls the client. listener is one static
 * slot, so a later register replaces the earlier one.
 */
package tv.tok.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import tv.tok.FriendRequestCallback;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.TokTvClient;

/**
 * Incoming friendship requests: each is shown to the registered listener (the attached activity),
 * or kept until one registers; the answer goes back to the server.
 */
public class FriendRequestManager {

    public interface FriendRequestListener {
        void showFriendRequest(User user, FriendRequestCallback callback);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock; users wait here while no listener is set.
     */
    private static final List<User> pending = new ArrayList<>();
    private static FriendRequestListener listener;

    public static void register(Activity activity, FriendRequestListener requestListener) {
        listener = requestListener;
        List<User> users;
        // The queue is copied and cleared under the lock and then shown outside it, so the
        // listener's code never runs while the lock is held.
        synchronized (pending) {
            users = new ArrayList<>(pending);
            pending.clear();
        }
        for (User user : users) {
            show(user);
        }
    }

    public static void unregister(FriendRequestListener requestListener) {
        // Clears only when the same listener is passed, so a late unregister from an older
        // activity does not remove a newer one.
        if (listener == requestListener) {
            listener = null;
        }
    }

    /**
     * Called by the client when a user asks for friendship.
     */
    public static void onFriendRequest(Context context, String jid) {
        final User user;
        try {
            user = UserManager.getUserByJid(context, jid);
        } catch (InvalidJidException e) {
            // An invalid jid drops the request without changing any friend status.
            return;
        }
        UserManager.onFriendStatus(context, jid, User.FriendStatus.FROM);
        // The listener check and the show both run on the main thread, so the listener is always
        // called there from this path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    show(user);
                } else {
                    synchronized (pending) {
                        pending.add(user);
                    }
                }
            }
        });
    }

    /**
     * Callers check that listener is non-null before calling this.
     */
    private static void show(final User user) {
        listener.showFriendRequest(user, new FriendRequestCallback() {
            @Override
            public void accept() {
                TokTvClient.getInstance().acceptFriendshipRequest(user, null);
            }

            @Override
            public void reject() {
                TokTvClient.getInstance().rejectFriendshipRequest(user, null);
            }
        });
    }
}
