/*
 * Gson, Serializable and Parceler model of a user profile, with helpers that read its flags. Some
 * server keys differ from the field names (sex, canUpNick), and counts arrive as strings. Equality
 * and hashing use userId and nhId together.
 */
package csl.game9h.com.rest.entity.user;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class User implements Serializable {
    @SerializedName("sex")
    public String gender;
    public String phone;
    //用户名
    public String account;
    @SerializedName("canUpNick")
    public boolean canModifyNickName;
    public String userId;

    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;

    //昵称
    public String nickName;
    public String province;
    public String city;
    public String birth;

    //认证信息
    public String vQualify;
    public String[] medalList;
    public BadgeCard badgeCard;

    //盖楼数量
    public String topicCount;
    public String itemCount;
    //粉丝数量
    public String fansCount;
    public String followers;
    //俱乐部个数
    public String flClubCount;
    public String nhId;
    //创建时间
    public String createdAt;

    /**
     * transient keeps this flag out of Java serialization, and Gson skips transient fields by
     * default; the parcel wrapper does not write it either.
     */
    public transient boolean checked;

    public int orangeNick;


    public boolean isAdminOf(String circleId) {
        // Delegates to the UserSession singleton with this user's id, so the answer follows the
        // session's current state.
        return UserSession.getInstance().isAdmin(circleId, userId);
    }

    public boolean vQualify() {
        return !TextUtils.isEmpty(vQualify);
    }

    public boolean orangeNick() {
        // True only when a nickname exists and the flag is exactly 1; for example, flag 1 with an
        // empty nickName gives false.
        return !TextUtils.isEmpty(nickName) && 1 == orangeNick;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Both ids must match, and TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(userId, user.userId) && TextUtils.equals(nhId, user.nhId);

    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (nhId != null ? nhId.hashCode() : 0);
        return result;
    }
}
