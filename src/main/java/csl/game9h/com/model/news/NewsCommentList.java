/*
 * Gson target for a comment response with two lists: the JSON "newest" array becomes commonList
 * and "hot" becomes hotList.
 */
package csl.game9h.com.model.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsCommentList {

    @SerializedName("newest")
    public List<NewsComment> commonList;

    @SerializedName("hot")
    public List<NewsComment> hotList;

}
