/*
 * Holds a single integer count, which is read into the badge field.
 */
package csl.game9h.com.model.mall;

public class CartBadge {
    public int badge;
}
