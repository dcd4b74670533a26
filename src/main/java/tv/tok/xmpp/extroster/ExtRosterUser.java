package tv.tok.xmpp.extroster;

/**
 * Friendship state of a roster entry as the server reports it (roster subscription).
 */
public class ExtRosterUser {

    public enum FriendStatus {
        NONE,
        TO,
        FROM,
        BOTH
    }
}
