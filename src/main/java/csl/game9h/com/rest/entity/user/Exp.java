/*
 * Gson model with an id, a name and a rule string.
 */
package csl.game9h.com.rest.entity.user;

public class Exp {
    public String id;
    public String name;
    public String rule;
}
