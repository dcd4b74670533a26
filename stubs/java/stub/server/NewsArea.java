// Part of the stand-in backend: the news home (NewsApi feed, detail, comments; AppService campaign, alerts, update, new year).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class NewsArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        routes.get("news/publish-news/onlined", call -> onlined(store, call));
        routes.get("news/publish-news/{id}", call -> {
            JsonObject news = news(store, call.param("id"));
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            if (news != null) {
                list.add(news);
            }
            out.add("newPublishs", list);
            return out;
        });
        routes.get("news/publish-news/{id}/read-count", call -> {
            JsonObject out = new JsonObject();
            synchronized (store) {
                JsonObject news = news(store, call.param("id"));
                if (news == null) {
                    return Reply.notFound();
                }
                news.addProperty("readCount", String.valueOf(Long.parseLong(UserArea.text(news, "readCount")) + 1));
                out.addProperty("readCount", UserArea.text(news, "readCount"));
            }
            return out;
        });
        routes.get("news/publish-news/{id}/comments/all", call -> {
            JsonArray comments = comments(store, call.param("id"));
            JsonObject out = new JsonObject();
            out.add("newest", Store.pageByTimestamp(comments, "timestamp", "init", null, 10));
            JsonArray hot = new JsonArray();
            for (JsonElement comment : comments) {
                if (comment.getAsJsonObject().get("isHot").getAsBoolean()) {
                    hot.add(comment);
                }
            }
            out.add("hot", hot);
            return Envelope.ok(out);
        });
        routes.get("news/publish-news/{id}/comments", call -> {
            JsonArray comments = comments(store, call.param("id"));
            int rows = call.query("page-row") == null ? 10 : Integer.parseInt(call.query("page-row"));
            if ("true".equals(call.query("history"))) {
                return Envelope.ok(Store.pageByTimestamp(comments, "timestamp", "history", call.query("timestamp"), rows));
            }
            // Around one comment: that comment and the older ones after it.
            JsonObject from = call.query("commentId") == null ? null
                    : Store.find(comments, "newsCommentId", call.query("commentId"));
            if (call.query("commentId") != null && from == null) {
                return Envelope.fail("评论不存在", 100002);
            }
            String mark = from == null ? null : String.valueOf(from.get("timestamp").getAsLong() + 1);
            return Envelope.ok(Store.pageByTimestamp(comments, "timestamp", from == null ? "init" : "history", mark, rows));
        });
        routes.post("news/publish-news/{id}/comment", call -> postComment(store, call));

        routes.get("campaign", call -> Envelope.ok(null));
        routes.post("campaign", call -> {
            String userId = call.query("user_id");
            if (UserArea.account(store, userId) == null) {
                return Envelope.fail("请先登录");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            synchronized (store) {
                JsonObject claimed = store.object("giftsClaimed");
                if (today.equals(UserArea.text(claimed, userId))) {
                    return Envelope.fail("今天已经领过礼包了");
                }
                claimed.addProperty(userId, today);
            }
            return Envelope.ok(store.object("dailyGift"));
        });
        routes.get("user/alert-active", call -> Envelope.ok(store.list("alerts")));
        routes.post("user/app-lastest-version/{qudao}", call -> {
            JsonObject latest = store.object("latestVersion");
            String versionId = call.json().has("versionId") ? call.json().get("versionId").getAsString() : "0";
            return Envelope.ok(Integer.parseInt(versionId) < latest.get("versionCode").getAsInt() ? latest : null);
        });
        routes.get("user/is-new-year-rewarded/{userId}", call -> {
            if (UserArea.account(store, call.param("userId")) == null) {
                return Envelope.fail("用户不存在");
            }
            synchronized (store) {
                return Envelope.ok(store.object("newYearRewarded").has(call.param("userId")) ? "1" : "0");
            }
        });
        routes.post("user/reward-new-year/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject rewarded = store.object("newYearRewarded");
                if (rewarded.has(call.param("userId"))) {
                    return Envelope.fail("您已经领取过新年奖励了");
                }
                rewarded.addProperty(call.param("userId"), System.currentTimeMillis());
            }
            JsonObject ok = Envelope.ok(null);
            ok.addProperty("message", "领取成功");
            return ok;
        });
    }

    /** Ads and top news come with the first page only; then items of the section by timestamp. */
    private static JsonObject onlined(Store store, Call call) {
        String section = call.query("section_type");
        String method = call.query("method_type");
        String annType = call.query("ann_type");
        String pageSize = call.query("pageSize");
        JsonArray items = new JsonArray();
        JsonArray top = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.list("news")) {
                JsonObject news = element.getAsJsonObject();
                if (!UserArea.text(news, "sectionType").equals(section)
                        || annType != null && !"0".equals(annType) && !UserArea.text(news, "annType").equals(annType)) {
                    continue;
                }
                ("1".equals(UserArea.text(news, "isTop")) ? top : items).add(news);
            }
        }
        JsonObject out = new JsonObject();
        out.add("resources", Store.pageByTimestamp(items, "timestamp", method, call.query("timestamp"),
                pageSize == null || pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize)));
        if ("init".equals(method)) {
            out.add("topNews", top);
            JsonObject ads = store.object("newsAds");
            out.add("ads", ads.has(section) ? ads.get(section) : new JsonObject());
        }
        return out;
    }

    /** A news item of the feed or of a club's news. */
    private static JsonObject news(Store store, String id) {
        JsonObject news = store.find("news", "newPublishId", id);
        return news != null ? news : store.find("clubNews", "newPublishId", id);
    }

    private static JsonArray comments(Store store, String newsId) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement comment : store.list("newsComments")) {
                if (UserArea.text(comment.getAsJsonObject(), "newsId").equals(newsId)) {
                    out.add(comment);
                }
            }
        }
        return out;
    }

    private static Object postComment(Store store, Call call) {
        String userId = store.userIdOf(call);
        if (userId == null) {
            return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
        }
        JsonObject body = call.json();
        String content = UserArea.text(body, "content").trim();
        if (content.isEmpty()) {
            return Envelope.fail("评论内容不能为空");
        }
        synchronized (store) {
            JsonObject news = news(store, call.param("id"));
            if (news == null) {
                return Envelope.fail("新闻不存在");
            }
            if (!news.get("useableComment").getAsBoolean()) {
                return Envelope.fail("该新闻不允许评论");
            }
            JsonObject user = UserArea.account(store, userId).getAsJsonObject("user");
            JsonObject comment = new JsonObject();
            comment.addProperty("newsCommentId", store.nextId());
            comment.addProperty("newsId", call.param("id"));
            comment.addProperty("userId", userId);
            comment.addProperty("nickName", UserArea.text(user, "nickName"));
            comment.addProperty("avatar", UserArea.text(user, "avatar"));
            comment.addProperty("content", content);
            comment.addProperty("isHot", false);
            comment.addProperty("timestamp", System.currentTimeMillis());
            comment.addProperty("praiseCount", 0);
            String refId = UserArea.text(body, "refCommentId");
            JsonObject ref = refId.isEmpty() ? null : store.find("newsComments", "newsCommentId", refId);
            if (!refId.isEmpty() && ref == null) {
                return Envelope.fail("回复的评论不存在");
            }
            if (ref != null) {
                comment.addProperty("refCommentId", refId);
                comment.addProperty("refContent", UserArea.text(ref, "content"));
                comment.addProperty("refNickName", UserArea.text(ref, "nickName"));
            }
            store.list("newsComments").add(comment);
            news.addProperty("commentCount", news.get("commentCount").getAsInt() + 1);
            if (ref != null) {
                notifyReply(store, ref, comment, user, UserArea.text(news, "title"));
            }
            return Envelope.ok(comment);
        }
    }

    /**
     * A "comment to me" message for the author of the comment replied to, as the circle's messages
     * (CircleArea.notify): content is "comment±×±reply", targetId is "replyCommentId,newsId".
     */
    private static void notifyReply(Store store, JsonObject ref, JsonObject comment, JsonObject from, String title) {
        String toUserId = UserArea.text(ref, "userId");
        JsonObject account = UserArea.account(store, toUserId);
        if (account == null || toUserId.equals(UserArea.text(comment, "userId"))) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("messageId", store.nextId());
        message.addProperty("id", UserArea.text(message, "messageId"));
        message.addProperty("kind", "commentMe");
        message.addProperty("read", false);
        message.addProperty("type", "COMMENT_ME_NEWS_COMMENT");
        message.addProperty("userId", toUserId);
        message.addProperty("fromUserId", UserArea.text(comment, "userId"));
        message.add("from", from);
        message.addProperty("content", UserArea.text(ref, "content") + "±×±" + UserArea.text(comment, "content"));
        message.addProperty("title", title);
        message.addProperty("targetId", UserArea.text(comment, "newsCommentId") + "," + UserArea.text(comment, "newsId"));
        message.addProperty("createdAt", System.currentTimeMillis());
        if (!account.has("messages")) {
            account.add("messages", new JsonArray());
        }
        account.getAsJsonArray("messages").add(message);
    }
}
