package tv.tok.user;

/**
 * Thrown when a string is neither a user id nor a JID of the chat server.
 */
public class InvalidJidException extends IllegalArgumentException {

    public InvalidJidException(String jid) {
        super("invalid jid: " + jid);
    }
}
