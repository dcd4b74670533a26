/*
 * Gson model for one coin bill entry. Each field maps to a capitalized JSON key such as CreateTime
 * or Coins, so a Java field can be renamed as long as its annotation still matches the server key;
 * coins is a String while type and taskId are ints.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

public class Bill
{
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("Type")
    public int type;
    @SerializedName("Remark")
    public String remark;
    @SerializedName("TaskId")
    public int taskId;
    @SerializedName("Coins")
    public String coins;
    @SerializedName("TaskName")
    public String taskName;
    @SerializedName("AppId")
    public String appId;
    @SerializedName("UnionUserId")
    public String unionUserId;
}
