// Part of the stand-in backend: the quiz lottery and guessing (LotteryService, GuessService) and the photo contest (PhotoApi).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Seed (stubs/data/fun.json): "guesses" (the app's Guess/Lottery, newest id = the current quiz;
 * guessStatus 2|3 open, 4 closed, 5 drawn, 6 cancelled; a drawn title's answerValue is the right
 * item, 0 = every item right), "guessBets" {orderNumber, guessId, userId, answerValues, chance},
 * "guessJackpotRecords", "guessCards" {userId: count}, "guessShares" {guessId, userId};
 * "photoThemes" {id, tab, title, isNew, active}, "photoGroups" {id, subjectId, authorId, createdAt,
 * photos}, "photoPraises" {photoId, userId, day}.
 */
final class FunArea implements Area {

    static final int QUIZ_CANCELLED = 40108;
    private static final int PHOTO_PAGE_ROWS = 10;
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Routes routes, Store store) {
        registerLottery(routes, store);
        registerGuessing(routes, store);
        registerPhotos(routes, store);
    }

    private static void registerLottery(Routes routes, Store store) {
        routes.get("guess/guess-info", call -> {
            JsonObject current = currentGuess(store);
            return current == null ? Envelope.fail("暂无竞猜") : Envelope.ok(current);
        });

        routes.get("guess/jackpot-oper-record", call -> {
            JsonObject jackpot = new JsonObject();
            synchronized (store) {
                JsonObject current = currentGuess(store);
                if (current == null) {
                    return Envelope.fail("暂无竞猜");
                }
                JsonArray records = new JsonArray();
                for (JsonElement record : store.list("guessJackpotRecords")) {
                    if (text(current, "id").equals(text(record.getAsJsonObject(), "guessId"))) {
                        records.add(record);
                    }
                }
                jackpot.add("money", current.get("jackpot"));
                jackpot.add("orderCount", current.get("orderCount"));
                jackpot.add("jackpotOperRecords", newestFirst(records));
            }
            return Envelope.ok(jackpot);
        });

        // succeeds while the user's one free bet of this quiz is unused
        routes.get("guess/free-chance", call -> {
            String userId = call.query("user_id");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                return usedFreeChance(store, call.query("guess_id"), userId)
                        ? Envelope.fail("本期免费投注机会已使用") : Envelope.ok(null);
            }
        });

        routes.get("user/chance/guesscard-count/{lotteryId}/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            return Envelope.ok(cards(store, userId));
        });

        routes.post("guess/bet", call -> {
            String userId = store.userIdOf(call);
            if (userId == null) {
                return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            JsonObject body = call.json();
            synchronized (store) {
                JsonObject guess = store.find("guesses", "id", text(body, "guess_id"));
                if (guess == null) {
                    return Envelope.fail("竞猜不存在");
                }
                int status = guess.get("guessStatus").getAsInt();
                if (status == 6) {
                    return Envelope.fail(text(guess, "cancelReason"), QUIZ_CANCELLED);
                }
                if ((status != 2 && status != 3) || passed(text(guess, "endTime"))) {
                    return Envelope.fail("本轮竞猜已截止投注");
                }
                if (text(body, "notify_phone").isEmpty()) {
                    return Envelope.fail("竞猜需要绑定手机号");
                }
                JsonArray answers = body.has("answer") && body.get("answer").isJsonArray()
                        ? body.getAsJsonArray("answer") : new JsonArray();
                if (!answersFit(guess.getAsJsonArray("titles"), answers)) {
                    return Envelope.fail("您有题目未回答完全，请检查");
                }
                String chance = "free";
                if (usedFreeChance(store, text(guess, "id"), userId)) {
                    int cards = cards(store, userId);
                    if (cards <= 0) {
                        return Envelope.fail("您的机会牌不足");
                    }
                    store.object("guessCards").addProperty(userId, cards - 1);
                    chance = "card";
                }
                JsonObject bet = new JsonObject();
                bet.addProperty("orderNumber", "JC" + text(guess, "sn") + store.nextId());
                bet.add("guessId", guess.get("id"));
                bet.addProperty("userId", userId);
                bet.add("answerValues", answers);
                bet.addProperty("notifyPhone", text(body, "notify_phone"));
                bet.addProperty("chance", chance);
                bet.addProperty("createdAt", format(TIME, new Date()));
                store.list("guessBets").add(bet);

                int injection = guess.get("injection").getAsInt();
                guess.addProperty("jackpot", guess.get("jackpot").getAsLong() + injection);
                guess.addProperty("orderCount", guess.get("orderCount").getAsInt() + 1);
                JsonObject record = new JsonObject();
                record.add("guessId", guess.get("id"));
                record.addProperty("userNickName", text(body, "nick_name"));
                record.addProperty("operType", "free".equals(chance) ? 1 : 3);
                record.addProperty("money", injection);
                record.addProperty("count", 1);
                store.list("guessJackpotRecords").add(record);
                return Envelope.ok(text(bet, "orderNumber"));
            }
        });

        // the reward for sharing a quiz: one guess card, once per quiz
        routes.get("guess/share/{lotteryId}", call -> {
            String userId = store.userIdOf(call);
            if (userId == null) {
                return Envelope.fail("登录后分享可获得机会牌");
            }
            String guessId = call.param("lotteryId");
            synchronized (store) {
                for (JsonElement share : store.list("guessShares")) {
                    JsonObject done = share.getAsJsonObject();
                    if (guessId.equals(text(done, "guessId")) && userId.equals(text(done, "userId"))) {
                        return Envelope.fail("本期竞猜的分享奖励已领取");
                    }
                }
                JsonObject share = new JsonObject();
                share.addProperty("guessId", guessId);
                share.addProperty("userId", userId);
                store.list("guessShares").add(share);
                store.object("guessCards").addProperty(userId, cards(store, userId) + 1);
            }
            JsonObject reply = Envelope.ok(null);
            reply.addProperty("message", "分享成功，获得1个机会牌");
            return reply;
        });
    }

    private static void registerGuessing(Routes routes, Store store) {
        routes.get("guess/guess-infos-status", call -> {
            String status = call.query("guess_status");
            List<JsonObject> guesses = new ArrayList<>();
            synchronized (store) {
                for (JsonElement guess : store.list("guesses")) {
                    if (status == null || status.equals(text(guess.getAsJsonObject(), "guessStatus"))) {
                        guesses.add(guess.getAsJsonObject());
                    }
                }
            }
            return Envelope.ok(byId(guesses, "1".equals(call.query("order_by"))));
        });

        // the user's quizzes with a bet of the given status: 1 waiting for the draw, 2 won, 3 lost
        routes.get("guess/guess-infos/{nhId}", call -> {
            String userId = userIdOfNhId(store, call.param("nhId"));
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            List<JsonObject> guesses = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : store.list("guesses")) {
                    JsonObject guess = element.getAsJsonObject();
                    if (!bets(store, guess, userId, call.query("bet_status")).isEmpty()) {
                        guesses.add(guess);
                    }
                }
            }
            return Envelope.ok(byId(guesses, "1".equals(call.query("order_by"))));
        });

        routes.get("guess/guess-answer-status/{nhId}", call -> {
            String userId = userIdOfNhId(store, call.param("nhId"));
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonElement element : store.list("guesses")) {
                    JsonObject guess = element.getAsJsonObject();
                    JsonArray answers = new JsonArray();
                    for (JsonObject bet : bets(store, guess, userId, call.query("bet_status_id"))) {
                        JsonObject answer = new JsonObject();
                        answer.add("orderNumber", bet.get("orderNumber"));
                        answer.add("answerValues", bet.get("answerValues"));
                        answers.add(answer);
                    }
                    if (answers.size() > 0) {
                        JsonObject entry = new JsonObject();
                        entry.add("guessId", guess.get("id"));
                        entry.add("userAnswers", answers);
                        data.add(entry);
                    }
                }
            }
            return Envelope.ok(data);
        });
    }

    private static void registerPhotos(Routes routes, Store store) {
        routes.get("easyphoto/{tabName}/subjects", call -> {
            JsonArray themes = new JsonArray();
            synchronized (store) {
                for (JsonElement element : store.list("photoThemes")) {
                    JsonObject theme = element.getAsJsonObject();
                    if (call.param("tabName").equals(text(theme, "tab"))) {
                        themes.add(themeOut(store, theme));
                    }
                }
            }
            return Envelope.ok(themes);
        });

        routes.get("easyphoto/subjects/{themeId}/photo-groups", call -> {
            int page = Math.max(1, Integer.parseInt(call.query("page-num") == null ? "1" : call.query("page-num")));
            List<JsonObject> groups;
            JsonArray rows = new JsonArray();
            synchronized (store) {
                if (store.find("photoThemes", "id", call.param("themeId")) == null) {
                    return Envelope.fail("主题不存在");
                }
                groups = groupsOf(store, call.param("themeId"));
                for (int i = (page - 1) * PHOTO_PAGE_ROWS; i < groups.size() && rows.size() < PHOTO_PAGE_ROWS; i++) {
                    rows.add(photoOut(store, groups.get(i), call.query("viewer_id")));
                }
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("page-row", PHOTO_PAGE_ROWS);
            pageInfo.addProperty("page-num", page);
            pageInfo.addProperty("page-hasnext", page * PHOTO_PAGE_ROWS < groups.size());
            pageInfo.addProperty("total-row", groups.size());
            pageInfo.addProperty("total-page", (groups.size() + PHOTO_PAGE_ROWS - 1) / PHOTO_PAGE_ROWS);
            JsonObject photoGroups = new JsonObject();
            photoGroups.add("data", rows);
            photoGroups.add("page", pageInfo);
            JsonObject data = new JsonObject();
            data.add("photogroups", photoGroups);
            return Envelope.ok(data);
        });

        // succeeds if the user has praised the photo today
        routes.get("easyphoto/photo-groups/{photoId}/praises", call -> {
            synchronized (store) {
                return praisedToday(store, call.param("photoId"), call.query("user_id"))
                        ? Envelope.ok(null) : Envelope.fail("今天还没有投票");
            }
        });

        routes.post("easyphoto/photo-groups/{photoId}/praises", call -> {
            String userId = UserArea.text(call.json(), "userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            String photoId = call.param("photoId");
            synchronized (store) {
                if (store.find("photoGroups", "id", photoId) == null) {
                    return Envelope.fail("照片不存在");
                }
                if (praisedToday(store, photoId, userId)) {
                    return Envelope.fail("您今天已经投票过了，请明天再来进行投票");
                }
                JsonObject praise = new JsonObject();
                praise.addProperty("photoId", photoId);
                praise.addProperty("userId", userId);
                praise.addProperty("day", format(DAY, new Date()));
                store.list("photoPraises").add(praise);
            }
            return Envelope.ok(null);
        });

        routes.post("easyphoto/photo-groups", call -> {
            JsonObject body = call.json();
            String authorId = text(body, "authorId");
            JsonObject denied = store.denyUnlessOwner(call, authorId);
            if (denied != null) {
                return denied;
            }
            JsonArray photos = body.has("photos") && body.get("photos").isJsonArray()
                    ? body.getAsJsonArray("photos") : new JsonArray();
            for (JsonElement photo : photos) {
                if (text(photo.getAsJsonObject(), "url").isEmpty()) {
                    return Envelope.fail("请上传您的随手拍作品");
                }
            }
            if (photos.size() == 0) {
                return Envelope.fail("请上传您的随手拍作品");
            }
            synchronized (store) {
                JsonObject theme = store.find("photoThemes", "id", text(body, "subjectId"));
                if (theme == null) {
                    return Envelope.fail("主题不存在");
                }
                if (!theme.get("active").getAsBoolean()) {
                    return Envelope.fail("本期活动已结束");
                }
                JsonObject group = new JsonObject();
                group.addProperty("id", store.nextId());
                group.addProperty("subjectId", text(body, "subjectId"));
                group.addProperty("authorId", authorId);
                group.addProperty("createdAt", format(TIME, new Date()));
                group.add("photos", photos);
                store.list("photoGroups").add(group);
            }
            return Envelope.ok(null);
        });
    }

    /** The quiz with the highest id. */
    private static JsonObject currentGuess(Store store) {
        synchronized (store) {
            JsonObject current = null;
            for (JsonElement element : store.list("guesses")) {
                JsonObject guess = element.getAsJsonObject();
                if (current == null || guess.get("id").getAsLong() > current.get("id").getAsLong()) {
                    current = guess;
                }
            }
            return current;
        }
    }

    private static boolean usedFreeChance(Store store, String guessId, String userId) {
        for (JsonElement element : store.list("guessBets")) {
            JsonObject bet = element.getAsJsonObject();
            if (text(bet, "guessId").equals(guessId) && text(bet, "userId").equals(userId)
                    && "free".equals(text(bet, "chance"))) {
                return true;
            }
        }
        return false;
    }

    private static int cards(Store store, String userId) {
        JsonObject cards = store.object("guessCards");
        return cards.has(userId) ? cards.get(userId).getAsInt() : 0;
    }

    /** One answer per title, each the value of one of its items. */
    private static boolean answersFit(JsonArray titles, JsonArray answers) {
        if (answers.size() != titles.size()) {
            return false;
        }
        for (int i = 0; i < titles.size(); i++) {
            Set<String> values = new HashSet<>();
            for (JsonElement item : titles.get(i).getAsJsonObject().getAsJsonArray("items")) {
                values.add(text(item.getAsJsonObject(), "itemValue"));
            }
            if (!values.contains(answers.get(i).getAsString())) {
                return false;
            }
        }
        return true;
    }

    /** The user's bets on the guess whose status (1 waiting, 2 won, 3 lost) is the one asked. */
    private static List<JsonObject> bets(Store store, JsonObject guess, String userId, String status) {
        List<JsonObject> bets = new ArrayList<>();
        for (JsonElement element : store.list("guessBets")) {
            JsonObject bet = element.getAsJsonObject();
            if (text(bet, "guessId").equals(text(guess, "id")) && text(bet, "userId").equals(userId)
                    && String.valueOf(betStatus(guess, bet)).equals(status)) {
                bets.add(bet);
            }
        }
        return bets;
    }

    private static int betStatus(JsonObject guess, JsonObject bet) {
        if (guess.get("guessStatus").getAsInt() != 5) {
            return 1;
        }
        JsonArray titles = guess.getAsJsonArray("titles");
        JsonArray answers = bet.getAsJsonArray("answerValues");
        for (int i = 0; i < titles.size(); i++) {
            int right = titles.get(i).getAsJsonObject().get("answerValue").getAsInt();
            if (right != 0 && right != answers.get(i).getAsInt()) {
                return 3;
            }
        }
        return 2;
    }

    private static JsonArray byId(List<JsonObject> guesses, boolean ascending) {
        guesses.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()) * (ascending ? 1 : -1));
        JsonArray list = new JsonArray();
        guesses.forEach(list::add);
        return list;
    }

    private static JsonArray newestFirst(JsonArray items) {
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            list.add(items.get(i));
        }
        return list;
    }

    private static String userIdOfNhId(Store store, String nhId) {
        synchronized (store) {
            for (JsonElement element : store.list("users")) {
                JsonObject user = element.getAsJsonObject().getAsJsonObject("user");
                if (text(user, "nhId").equals(nhId)) {
                    return text(user, "userId");
                }
            }
        }
        return null;
    }

    /** The theme as the app reads it: counts of authors and photos, the newest three as covers. */
    private static JsonObject themeOut(Store store, JsonObject theme) {
        List<JsonObject> groups = groupsOf(store, text(theme, "id"));
        Set<String> authors = new HashSet<>();
        JsonArray covers = new JsonArray();
        for (JsonObject group : groups) {
            authors.add(text(group, "authorId"));
            if (covers.size() < 3) {
                covers.add(group.getAsJsonArray("photos").get(0).getAsJsonObject().get("url"));
            }
        }
        JsonObject out = theme.deepCopy();
        out.addProperty("splct", String.valueOf(authors.size()));
        out.addProperty("sphct", String.valueOf(groups.size()));
        out.add("coversArray", covers);
        return out;
    }

    /** A theme's photo groups, newest first. */
    private static List<JsonObject> groupsOf(Store store, String themeId) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement element : store.list("photoGroups")) {
            if (themeId.equals(text(element.getAsJsonObject(), "subjectId"))) {
                groups.add(element.getAsJsonObject());
            }
        }
        groups.sort((a, b) -> text(b, "createdAt").compareTo(text(a, "createdAt")));
        return groups;
    }

    /** A photo group as the app's Photo: author, praise count and whether the viewer praised today. */
    private static JsonObject photoOut(Store store, JsonObject group, String viewerId) {
        JsonObject out = new JsonObject();
        out.add("id", group.get("id"));
        JsonObject author = UserArea.account(store, text(group, "authorId"));
        out.add("user", author == null ? null : author.get("user"));
        out.add("photos", group.get("photos"));
        int praises = 0;
        for (JsonElement praise : store.list("photoPraises")) {
            if (text(group, "id").equals(text(praise.getAsJsonObject(), "photoId"))) {
                praises++;
            }
        }
        out.addProperty("spc", praises);
        out.add("createdAt", group.get("createdAt"));
        out.addProperty("isPraised", praisedToday(store, text(group, "id"), viewerId) ? 1 : 0);
        return out;
    }

    private static boolean praisedToday(Store store, String photoId, String userId) {
        String today = format(DAY, new Date());
        for (JsonElement element : store.list("photoPraises")) {
            JsonObject praise = element.getAsJsonObject();
            if (text(praise, "photoId").equals(photoId) && text(praise, "userId").equals(userId)
                    && today.equals(text(praise, "day"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean passed(String endTime) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(endTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String text(JsonObject object, String key) {
        return UserArea.text(object, key);
    }
}
