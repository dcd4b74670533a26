/*
 * Order is an order record filled by Gson from JSON and parcelled through Order$$Parcelable.
 * SerializedName maps the JSON keys type, totalPrice and goodsArray onto orderType,
 * totalPriceInCent and cartItemList. Equality and hashing look only at orderId and orderSN, so two
 * Order objects with the same pair count as the same order in sets and maps, whatever their other
 * fields hold.
 */
package csl.game9h.com.rest.entity.mall;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.user.ShippingAddress;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Order {
    public String createTime;
    public double totalPriceShow;
    public ShippingAddress address;
    @SerializedName("type")
    public OrderType orderType;
    @SerializedName("totalPrice")
    public double totalPriceInCent;
    public String orderSN;
    public String orderId;

    public String description;



    public String createTimeShow;
    public double postage;

    @SerializedName("goodsArray")
    public ArrayList<CartItem> cartItemList;
    public long overdueTime;
    public double goodsPriceShow;
    public double postageShow;
    public double goodsPrice;

    /**
     * Null-safe on both keys: two orders that both have null orderId and null orderSN are equal,
     * while a null key never equals a non-null one. Prices, items and address are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Order order = (Order) o;

        if (orderId != null ? !orderId.equals(order.orderId) : order.orderId != null)
            return false;
        return orderSN != null ? orderSN.equals(order.orderSN) : order.orderSN == null;

    }

    /**
     * Uses the same two fields as equals, so equal orders hash alike. For example, both keys null
     * gives 31*0+0 = 0, and a null orderSN gives 31*orderId.hashCode().
     */
    @Override
    public int hashCode() {
        int result = orderId != null ? orderId.hashCode() : 0;
        result = 31 * result + (orderSN != null ? orderSN.hashCode() : 0);
        return result;
    }
}
