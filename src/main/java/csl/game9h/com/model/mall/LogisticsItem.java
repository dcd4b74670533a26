/*
 * One tracking step: an address and the time given for it, both as strings.
 */
package csl.game9h.com.model.mall;

public class LogisticsItem {
    public String acceptAddress;
    public String acceptTime;
}
