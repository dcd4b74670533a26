/*
 * Maps a user's group entry: Gson reads the JSON key group into circleRole and sections into
 * circles.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

public class UserRole {

    @SerializedName("group")
    public UserCircleRole circleRole;

    public static class UserCircleRole {
        @SerializedName("sections")
        public String[] circles;

        public String role;
    }
}
