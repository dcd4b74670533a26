// Stand-in for the Facebook SDK's LoginResult (not served).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Unlike Facebook's LoginResult, this stub keeps no granted permissions.
 */
public class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> recentlyDeniedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
        this.recentlyDeniedPermissions = recentlyDeniedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyDeniedPermissions() {
        return recentlyDeniedPermissions;
    }
}
