/*
 * Gson target holding a union user id, an app id, total coins as a string, and two UserTask lists
 * read from the Medals and Tasks keys.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserUnionData {

    @SerializedName("UnionUserId")
    public String unionUserId;

    @SerializedName("AppId")
    public String appId;

    @SerializedName("TotalCoins")
    public String totalCoins;

    @SerializedName("Medals")
    public List<UserTask> medals;

    @SerializedName("Tasks")
    public List<UserTask> tasks;
}
