/*
 * Builds the display line for a group event message: it resolves the event's JIDs to users, joins
 * their display names with ", " and wraps them in a phrase chosen by the event name.
 */
package tv.tok.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;

/**
 * Text of a group event message, for example "Anna joined".
 */
public class ChatStatusMessage {

    public static User[] extractUsers(Context context, Message.Content.Status status) {
        List<User> users = new ArrayList<>();
        for (String jid : status.getUsers()) {
            try {
                // A JID rejected with InvalidJidException is dropped, so the returned array can be
                // shorter than getUsers().
                users.add(UserManager.getUserByJid(context, jid));
            } catch (InvalidJidException e) {
                // skipped
            }
        }
        return users.toArray(new User[users.size()]);
    }

    public static String render(Context context, Message.Content.Status status) {
        StringBuilder names = new StringBuilder();
        for (User user : extractUsers(context, status)) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(user.getDisplayName());
        }
        String event = status.getEvent();
        if ("created".equals(event)) {
            return names + " created the group";
        } else if ("joined".equals(event)) {
            return names + " joined";
        } else if ("left".equals(event)) {
            return names + " left";
        } else if ("subject".equals(event)) {
            return names + " changed the subject to \"" + status.getValue() + "\"";
        }
        // Events other than the four handled here throw instead of rendering; with no resolvable
        // users the phrase starts with a space, e.g. " joined".
        throw new IllegalArgumentException("unsupported status event " + event);
    }
}
