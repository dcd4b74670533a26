package tv.tok.notification;

import java.util.HashSet;
import java.util.Set;

import tv.tok.user.User;

/**
 * Decides which new friendships are announced: not those the user accepted himself.
 */
public class NotificationPolicy {

    private static final Set<String> acceptedLocally = new HashSet<>();

    public static synchronized void onFriendRequestAccepted(User user) {
        acceptedLocally.add(user.getJid());
    }

    public static synchronized boolean shouldNotify(User user) {
        return !acceptedLocally.remove(user.getJid());
    }
}
