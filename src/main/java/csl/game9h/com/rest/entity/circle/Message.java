/*
 * Describes one circle message parsed by Gson: the JSON section object fills circle, from holds
 * the sending User, and the nested Target and SuperObject shapes carry the objects the message
 * points to, each with its own user, imageList and userLevel. Counts, flags and floor numbers stay
 * strings, so callers must parse them before doing arithmetic or comparisons, while timestamp is a
 * long.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.model.circle.Circle;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;

import java.util.ArrayList;

public class Message {
    public String messageId;
    public String userId;
    public String content;
    public String title;
    @SerializedName("section")
    public Circle circle;
    public String type;
    public String targetId;
    public String fromUserId;
    public Target target;
    public String createdAt;
    public String updatedAt;
    public User from;
    public SuperObject superObject;

    /**
     * Object the message targets; userAnswerTag holds a nested author id and nick object, while
     * userAnswerTagAsString is read from its own separate string key.
     */
    public static class Target {
        public String topicId;
        public String content;
        public String userAnswerTagAsString;
        public String userAtTag;
        public String commentAt;
        public String createdAt;
        public String updatedAt;
        public String commentId;
        public User user;
        public ArrayList<Image> imageList;
        public UserLevel userLevel;
        public String commentCount;
        public String authorId;
        public UserAnswerTag userAnswerTag;
        public String authorNick;
        public String isDeleted;
        public String deleteReason;
        public String postedAt;
        public String replyId;
        public String floor;
        public String comment;
        public long timestamp;
    }

    /**
     * Author id and nick pair nested inside Target.
     */
    public static class UserAnswerTag {
        public String authorId;
        public String authorNick;
    }

    /**
     * Second referenced object, carrying sectionId and the isTop and isBest strings; keys the JSON
     * omits leave fields null and timestamp 0.
     */
    public static class SuperObject {
        public String isDeleted;
        public String title;
        public String isTop;
        public String topicId;
        public String praiseCount;
        public String replyCount;
        public String isPraised;
        public String isBest;
        public String content;
        public String userAtTag;
        public String createdAt;
        public String updatedAt;
        public String postedAt;
        public String replyId;
        public String commentId;
        public String comment;
        public String authorId;
        public User user;
        public ArrayList<Image> imageList;
        public UserLevel userLevel;
        public String sectionId;
        public String deleteReason;
        public long timestamp;
    }
}
