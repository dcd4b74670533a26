/*
 * Shopping cart holder that ties a cart id and a user id to the cart's items.
 */
package csl.game9h.com.model.mall;

import csl.game9h.com.rest.entity.mall.CartItem;

import java.util.List;

public class Cart {
    public String cartId;
    public String userId;
    public List<CartItem> cartItems;
}
