package tv.tok.user;

/**
 * A user of the chat server. The id is the local part of the JID; the username is the bare JID
 * (id@domain) the server routes messages to.
 */
public class User {

    public enum FriendStatus {
        /** no relation */
        NONE,
        /** a friendship request was sent to the user */
        TO,
        /** the user sent a friendship request */
        FROM,
        /** mutual friends */
        BOTH
    }

    public enum Capability {
        CHAT,
        CALL
    }

    private final String id;
    private final String jid;
    String firstName;
    String lastName;
    String nickname;
    String email;
    String avatarPath;
    FriendStatus friendStatus = FriendStatus.NONE;
    int capabilities = (1 << Capability.CHAT.ordinal()) | (1 << Capability.CALL.ordinal());
    boolean bot;

    User(String id, String jid) {
        this.id = id;
        this.jid = jid;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getUsername() {
        return jid;
    }

    public String getNickname() {
        return nickname != null ? nickname : id;
    }

    public String getName() {
        if (firstName != null && lastName != null) {
            return firstName + " " + lastName;
        }
        return firstName != null ? firstName : lastName;
    }

    /**
     * Nickname, else full name, else email, else id.
     */
    public String getDisplayName() {
        if (nickname != null) {
            return nickname;
        }
        String name = getName();
        if (name != null) {
            return name;
        }
        return email != null ? email : id;
    }

    public String getShortName() {
        return firstName != null ? firstName : getDisplayName();
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public FriendStatus getFriendStatus() {
        return friendStatus;
    }

    public boolean hasCapability(Capability capability) {
        return (capabilities & (1 << capability.ordinal())) != 0;
    }

    public boolean isBot() {
        return bot;
    }

    public boolean equals(User other) {
        return other != null && jid.equals(other.jid);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof User) && equals((User)o);
    }

    @Override
    public int hashCode() {
        return jid.hashCode();
    }

    @Override
    public String toString() {
        return jid;
    }
}
