/*
 * Represents one shopping-cart line that Parceler can pack into a Parcel. Equality and hash depend
 * only on skuId, so two lines with the same SKU count as equal in sets and maps.
 */
package csl.game9h.com.rest.entity.mall;

import org.parceler.Parcel;

@Parcel
public class CartItem {
    public Goods goods;
    public String itemType;
    public double salesPrice;
    public double salesPriceShow;
    public int buyNum;

    public boolean virtual;
    public boolean state;
    public long skuId;
    public long cartItemId;
    /**
     * transient keeps this selection flag out of Gson, and the Parcel wrapper does not write it
     * either.
     */
    public transient boolean isChecked;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CartItem cartItem = (CartItem) o;

        return skuId == cartItem.skuId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit skuId into an int the same way Long.hashCode does.
        return (int) (skuId ^ (skuId >>> 32));
    }
}
