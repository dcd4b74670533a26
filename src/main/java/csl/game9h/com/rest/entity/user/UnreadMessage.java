/*
 * Gson model wrapping one unread count, reused by UnreadMessages for each category.
 */
package csl.game9h.com.rest.entity.user;

public class UnreadMessage {
    public int unreadCount;
}
