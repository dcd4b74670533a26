/*
 * Gson wrapper for one page of photos: the response nests the Photo list and its PageInfo under a
 * photogroups object.
 */
package csl.game9h.com.rest.entity.photo;

import csl.game9h.com.rest.entity.PageInfo;

import java.util.List;

public class PhotoGroup {
    public PhotoGroups photogroups;

    public static class PhotoGroups {
        public List<Photo> data;
        public PageInfo page;
    }
}
