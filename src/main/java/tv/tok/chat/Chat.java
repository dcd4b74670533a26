package tv.tok.chat;

import java.util.Date;

import tv.tok.user.User;

/**
 * A conversation: private (with one user) or a group (a multi-user room).
 */
public class Chat {

    public enum Type {
        PRIVATE,
        GROUP
    }

    int id;
    Type type;
    String jid;
    User user;
    String subject;
    Date timestamp;
    int unreadCount;
    boolean left;

    Chat() {
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public boolean isPrivate() {
        return type == Type.PRIVATE;
    }

    /**
     * The peer's JID of a private chat, the room JID of a group.
     */
    public String getJid() {
        return jid;
    }

    public String getGroupJid() {
        return type == Type.GROUP ? jid : null;
    }

    /** The other user of a private chat (null for groups). */
    public User getUser() {
        return user;
    }

    public User getPeer() {
        return user;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Subject of a group, display name of the peer of a private chat.
     */
    public String getName() {
        if (type == Type.GROUP) {
            return subject;
        }
        return user != null ? user.getDisplayName() : jid;
    }

    /** Time of the last message. */
    public Date getTimestamp() {
        return timestamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** True once the user left the group. */
    public boolean hasLeft() {
        return left;
    }
}
