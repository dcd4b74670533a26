/*
 * Common status fields, all held as strings, that most response entities here inherit.
 */
package csl.game9h.com.rest.entity.app;

public class BaseEntity {

    public String oper_code;
    public String err_code;
    public String message;

}
