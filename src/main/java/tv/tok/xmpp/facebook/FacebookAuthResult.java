package tv.tok.xmpp.facebook;

/**
 * The chat account created for a Facebook user: its user id and password.
 */
public class FacebookAuthResult {
    private final String userId;
    private final String password;

    public FacebookAuthResult(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
