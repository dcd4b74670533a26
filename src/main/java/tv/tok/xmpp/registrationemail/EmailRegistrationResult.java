package tv.tok.xmpp.registrationemail;

/**
 * The chat account registered for an email address: user id (the login name), password and the
 * token that signs it in.
 */
public class EmailRegistrationResult {
    private final String userId;
    private final String password;
    private final String token;

    public EmailRegistrationResult(String userId, String password, String token) {
        this.userId = userId;
        this.password = password;
        this.token = token;
    }

    public String getId() {
        return userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
