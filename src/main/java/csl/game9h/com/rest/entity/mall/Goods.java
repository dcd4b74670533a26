/*
 * Goods is a shop item as it arrives in JSON through Gson, and Parceler handles it through
 * Goods$$Parcelable. SerializedName maps the JSON keys goodsSlide, comments and the *CommentsNum
 * counters onto differently named fields. mainPicUrl is parsed through NullableStringAdapter
 * instead of Gson's default string handling. All fields are public and there is no constructor,
 * because both Gson and the parcel reader fill the fields directly.
 */
package csl.game9h.com.rest.entity.mall;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Goods {
    public String goodsName;
    /**
     * Parcelled with writeLong, so the full 64-bit id survives the round trip.
     */
    public long goodsId;        //商品ID
    public boolean virtual;
    public String showPriceShow;        //String	商品原单价
    public String salesPriceShow;       //String	商品现单价
    public String createTime;
    @JsonAdapter(NullableStringAdapter.class)
    public String mainPicUrl;       //String	商品主图地址
    public String goodsIntro;       //String	商品概述信息
    public String infoUrl;      //String	商品详情地址
    public String specUrl;       //String	商品规格地址

    @SerializedName("goodsSlide")
    public ArrayList<Slide> slidesList;     //幻灯片信息

    @SerializedName("comments")
    public ArrayList<Comment> commentsList;        //商品被评论列表信息
    /**
     * No SerializedName, so the JSON key must be skuAttrs; the elements reuse the Sku type nested
     * in Comment.
     */
    public ArrayList<Comment.Sku> skuAttrs;         //商品sku信息

    @SerializedName("totalCommentsNum")
    public int totalComments;      //Integer	商品被总评论数
    @SerializedName("picCommentsNum")
    public int picComments;     //Integer	商品被评论晒图数
    @SerializedName("goodCommentsNum")
    public int goodComments;    //Integer	商品被好评评论数
    @SerializedName("normalCommentsNum")
    public int normalComments;  //Integer	商品被中评评论数
    @SerializedName("badCommentsNum")
    public int badComments;     //Integer	商品被差评评论数

}
