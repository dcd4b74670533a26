/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package csl.game9h.com.eventbus;

public class LogoutEvent {
}
