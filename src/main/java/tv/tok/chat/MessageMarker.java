package tv.tok.chat;

import java.util.Date;

import tv.tok.user.User;

/**
 * A mark a user left on a message, with its date: the user displayed it.
 */
public class MessageMarker {

    public enum Type {
        DISPLAYED
    }

    private final User user;
    private final Type type;
    private final Date date;

    MessageMarker(User user, Type type, Date date) {
        this.user = user;
        this.type = type;
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public Type getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
