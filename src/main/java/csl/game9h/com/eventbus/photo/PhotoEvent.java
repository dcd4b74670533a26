/*
 * Holds a reference to one Photo, stored as given without copying.
 */
package csl.game9h.com.eventbus.photo;

import csl.game9h.com.rest.entity.photo.Photo;

public class PhotoEvent {
    public Photo photo;

    public PhotoEvent(Photo photo) {
        this.photo = photo;
    }
}
