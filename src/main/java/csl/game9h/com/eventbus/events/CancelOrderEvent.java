/*
 * Holds an order and sets its orderType to DEALCLOSE on the passed object itself; a null order is
 * kept as null.
 */
package csl.game9h.com.eventbus.events;

import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.OrderType;

public class CancelOrderEvent {
    public Order order;

    public CancelOrderEvent(Order order) {
        if(order != null) {
            order.orderType = OrderType.DEALCLOSE;
        }
        this.order = order;
    }
}
