/*
 * Gson model for an exchangeable item with a name, description, duration in seconds, genre and
 * key. Only logo is read through NullableStringAdapter, while icon and icon2 use Gson's default
 * string handling.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class UserPropExchange {
    //名称
    public String name;
    //描述
    public String description;
    //效时长(秒)
    public String effectiveSecond;
    //图标
    @JsonAdapter(NullableStringAdapter.class)
    public String logo;
    //1实物 2 道具
    public String genre;
    public String icon;
    public String icon2;
    public String key;
}
