/*
 * Gson model of the unread-count response. Each hyphenated JSON key, such as
 * unread-count-comment-me, fills its own UnreadMessage, so a key missing from the response leaves
 * that field null rather than giving a zero count.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

public class UnreadMessages {
    @SerializedName("unread-count-comment-me")
    public UnreadMessage commentMeMessage;
    //评论我的数量

    @SerializedName("new-fans-count")
    public UnreadMessage fansMessageCount;
    //新粉丝

    @SerializedName("new-item-count")
    public UnreadMessage itemMessageCount;
    //新道具的数量

    @SerializedName("unread-count-at-me")
    public UnreadMessage atMeMessage;
    //@我的数量

    @SerializedName("message-count")
    public UnreadMessage taskMessageCount;
    //领取任务后的通知

    @SerializedName("unread-count-system")
    public UnreadMessage systemMessage;
    //系统消息


}
