/*
 * Holds an upload reply whose requestSuccess is true only when oper_code is 1.
 */
package csl.game9h.com.rest.entity;

public class UploadedImage {
    public int oper_code;
    public String message;
    public String key;

    public boolean requestSuccess() {
        return 1 == oper_code;
    }
}
