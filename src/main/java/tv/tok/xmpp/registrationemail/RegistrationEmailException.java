/*
 * Wraps a failed email registration with its cause; isConflict checks whether that cause is a
 * chat-server error whose condition is conflict, so callers can tell an already-registered address
 * from other failures.
 */
package tv.tok.xmpp.registrationemail;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * A failed email registration; isConflict tells that the address is already registered.
 */
public class RegistrationEmailException extends Exception {

    public RegistrationEmailException(String message, Exception cause) {
        super(message, cause);
    }

    public boolean isConflict() {
        Throwable cause = getCause();
        return (cause instanceof XMPPException.XMPPErrorException)
                && ((XMPPException.XMPPErrorException)cause).getXMPPError().getCondition() == XMPPError.Condition.conflict;
    }
}
