/*
 * Pay holds the payment parameters read from JSON, all kept as plain strings with no conversion or
 * validation here.
 */
package csl.game9h.com.rest.entity.mall;

import com.google.gson.annotations.SerializedName;

public class Pay {

    public String appid;
    public String partnerid;
    /**
     * package is a Java keyword, so the JSON key is bound to packageV instead.
     */
    @SerializedName("package")
    public String packageV;
    public String noncestr;
    public String timestamp;
    public String prepayid;
    public String sign;


    public String payment_type;
    public String seller_id;
    public String body;
    public String subject;
    public String total_fee;
    public String notify_url;
    public String it_b_pay;
    public String out_trade_no;
    public String partner;
    public String sign_type;

}
