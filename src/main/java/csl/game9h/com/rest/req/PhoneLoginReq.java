/*
 * Carries a phone number and password, both set by the single constructor.
 */
package csl.game9h.com.rest.req;

public class PhoneLoginReq {
    public String phone;

    public String password;

    public PhoneLoginReq(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
