/*
 * Holds one task or medal record as Gson reads it, with each field bound to a capitalized JSON
 * key. Status and type fields stay raw ints, and coins stays a string. Identity rests only on
 * taskId: equals and hashCode ignore every other field, and toString prints only a subset of them.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

public class UserTask {
    @SerializedName("TaskId")
    public int taskId;

    @SerializedName("Description")
    public String description;

    @SerializedName("Coins")
    public String coins;

    @SerializedName("TaskName")
    public String taskName;

    @SerializedName("TaskType")
    public int taskType;

    @SerializedName("AchieveStatus")
    public int achieveStatus;

    @SerializedName("GetStatus")
    public int getStatus;

    @SerializedName("UseStatus")
    public int useStatus;

    @SerializedName("AchieveTime")
    public String achieveTime;

    @SerializedName("GetTime")
    public String getTime;

    @SerializedName("UseTime")
    public String useTime;

    @SerializedName("Icon")
    public String icon;

    @SerializedName("TotalTimes")
    public int totalTimes;

    @SerializedName("CompletedTimes")
    public int completedTimes;

    @SerializedName("Requirement")
    public String requirement;

    @SerializedName("RateType")
    public int rateType;

    /**
     * Two records with the same taskId are equal even when their statuses or times differ, so a
     * HashSet keeps only the first record added for each id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserTask userTask = (UserTask) o;

        return taskId == userTask.taskId;

    }

    @Override
    public int hashCode() {
        // Returns taskId itself, which matches equals: equal ids always give equal hashes.
        return taskId;
    }

    @Override
    public String toString() {
        return "UserTask{" +
                "taskName='" + taskName + '\'' +
                ", achieveStatus=" + achieveStatus +
                ", getStatus=" + getStatus +
                ", achieveTime='" + achieveTime + '\'' +
                ", getTime='" + getTime + '\'' +
                '}';
    }
}
