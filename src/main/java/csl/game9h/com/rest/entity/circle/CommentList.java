/*
 * Holds one page of comments: page carries the paging counters and the JSON data array fills
 * commentList.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.rest.entity.PageInfo;

import java.util.List;

public class CommentList {
    public PageInfo page;
    @SerializedName("data")
    public List<Comment> commentList;
}
