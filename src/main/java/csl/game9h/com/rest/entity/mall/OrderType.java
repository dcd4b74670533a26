package csl.game9h.com.rest.entity.mall;

/**
 * An order's state. The name is what the server sends in an order's "type" and takes as the
 * "type" filter of the order list; ALL filters nothing.
 */
public enum OrderType {
    ALL,
    UNPAY,
    UNSHIP,
    UNRECV,
    UNRATE,
    RATED,
    DEALCLOSE,
    CHECKING
}
