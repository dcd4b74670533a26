/*
 * Wraps an avatar address that arrives under the JSON key "key" and is exposed as avatarUrl.
 */
package csl.game9h.com.rest.entity.news;

import com.google.gson.annotations.SerializedName;

public class AvatarEntity {


    @SerializedName("key")
    public String avatarUrl;

}
