/*
 * PaymentStatus wraps one integer status read from JSON; its codes are not defined here.
 */
package csl.game9h.com.rest.entity.mall;

public class PaymentStatus {
    public int paymentStatus;
}
