// Part of the stand-in backend: the circle (forum): sections, topics, replies, comments, thumb-ups, messages (CircleService, UserApi).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Seed (stubs/data/circle.json): "sections" {sectionId, group, title, logo, bgImage}, "topics",
 * "replies", "comments", "praises" as stored here, "circleFriends" {userId: [userIds]}. Admins are
 * the accounts whose role.group is "admin" with the section id in its sections. Messages to a user
 * go into the account's "messages" (kind commentMe / atMe), where UserArea counts and marks them.
 */
final class CircleArea implements Area {

    private static final int ROWS = 10;

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;

        routes.get("group/all/topics", locked(call -> {
            List<JsonObject> topics = topics(null);
            if ("true".equals(call.query("isGtop"))) {
                topics.removeIf(topic -> number(topic, "isGtop") != 1);
                return Envelope.ok(wrapTopics(topics, false));
            }
            if ("true".equals(call.query("isHot"))) {
                topics.removeIf(topic -> heat(topic) == 0);
                topics.sort((a, b) -> heat(b) - heat(a));
                return Envelope.ok(wrapTopics(topics.subList(0, Math.min(5, topics.size())), false));
            }
            return Envelope.ok(pageTopics(topics, call));
        }));

        // one user's topics (UserApi.getGroupTopics by timestamp, getUserTopics by page-num)
        routes.get("group/topics", locked(call -> {
            List<JsonObject> topics = topics(null);
            topics.removeIf(topic -> !text(topic, "authorId").equals(call.query("user_id")));
            String pageNum = call.query("page-num");
            int skip = Math.min(topics.size(), pageNum == null ? 0 : Math.max(0, Integer.parseInt(pageNum) - 1) * ROWS);
            return Envelope.ok(pageTopics(topics.subList(skip, topics.size()), call));
        }));

        routes.get("group/group-sections", locked(call -> {
            JsonObject wrap = new JsonObject();
            for (String group : new String[] {"csl_club", "degrade_club", "csl_match"}) {
                wrap.add(group, new JsonArray());
            }
            for (JsonElement section : store.list("sections")) {
                wrap.getAsJsonArray(text(section.getAsJsonObject(), "group")).add(sectionOut(section.getAsJsonObject()));
            }
            return Envelope.ok(wrap);
        }));

        routes.get("group/section-settings", locked(call -> {
            JsonArray colors = new JsonArray();
            for (JsonElement section : store.list("sections")) {
                JsonObject color = new JsonObject();
                color.addProperty("sectionId", text(section, "sectionId"));
                color.addProperty("bgColor", text(section, "bgColor"));
                colors.add(color);
            }
            return Envelope.ok(colors);
        }));

        routes.get("group/sections/{sectionId}", locked(call -> {
            JsonObject section = store.find("sections", "sectionId", call.param("sectionId"));
            if (section == null) {
                return Envelope.fail("板块不存在");
            }
            List<JsonObject> topped = topics(section);
            topped.removeIf(topic -> number(topic, "isTop") != 1);
            List<JsonObject> others = topics(section);
            others.removeIf(topic -> number(topic, "isTop") == 1);
            JsonObject detail = new JsonObject();
            detail.add("section", sectionOut(section));
            detail.add("topedtopics", wrapTopics(topped, false).get("topics"));
            detail.add("topics", pageTopics(others, call).get("topics"));
            return Envelope.ok(detail);
        }));

        routes.get("group/sections/{sectionId}/topics", locked(call -> {
            JsonObject section = store.find("sections", "sectionId", call.param("sectionId"));
            if (section == null) {
                return Envelope.fail("板块不存在");
            }
            List<JsonObject> topics = topics(section);
            topics.removeIf(topic -> number(topic, "isTop") == 1);
            return Envelope.ok(pageTopics(topics, call));
        }));

