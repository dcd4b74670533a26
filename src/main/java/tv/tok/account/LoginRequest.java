package tv.tok.account;

/**
 * The credentials of one sign-in to the chat server: the user name (user id or email), the token
 * or password, and how it was granted ("access_token", "facebook", or null for a password).
 */
public class LoginRequest {
    private final String username;
    private final String token;
    private final String grantType;
    private final boolean newAccount;
    private final boolean remember;

    /**
     * @param newAccount true when the account was just created or granted by a token (the profile
     *                   is loaded from the server after login)
     * @param remember   true to keep the user name for the next sign-in screen
     */
    public LoginRequest(String username, String token, String grantType, boolean newAccount, boolean remember) {
        this.username = username;
        this.token = token;
        this.grantType = grantType;
        this.newAccount = newAccount;
        this.remember = remember;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getGrantType() {
        return grantType;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public boolean isRemember() {
        return remember;
    }
}
