/*
 * Paged message response: data.messages holds page info and a Message list read from the JSON key
 * "data". PageInfo maps hyphenated keys such as total-page and page-hasnext to camel-case fields.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

import java.util.ArrayList;

public class CommentOrAtMeMessageEntity extends BaseEntity {
    public Data data;

    public class Data {
        public MessageEntity messages;
    }

    public static class MessageEntity {
        public PageInfo page;
        @SerializedName("data")
        public ArrayList<Message> messageList;
    }

    /**
     * Separate from the PageInfo in the parent entity package that the reply entities use.
     */
    public static class PageInfo {
        @SerializedName("total-page")
        public int totalPage;
        @SerializedName("page-hasnext")
        public boolean pageHasNext;
        @SerializedName("total-row")
        public int totalRow;
        @SerializedName("page-num")
        public int pageNum;
        @SerializedName("page-row")
        public int pageRow;
    }
}
