/*
 * Single-reply response; the JSON "data" object maps to reply, alongside page info.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.PageInfo;
import csl.game9h.com.rest.entity.app.BaseEntity;

public class ReplyEntity extends BaseEntity {

    @SerializedName("data")
    public Reply reply;
    public PageInfo page;

}
