package tv.tok.chat;

import tv.tok.user.User;

/**
 * A member of a group chat and its role: the admin created the room.
 */
public class GroupChatMember {

    public enum Role {
        ADMIN,
        MEMBER
    }

    private final User user;
    private final Role role;

    GroupChatMember(User user, Role role) {
        this.user = user;
        this.role = role;
    }

    public User getUser() {
        return user;
    }

    public Role getRole() {
        return role;
    }
}
