/*
 * Response whose data field holds a single ThumbUp object.
 */
package csl.game9h.com.rest.entity.circle;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class ThumbUpEntity extends BaseEntity {
    public ThumbUp data;

}
