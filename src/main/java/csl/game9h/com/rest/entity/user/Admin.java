/*
 * Gson model that carries only an administrator's userId.
 */
package csl.game9h.com.rest.entity.user;

public class Admin {
    public String userId;
}
