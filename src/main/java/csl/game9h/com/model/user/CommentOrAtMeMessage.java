/*
 * Gson target for one page of messages, where the outer messages object wraps the paging info and
 * the message array read from the JSON "data" key.
 */
package csl.game9h.com.model.user;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.circle.Message;

import java.util.ArrayList;

public class CommentOrAtMeMessage {
    public MessageEntity messages;

    public static class MessageEntity{
        public PageInfo page;

        @SerializedName("data")
        public ArrayList<Message> messageList;
    }

    public static class PageInfo{
        /**
         * These JSON keys contain hyphens, which are not valid in Java names, so they are mapped
         * through SerializedName.
         */
        @SerializedName("page-hasnext")
        public boolean pageHasNext;

        @SerializedName("page-num")
        public int pageNum;
    }
}
