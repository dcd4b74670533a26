/*
 * Gson model for one feedback record: who posted it and their nickname, title, type and content,
 * the object it refers to, the replying admin, and its timestamps.
 */
package csl.game9h.com.rest.entity.user;

public class Feedback {
    public String userFeedbackId;
    public String createdAt;
    public String updatedAt;
    public String userId;
    public String content;
    public String title;
    public String type;
    //  反馈指向对象的id，意见反馈只用作关联
    public String feedAt;
    //回复的管理员id
    public String adminId;
    public String timestamp;

    public String userNickName;
}
