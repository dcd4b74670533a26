/*
 * Plain holder for an order number, description, total price and type.
 */
package csl.game9h.com.rest.req;

public class PayReq {

    public String orderSN;
    public String description;
    public double totalPrice;
    public String type;
}
