/*
 * Holds one image URL; there is no constructor, so url starts as null.
 */
package csl.game9h.com.eventbus.view;

public class ImageItem {
    public String url;

}
