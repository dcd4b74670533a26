/*
 * One entry of a sign-in listing as Gson parses it: the index, the day count read from "inDays",
 * and the user's id, nickname and avatar, with the avatar read through NullableStringAdapter.
 */
package csl.game9h.com.model.user;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class SignIn {

    public String index;

    @SerializedName("inDays")
    public String signInDays;

    @JsonAdapter(NullableStringAdapter.class)
    public String userAvatar;

    public String userId;

    public String userNickName;

}
