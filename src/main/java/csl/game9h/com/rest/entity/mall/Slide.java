package csl.game9h.com.rest.entity.mall;

import org.parceler.Parcel;

/**
 * A new field must also be added to Slide$$Parcelable's write and read.
 */
@Parcel
public class Slide {
    public String imgUrl;       //String	幻灯图片地址
    public String linkUrl;      //String	幻灯片要连接的地址
    public int linkType;        //Integer	连接的类型

}
