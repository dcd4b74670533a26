/*
 * Gson model linking a subjectId and authorId to a list of Photo.Image entries.
 */
package csl.game9h.com.rest.entity.photo;

import java.util.List;

public class PhotoSubject {
    public String subjectId;
    public String authorId;

    public List<Photo.Image> photos;
}
