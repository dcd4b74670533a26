/*
 * Login response holding a session token, the user, their level, and the role that JSON sends
 * under sonSystemRole.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    public String token;
    public User user;
    public UserLevel userLevel;
    @SerializedName("sonSystemRole")
    public UserRole userRole;
}
