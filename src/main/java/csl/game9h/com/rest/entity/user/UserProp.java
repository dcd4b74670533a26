/*
 * Gson model for one owned item: name, description, icon, count, genre, usage and binding flags as
 * strings, and when it expires or was used. Only icon passes through NullableStringAdapter.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class UserProp {
    public String description;
    public String name;
    @JsonAdapter(NullableStringAdapter.class)
    public String icon;
    public String count;
    //1实物 2 道具
    public String genre;
    public String isUsed;
    //过期时间
    public String invalidAt;
    public String itemId;
    public String isBind;

    public  String itemTypeKey;
    //使用时间
    public String usedAt;
}