        routes.get("group/sections/admin-users", locked(call -> {
            JsonArray admins = new JsonArray();
            for (JsonElement account : store.list("users")) {
                if (isAdmin(account.getAsJsonObject(), call.query("section_id"))) {
                    admins.add(account.getAsJsonObject().get("user"));
                }
            }
            return Envelope.ok(admins);
        }));

        routes.post("group/sections/{sectionId}/topics", locked(call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, text(body, "authorId"));
            if (denied != null) {
                return denied;
            }
            if (store.find("sections", "sectionId", call.param("sectionId")) == null) {
                return Envelope.fail("请选择板块!");
            }
            if (text(body, "content").trim().isEmpty()) {
                return Envelope.fail("请编辑内容!");
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("topicId", store.nextId());
            topic.addProperty("sectionId", call.param("sectionId"));
            topic.addProperty("authorId", text(body, "authorId"));
            topic.addProperty("title", text(body, "title"));
            topic.addProperty("content", text(body, "content"));
            topic.addProperty("userAtTag", text(body, "userAtTag"));
            for (String flag : new String[] {"isGtop", "isTop", "isBest", "isDeleted"}) {
                topic.addProperty(flag, 0);
            }
            topic.addProperty("deleteReason", "");
            topic.add("imageList", images(body));
            topic.addProperty("timestamp", System.currentTimeMillis());
            store.list("topics").add(topic);
            JsonObject out = topicOut(topic);
            mention(topic, "AT_ME_TOPIC", out, null);
            return withPoints(Envelope.ok(out), topic, 5);
        }));

        routes.put("group/topics/{topicId}", locked(call -> {
            JsonObject topic = store.find("topics", "topicId", call.param("topicId"));
            if (topic == null) {
                return Envelope.fail("帖子不存在");
            }
            String me = store.userIdOf(call);
            if (me == null) {
                return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            if (!isAdmin(UserArea.account(store, me), text(topic, "sectionId"))) {
                return Envelope.fail("您没有管理此板块的权限");
            }
            JsonObject body = call.json();
            for (String flag : new String[] {"isTop", "isBest"}) {
                if (body.has(flag)) {
                    topic.addProperty(flag, body.get(flag).getAsInt());
                }
            }
            return Envelope.ok(null);
        }));

        routes.post("group/topics/{topicId}/delete", locked(call -> {
            JsonObject topic = store.find("topics", "topicId", call.param("topicId"));
            return delete(call, topic, topic);
        }));

        routes.post("group/topics/{topicId}/replys/{replyId}/delete", locked(call -> {
            JsonObject reply = find("replies", "replyId", call.param("replyId"), call.param("topicId"));
            return delete(call, reply, reply == null ? null : store.find("topics", "topicId", text(reply, "topicId")));
        }));

        routes.post("group/topics/{topicId}/replys/{replyId}/comment/{commentId}/delete", locked(call -> {
            JsonObject comment = find("comments", "commentId", call.param("commentId"), call.param("topicId"));
            return delete(call, comment, comment == null ? null : store.find("topics", "topicId", text(comment, "topicId")));
        }));

        routes.post("group/topics/{topicId}/shares", locked(call -> {
            JsonObject topic = liveTopic(call.param("topicId"));
            String me = store.userIdOf(call);
            if (topic == null || me == null) {
                return topic == null ? Envelope.fail("帖子不存在")
                        : Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            JsonObject share = call.json();
            share.addProperty("topicId", text(topic, "topicId"));
            share.addProperty("shareUserId", me);
            store.list("topicShares").add(share);
            return withPoints(Envelope.ok(null), share, 2);
        }));

        routes.post("group/topics/{topicId}/reports", locked(call -> report(call, liveTopic(call.param("topicId")))));

        routes.post("group/topics/{topicId}/replys/{replyId}/reports", locked(call -> report(call,
                find("replies", "replyId", call.param("replyId"), call.param("topicId")))));

        routes.post("group/topics/{topicId}/replys", locked(call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, text(body, "authorId"));
            if (denied != null) {
                return denied;
            }
            JsonObject topic = liveTopic(call.param("topicId"));
            if (topic == null) {
                return Envelope.fail("帖子已删除");
            }
            if (text(body, "content").trim().isEmpty()) {
                return Envelope.fail("回帖内容不能为空！");
            }
            int floor = 0;
            for (JsonElement other : store.list("replies")) {
                if (text(topic, "topicId").equals(text(other.getAsJsonObject(), "topicId"))) {
                    floor = Math.max(floor, number(other.getAsJsonObject(), "floor"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("replyId", store.nextId());
            reply.addProperty("topicId", text(topic, "topicId"));
            reply.addProperty("authorId", text(body, "authorId"));
            reply.addProperty("content", text(body, "content"));
            reply.addProperty("userAtTag", text(body, "userAtTag"));
            reply.addProperty("floor", floor + 1);
            reply.addProperty("isDeleted", 0);
            reply.addProperty("deleteReason", "");
            reply.add("imageList", images(body));
            reply.addProperty("timestamp", System.currentTimeMillis());
            store.list("replies").add(reply);
            JsonObject out = replyOut(reply);
            notify(text(topic, "authorId"), reply, "COMMENT_ME_REPLY", "commentMe", out, topicOut(topic));
            mention(reply, "AT_ME_REPLAY", out, topicOut(topic));
            return withPoints(Envelope.ok(out), reply, 2);
        }));

        routes.get("group/topics/{topicId}/replys", locked(call -> {
            JsonObject wrap = new JsonObject();
            wrap.add("replys", pageReplies(call.param("topicId"), call.query("user_id"),
                    call.query("timestamp"), ROWS));
            return Envelope.ok(wrap);
        }));

        routes.get("group/sections/{sectionId}/topics/{topicId}", locked(call -> {
            JsonObject topic = store.find("topics", "topicId", call.param("topicId"));
            if (topic == null) {
                return Envelope.fail("帖子不存在");
            }
            JsonArray praisedUsers = new JsonArray();
            for (JsonElement praise : store.list("praises")) {
                if (text(topic, "topicId").equals(text(praise.getAsJsonObject(), "topicId"))) {
                    praisedUsers.add(user(text(praise.getAsJsonObject(), "authorId")));
                }
            }
            JsonObject detail = new JsonObject();
            detail.add("topic", topicOut(topic));
            detail.add("replys", pageReplies(text(topic, "topicId"), call.query("user_id"), null, ROWS));
            detail.add("praisedusers", praisedUsers);
            return Envelope.ok(detail);
        }));

        routes.post("group/topics/{topicId}/replys/{replyId}/comments", locked(call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, text(body, "authorId"));
            if (denied != null) {
                return denied;
            }
            JsonObject reply = find("replies", "replyId", call.param("replyId"), call.param("topicId"));
            if (reply == null || number(reply, "isDeleted") == 1) {
                return Envelope.fail("该楼层已删除");
            }
            if (text(body, "comment").trim().isEmpty()) {
                return Envelope.fail("回复内容不能为空！");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", store.nextId());
            comment.addProperty("replyId", text(reply, "replyId"));
            comment.addProperty("topicId", text(reply, "topicId"));
            comment.addProperty("authorId", text(body, "authorId"));
            comment.addProperty("authorNick", text(user(text(body, "authorId")), "nickName"));
            comment.addProperty("comment", text(body, "comment"));
            comment.addProperty("userAtTag", text(body, "userAtTag"));
            if (body.has("userAnswerTag")) {
                comment.add("userAnswerTag", body.get("userAnswerTag"));
            }
            comment.addProperty("isDeleted", 0);
            comment.addProperty("timestamp", System.currentTimeMillis());
            store.list("comments").add(comment);
            JsonObject answered = body.has("userAnswerTag")
                    ? store.find("comments", "commentId", text(body.getAsJsonObject("userAnswerTag"), "targetId")) : null;
            notify(text(answered != null ? answered : reply, "authorId"), comment, "COMMENT_ME_COMMENT", "commentMe",
                    comment, answered != null ? answered : replyOut(reply));
            mention(comment, "AT_ME_COMMENT", comment, replyOut(reply));
            return Envelope.ok(comment);
        }));

        routes.get("group/topics/{topicId}/replys/{replyId}", locked(call -> {
            JsonObject reply = find("replies", "replyId", call.param("replyId"), call.param("topicId"));
            if (reply == null) {
                return Envelope.fail("该楼层不存在");
            }
            String rows = call.query("page-row");
            List<JsonObject> comments = comments(reply);
            int max = rows == null ? ROWS : Integer.parseInt(rows);
            JsonObject detail = new JsonObject();
            detail.add("reply", replyOut(reply));
            detail.add("comments", page(comments.subList(0, Math.min(max, comments.size())), comments.size() > max));
            return Envelope.ok(detail);
        }));

        routes.post("group/topics/{topicId}/praises", locked(call -> {
            JsonObject denied = store.denyUnlessOwner(call, text(call.json(), "authorId"));
            if (denied != null) {
                return denied;
            }
            JsonObject topic = liveTopic(call.param("topicId"));
            if (topic == null) {
                return Envelope.fail("帖子不存在");
            }
            if (praiseOf(text(topic, "topicId"), store.userIdOf(call)) != null) {
                return Envelope.fail("您已经赞过了");
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("praiseId", store.nextId());
            praise.addProperty("topicId", text(topic, "topicId"));
            praise.addProperty("authorId", store.userIdOf(call));
            store.list("praises").add(praise);
            return withPoints(Envelope.ok(praise), praise, 1);
        }));

        routes.get("group/topics/{topicId}/praises", locked(call -> {
            JsonObject praise = praiseOf(call.param("topicId"), call.query("authorId"));
            JsonObject thumbUp = new JsonObject();
            thumbUp.addProperty("praiseId", praise == null ? "" : text(praise, "praiseId"));
            return Envelope.ok(thumbUp);
        }));

        routes.delete("group/topics/{topicId}/praises/{praiseId}", locked(call -> {
            JsonObject praise = store.find("praises", "praiseId", call.param("praiseId"));
            String me = store.userIdOf(call);
            if (me == null) {
                return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            if (praise == null || !me.equals(text(praise, "authorId"))) {
                return Envelope.fail("您还没有赞过");
            }
            store.list("praises").remove(praise);
            return Envelope.ok(null);
        }));

        routes.get("group/topics/{topicId}/all-image", locked(call -> {
            JsonObject topic = store.find("topics", "topicId", call.param("topicId"));
            if (topic == null) {
                return Envelope.fail("帖子不存在");
            }
            JsonArray images = new JsonArray();
            images.addAll(topic.getAsJsonArray("imageList"));
            for (JsonObject reply : replies(text(topic, "topicId"), null)) {
                images.addAll(reply.getAsJsonArray("imageList"));
            }
            return Envelope.ok(images);
        }));

        routes.post("group/topics/{topicId}/read/{userId}", locked(call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonObject read = new JsonObject();
            read.addProperty("topicId", call.param("topicId"));
            read.addProperty("userId", call.param("userId"));
            store.list("topicReads").add(read);
            return Envelope.ok(null);
        }));

        routes.get("group/message/{messageType}/{userId}", locked(call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            String kind = "comment-me".equals(call.param("messageType")) ? "commentMe" : "atMe";
            List<JsonObject> messages = messages(call.param("userId"), kind);
            String pageNum = call.query("page-num");
            int pageNo = pageNum == null || pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum);
            int from = Math.min((pageNo - 1) * ROWS, messages.size());
            int to = Math.min(from + ROWS, messages.size());
            JsonObject page = page(messages.subList(from, to), to < messages.size());
            page.getAsJsonObject("page").addProperty("page-num", pageNo);
            JsonObject wrap = new JsonObject();
            wrap.add("messages", page);
            return Envelope.ok(wrap);
        }));

        routes.get("user/messages/system/{userId}", locked(call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonArray notices = new JsonArray();
            for (JsonObject message : messages(call.param("userId"), "system")) {
                notices.add(message);
            }
            JsonObject wrap = new JsonObject();
            wrap.add("notices", notices);
            return Envelope.ok(wrap);
        }));

        routes.get("user/user-friends/{userId}", locked(call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonArray friends = new JsonArray();
            JsonElement ids = store.object("circleFriends").get(call.param("userId"));
            if (ids != null) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    friends.add(user(id.getAsString()));
                }
            }
            return Envelope.ok(friends);
        }));
    }

    /** Handlers change the shared lists, so each runs holding the store. */
    private Routes.Handler locked(Routes.Handler handler) {
        return call -> {
            synchronized (store) {
                return handler.handle(call);
            }
        };
    }

    /** Deletes a topic, reply or comment: its author, the topic's author (for what is under it) or a section admin. */
    private Object delete(Call call, JsonObject item, JsonObject topic) {
        if (item == null || topic == null || number(item, "isDeleted") == 1) {
            return Envelope.fail("内容不存在或已删除");
        }
        String me = store.userIdOf(call);
        if (me == null) {
            return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
        }
        if (!me.equals(text(item, "authorId")) && !me.equals(text(topic, "authorId"))
                && !isAdmin(UserArea.account(store, me), text(topic, "sectionId"))) {
            return Envelope.fail("您没有删除的权限");
        }
        item.addProperty("isDeleted", 1);
        item.addProperty("deleteReason", text(call.json(), "deleteReason"));
        return Envelope.ok(null);
    }

    private Object report(Call call, JsonObject target) {
        String me = store.userIdOf(call);
        if (me == null) {
            return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
        }
        JsonObject report = call.json();
        if (target == null) {
            return Envelope.fail("内容不存在或已删除");
        }
        if (text(report, "reason").trim().isEmpty()) {
            return Envelope.fail("请填写举报原因");
        }
        report.addProperty("reportUserId", me);
        report.addProperty("topicId", call.param("topicId"));
        if (call.param("replyId") != null) {
            report.addProperty("replyId", call.param("replyId"));
        }
        store.list("reports").add(report);
        return Envelope.ok(null);
    }

    /** The experience gained goes into the author's level points and out in the X-User-Addpoint header. */
    private Reply withPoints(JsonObject envelope, JsonObject item, int points) {
        JsonObject account = UserArea.account(store, text(item, item.has("authorId") ? "authorId" : "shareUserId"));
        if (account != null && account.has("level")) {
            JsonObject level = account.getAsJsonObject("level");
            level.addProperty("points", number(level, "points") + points);
        }
        return Reply.json(200, envelope).header("X-User-Addpoint", String.valueOf(points));
    }

    /** A message to each user named in the item's userAtTag (ids separated by commas). */
    private void mention(JsonObject item, String type, JsonObject target, JsonObject about) {
        for (String userId : text(item, "userAtTag").split(",")) {
            notify(userId.trim(), item, type, "atMe", target, about);
        }
    }

    private void notify(String toUserId, JsonObject item, String type, String kind, JsonObject target, JsonObject about) {
        JsonObject account = UserArea.account(store, toUserId);
        String fromId = text(item, "authorId");
        if (account == null || toUserId.equals(fromId)) {
            return;
        }
        JsonObject topic = store.find("topics", "topicId", text(item, "topicId"));
        JsonObject message = new JsonObject();
        message.addProperty("messageId", store.nextId());
        message.addProperty("id", text(message, "messageId"));
        message.addProperty("kind", kind);
        message.addProperty("read", false);
        message.addProperty("type", type);
        message.addProperty("userId", toUserId);
        message.addProperty("fromUserId", fromId);
        message.add("from", user(fromId));
        message.addProperty("content", text(item, item.has("comment") ? "comment" : "content"));
        message.addProperty("title", text(topic, "title"));
        message.add("section", sectionOut(store.find("sections", "sectionId", text(topic, "sectionId"))));
        message.addProperty("targetId", text(item, item.has("commentId") ? "commentId"
                : item.has("replyId") ? "replyId" : "topicId"));
        message.add("target", target);
        if (about != null) {
            message.add("superObject", about);
        }
        message.addProperty("createdAt", time(System.currentTimeMillis()));
        if (!account.has("messages")) {
            account.add("messages", new JsonArray());
        }
        account.getAsJsonArray("messages").add(message);
    }

    /** A user's messages of one kind, newest first, with their time as the app reads it. */
    private List<JsonObject> messages(String userId, String kind) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject account = UserArea.account(store, userId);
        if (account != null && account.has("messages")) {
            for (JsonElement element : account.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (kind.equals(text(message, "kind"))) {
                    JsonObject out = message.deepCopy();
                    if (out.has("createdAt") && out.get("createdAt").getAsJsonPrimitive().isNumber()) {
                        out.addProperty("createdAt", time(out.get("createdAt").getAsLong()));
                    }
                    list.add(0, out);
                }
            }
        }
        return list;
    }

    /** Live topics (of one section, or of all), newest first. */
    private List<JsonObject> topics(JsonObject section) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement element : store.list("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (number(topic, "isDeleted") == 0
                    && (section == null || text(section, "sectionId").equals(text(topic, "sectionId")))) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return topics;
    }

    private JsonObject liveTopic(String topicId) {
        JsonObject topic = store.find("topics", "topicId", topicId);
        return topic == null || number(topic, "isDeleted") == 1 ? null : topic;
    }

    /** One page of topics as the method/timestamp query asks, as {"topics": {page, data}}. */
    private JsonObject pageTopics(List<JsonObject> topics, Call call) {
        JsonArray all = new JsonArray();
        topics.forEach(all::add);
        JsonArray page = Store.pageByTimestamp(all, "timestamp", call.query("method"), call.query("timestamp"), ROWS + 1);
        List<JsonObject> list = new ArrayList<>();
        page.forEach(topic -> list.add(topic.getAsJsonObject()));
        boolean more = list.size() > ROWS;
        return wrapTopics(more ? list.subList(0, ROWS) : list, more);
    }

    private JsonObject wrapTopics(List<JsonObject> topics, boolean more) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject topic : topics) {
            out.add(topicOut(topic));
        }
        JsonObject wrap = new JsonObject();
        wrap.add("topics", page(out, more));
        return wrap;
    }

    private JsonObject topicOut(JsonObject topic) {
        JsonObject out = topic.deepCopy();
        JsonObject account = UserArea.account(store, text(topic, "authorId"));
        out.add("user", account == null ? null : account.get("user"));
        out.add("userLevel", account == null ? null : account.get("level"));
        out.add("section", sectionOut(store.find("sections", "sectionId", text(topic, "sectionId"))));
        List<JsonObject> replies = replies(text(topic, "topicId"), null);
        int praises = 0;
        for (JsonElement praise : store.list("praises")) {
            praises += text(topic, "topicId").equals(text(praise.getAsJsonObject(), "topicId")) ? 1 : 0;
        }
        out.addProperty("praiseCount", praises);
        out.addProperty("replyCount", replies.size());
        long created = topic.get("timestamp").getAsLong();
        out.addProperty("createdAt", time(created));
        out.addProperty("postedAt", time(replies.isEmpty() ? created
                : replies.get(replies.size() - 1).get("timestamp").getAsLong()));
        return out;
    }

    private JsonObject sectionOut(JsonObject section) {
        if (section == null) {
            return null;
        }
        JsonObject out = section.deepCopy();
        out.addProperty("topicCount", topics(section).size());
        return out;
    }

    /** Live replies of a topic (of one author if given), oldest first. */
    private List<JsonObject> replies(String topicId, String authorId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement element : store.list("replies")) {
            JsonObject reply = element.getAsJsonObject();
            if (topicId.equals(text(reply, "topicId")) && number(reply, "isDeleted") == 0
                    && (authorId == null || authorId.isEmpty() || authorId.equals(text(reply, "authorId")))) {
                replies.add(reply);
            }
        }
        replies.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
        return replies;
    }

    /** The replies after the timestamp (from the first without one), oldest first, as {page, data}. */
    private JsonObject pageReplies(String topicId, String authorId, String timestamp, int rows) {
        long mark = timestamp == null || timestamp.isEmpty() ? 0 : Long.parseLong(timestamp);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject reply : replies(topicId, authorId)) {
            if (reply.get("timestamp").getAsLong() > mark) {
                page.add(replyOut(reply));
            }
        }
        return page(page.subList(0, Math.min(rows, page.size())), page.size() > rows);
    }

    private JsonObject replyOut(JsonObject reply) {
        JsonObject out = reply.deepCopy();
        List<JsonObject> comments = comments(reply);
        out.add("user", user(text(reply, "authorId")));
        JsonArray list = new JsonArray();
        comments.forEach(list::add);
        out.add("comments", list);
        out.addProperty("commentCount", comments.size());
        return out;
    }

    private List<JsonObject> comments(JsonObject reply) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement element : store.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (text(reply, "replyId").equals(text(comment, "replyId")) && number(comment, "isDeleted") == 0) {
                comments.add(comment);
            }
        }
        comments.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
        return comments;
    }

    /** A reply or comment by id, only under the topic the path names. */
    private JsonObject find(String list, String key, String id, String topicId) {
        JsonObject item = store.find(list, key, id);
        return item != null && text(item, "topicId").equals(topicId) ? item : null;
    }

    private JsonObject praiseOf(String topicId, String userId) {
        for (JsonElement element : store.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            if (text(praise, "topicId").equals(topicId) && text(praise, "authorId").equals(userId)) {
                return praise;
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> items, boolean more) {
        JsonObject info = new JsonObject();
        info.addProperty("page-num", 1);
        info.addProperty("page-row", items.size());
        info.addProperty("page-hasnext", more);
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        JsonObject page = new JsonObject();
        page.add("page", info);
        page.add("data", data);
        return page;
    }

    /** The uploaded images of a new topic or reply: each {fileUrl} the app sends. */
    private static JsonArray images(JsonObject body) {
        JsonArray images = new JsonArray();
        if (body.has("imageList") && body.get("imageList").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("imageList")) {
                String url = text(element.getAsJsonObject(), "fileUrl");
                if (!url.isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("fileUrl", url);
                    image.addProperty("imgUrl", url);
                    images.add(image);
                }
            }
        }
        return images;
    }

    private boolean isAdmin(JsonObject account, String sectionId) {
        JsonObject role = account == null || !account.has("role") ? null : account.getAsJsonObject("role").getAsJsonObject("group");
        if (role == null || !"admin".equals(text(role, "role")) || !role.has("sections")) {
            return false;
        }
        for (JsonElement section : role.getAsJsonArray("sections")) {
            if (section.getAsString().equals(sectionId)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement user(String userId) {
        JsonObject account = UserArea.account(store, userId);
        return account == null ? null : account.get("user");
    }

    private int heat(JsonObject topic) {
        JsonObject out = topicOut(topic);
        return number(out, "praiseCount") + number(out, "replyCount");
    }

    private static int number(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static String text(JsonObject object, String key) {
        return UserArea.text(object, key);
    }

    private static String text(JsonElement object, String key) {
        return object != null && object.isJsonObject() ? UserArea.text(object.getAsJsonObject(), key) : "";
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
