/*
 * Models one followed user as Gson parses it, with every field kept as a string and avatar read
 * through NullableStringAdapter. equals and hashCode make userId alone its identity, so hash-based
 * collections treat two entries with the same userId as one.
 */
package csl.game9h.com.model.user;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class Follows {
    public String nickName;
    public String isBlocked;
    public String fansCount;
    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;
    public String userId;
    public String status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Follows follows = (Follows) o;

        // userId is dereferenced directly, so it must be non-null on this object. Fields such as
        // nickName and status play no part in equality.
        return userId.equals(follows.userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    @Override
    public String toString() {
        return "Follows{" +
                "nickName='" + nickName + '\'' +
                ", isBlocked='" + isBlocked + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userId='" + userId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
