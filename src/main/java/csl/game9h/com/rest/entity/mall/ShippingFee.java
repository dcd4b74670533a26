/*
 * ShippingFee holds a shipping company name with two fee amounts as doubles.
 */
package csl.game9h.com.rest.entity.mall;

public class ShippingFee {
    public String shippingCompany;
    public double shippingFee;
    public double shippingFeeShow;
}
