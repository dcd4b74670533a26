/*
 * Holds update details: force flag, title, text and download address.
 */
package csl.game9h.com.rest.entity.app;

public class Update {
    public int force;
    public String upTitle;
    public String upText;
    public String downloadUrl;
}
