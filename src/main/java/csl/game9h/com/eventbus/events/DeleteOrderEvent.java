/*
 * Holds a reference to one Order and leaves its fields unchanged.
 */
package csl.game9h.com.eventbus.events;

import csl.game9h.com.rest.entity.mall.Order;

public class DeleteOrderEvent {
    public Order order;
    public DeleteOrderEvent(Order order) {
        this.order = order;
    }
}
