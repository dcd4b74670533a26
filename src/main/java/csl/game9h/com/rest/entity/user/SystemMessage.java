/*
 * Gson model of a system notice list; each Notice carries an id, content text, an action string
 * and a creation time.
 */
package csl.game9h.com.rest.entity.user;

import java.util.List;

public class SystemMessage {
    public List<Notice> notices;


    public static class Notice {
        public String id;
        // 通知内容
        public String content;
        public String action;
        public String createdAt;
    }
}
