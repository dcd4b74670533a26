package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class CommentEntity extends BaseEntity {
    /**
     * The "data" object is read as a single Comment.
     */
    @SerializedName("data")
    public Comment comment;

}
