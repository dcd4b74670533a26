/*
 * Holds a title string and its serial number for a guess header.
 */
package csl.game9h.com.rest.entity.guess;

public class HeaderInfo {
    public String title;
    public String serialNum;
}
