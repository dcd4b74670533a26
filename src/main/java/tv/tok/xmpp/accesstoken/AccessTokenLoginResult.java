package tv.tok.xmpp.accesstoken;

/**
 * The chat account matching a host access token: its user id and the token that signs it in.
 */
public class AccessTokenLoginResult {
    private final String id;
    private final String token;

    public AccessTokenLoginResult(String id, String token) {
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
