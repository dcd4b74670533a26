/*
 * Pairs an image URL with the View it is tied to. The View reference is kept directly.
 */
package csl.game9h.com.eventbus.view;

import android.view.View;

public class ImagePreviewEvent {
    public String url;
    public View view;

    public ImagePreviewEvent(String url, View view) {
        this.url = url;
        this.view = view;
    }
}
