package tv.tok.xmpp.facebook;

/**
 * The chat account matching a Facebook access token: its user id and the token that signs it in.
 */
public class FacebookLoginResult {
    private final String id;
    private final String token;

    public FacebookLoginResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
