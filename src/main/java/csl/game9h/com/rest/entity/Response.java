/*
 * Wraps each reply in a generic envelope: Gson fills data with type T, requestSuccess checks that
 * oper_code equals 1, and tokenInvalid checks that the separate int error_code equals 1001.
 */
package csl.game9h.com.rest.entity;

import com.google.gson.annotations.SerializedName;

public class Response<T> {
    @SerializedName("oper_code")
    public int operCode;
    @SerializedName("err_code")
    public String errCode;
    @SerializedName("error_code")
    public int errorCode;
    public String message;
    public T data;

    public boolean requestSuccess() {
        return 1 == operCode;
    }

    public boolean tokenInvalid() {
        return errorCode == 1001;
    }
}
