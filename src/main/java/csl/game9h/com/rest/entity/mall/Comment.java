/*
 * Describes a product review as parsed from JSON by Gson and passed between screens through
 * Parceler. @SerializedName maps several JSON names onto the Java fields, and the nested Sku and
 * CommentImage classes are separately parcelable so that their lists can be written element by
 * element.
 */
package csl.game9h.com.rest.entity.mall;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * 商品评论实体类
 */
@Parcel
public class Comment {
    public String commentTimeShow;    //评论时间
    public String purchaseTimeShow;//购买时间
    public String content;//评论内容
    public ArrayList<CommentImage> images;//图片地址
    public int rate;    //得分
    /**
     * The JSON key userNickName fills nickName.
     */
    @SerializedName("userNickName")
    public String nickName;//用户昵称
    @SerializedName("skuPropertyShow")
    public ArrayList<Sku> skuAttrs;//规格属性
    public String commentId;
    /**
     * The JSON key userImageUrl fills avatar, and NullableStringAdapter handles the value instead
     * of Gson's default string handling.
     */
    @SerializedName("userImageUrl")
    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;
    public String commentTime;
    public String userId;
    /**
     * The JSON key createTime is parsed as a long into timestamp, alongside the separate
     * commentTime string.
     */
    @SerializedName("createTime")
    public long timestamp;


    @Parcel
    public static class Sku {
        public String attrName;
        public String attrValue;
    }

    @Parcel
    public static class CommentImage {
        /**
         * imgUrl is read through NullableStringAdapter, like avatar.
         */
        @JsonAdapter(NullableStringAdapter.class)
        public String imgUrl;
    }
}
