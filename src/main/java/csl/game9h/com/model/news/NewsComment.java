/*
 * Holds one news comment as Gson parses it. The like count and like flag come from renamed JSON
 * keys, and a quoted parent comment is carried in the ref fields. getDisplayTime turns the stored
 * timestamp into relative text through TimeFormatUtils.
 */
package csl.game9h.com.model.news;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.utils.TimeFormatUtils;

public class NewsComment {

    @SerializedName("newsCommentId")
    public String id;

    public String userId;

    public String nickName;

    public String avatar;

    public String content;

    public boolean isHot;

    public String newsId;

    public long timestamp;

    public BadgeCard badgeCard;

    public String[] medalList;

    public String vqualify;

    @SerializedName("praiseCount")
    public int likeCount;

    @SerializedName("isPraise")
    public boolean likeAlready;

    public boolean refIsDeleted;

    public String refCommentId;

    public String refContent;

    public String refNickName;

    /**
     * Gson skips transient fields by default, so these two list-state flags are never read from or
     * written to JSON and are set only in memory.
     */
    public transient boolean isShowingLoadingPastText;

    public transient boolean isEmptyComment;

    public String getDisplayTime(){
        return TimeFormatUtils.formatRelativeTime(timestamp);
    }

}
