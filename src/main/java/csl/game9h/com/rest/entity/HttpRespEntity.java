/*
 * Generic typed response; requestSuccess() is true only when oper_code is 1, and tokenInvalid()
 * only when error_code is 1001.
 */
package csl.game9h.com.rest.entity;

public class HttpRespEntity<T> {
    public int oper_code;
    public String err_code;
    public int error_code;
    public String message;
    public T data;

    public boolean requestSuccess() {
        return 1 == oper_code;
    }

    public boolean tokenInvalid() {
        return 1001 == error_code;
    }
}
