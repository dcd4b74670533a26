// Part of the stand-in backend: the account beyond logging in (UserApi): SMS codes, register, password, phone binding,
// profile, level, check-ins, beans, tasks, medals, props, follows, feedback, and the shipping addresses.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Per user, "accountData" holds {"coins", "tasks": [UserTask], "medals": [UserTask], "bills": [Bill],
 * "props": [UserProp]}; "userFollows" holds {userId, followUserId} pairs, "shippingAddresses" and
 * "userFeedbacks" carry their owner's userId. SMS codes sent live in "smsCodes" (phone → code).
 */
final class AccountArea implements Area {

    /** The key utils.CryptoUtils signs SMS requests with for the release server. */
    private static final String SIGN_KEY = "csl-sign-release";
    private static final long SIGN_MAX_AGE = 10 * 60 * 1000L;
    private static final int CHECK_IN_POINTS = 5;
    private static final int PAGE_ROWS = 10;

    private final Random random = new Random();

    @Override
    public void register(Routes routes, Store store) {
        // --- phone, SMS, password ---
        routes.get("user/is-phone-exist/{phone}", call -> accountByPhone(store, call.param("phone")) == null
                ? Envelope.ok(null) : Envelope.fail("该手机号已注册"));

        routes.post("user/phone-sms-v2", call -> {
            JsonObject body = call.json();
            String phone = UserArea.text(body, "phone");
            if (phone.length() != 11) {
                return Envelope.fail("请输入正确的手机号");
            }
            if (!signValid(UserArea.text(body, "sign"))) {
                return Envelope.fail("签名错误");
            }
            // The code is only kept in smsCodes and no SMS is sent, whereas the real service texts
            // it to the phone.
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            synchronized (store) {
                store.object("smsCodes").addProperty(phone, code);
            }
            return Envelope.ok(null);
        });

        routes.post("user/phone-checks", call -> {
            JsonObject body = call.json();
            return codeValid(store, body) ? Envelope.ok(null) : Envelope.fail("验证码错误");
        });

        routes.post("user/registers", call -> {
            JsonObject body = call.json();
            String phone = UserArea.text(body, "phone");
            JsonObject denied = checkNewPassword(store, body);
            if (denied != null) {
                return denied;
            }
            if (accountByPhone(store, phone) != null) {
                return Envelope.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("nickName", "球迷" + phone.substring(7));
            JsonObject account = newAccount(store, user, UserArea.text(body, "password"));
            return Envelope.ok(loginInfo(account, store.issueToken(UserArea.userId(account))));
        });

        routes.post("user/reset-pass", call -> {
            JsonObject body = call.json();
            JsonObject denied = checkNewPassword(store, body);
            if (denied != null) {
                return denied;
            }
            JsonObject account = accountByPhone(store, UserArea.text(body, "phone"));
            if (account == null) {
                return Envelope.fail(UserArea.NO_SUCH_PHONE);
            }
            synchronized (store) {
                account.addProperty("password", UserArea.text(body, "password"));
            }
            return Envelope.ok(null);
        });

        routes.post("user/bind-phone/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            JsonObject body = call.json();
            if (denied == null) {
                denied = checkNewPassword(store, body);
            }
            if (denied != null) {
                return denied;
            }
            return bind(store, call.param("userId"), body, true);
        });

        routes.post("user/re-bind-phone/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonObject body = call.json();
            if (!codeValid(store, body)) {
                return Envelope.fail("验证码错误");
            }
            JsonObject account = UserArea.account(store, call.param("userId"));
            if (!UserArea.text(account, "password").equals(UserArea.text(body, "password"))) {
                return Envelope.fail(UserArea.WRONG_PASSWORD);
            }
            return bind(store, call.param("userId"), body, false);
        });

        // the app clears its session at once, so the token header may already be gone
        routes.delete("user/logins/{userId}", call -> {
            if (call.param("userId").equals(store.userIdOf(call))) {
                store.revokeToken(call.header("token"));
            }
            return Envelope.ok(null);
        });

        // --- profile and level ---
        routes.get("user/users/{userId}", call -> {
            JsonObject account = UserArea.account(store, call.param("userId"));
            return account == null ? Envelope.fail("用户不存在") : Envelope.ok(publicUser(store, account));
        });

        routes.post("user/users/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonObject edit = call.json();
            JsonObject account = UserArea.account(store, call.param("userId"));
            synchronized (store) {
                JsonObject user = account.getAsJsonObject("user");
                String nickName = UserArea.text(edit, "nickName");
                if (!nickName.isEmpty() && !nickName.equals(UserArea.text(user, "nickName"))) {
                    if (!user.get("canUpNick").getAsBoolean()) {
                        return Envelope.fail("昵称只能修改一次");
                    }
                    user.addProperty("nickName", nickName);
                    user.addProperty("canUpNick", false);
                }
                for (String key : new String[] {"avatar", "sex", "birth", "province", "city"}) {
                    if (!UserArea.text(edit, key).isEmpty()) {
                        user.addProperty(key, UserArea.text(edit, key));
                    }
                }
                return Envelope.ok(publicUser(store, account));
            }
        });

        routes.get("user/user-level/{userId}", call -> {
            JsonObject account = UserArea.account(store, call.param("userId"));
            return account == null ? Envelope.fail("用户不存在") : Envelope.ok(account.get("level"));
        });

        routes.get("user/app-exp-rule", call -> Envelope.ok(store.list("expRules")));

        routes.get("user/item-count/{userId}", call ->
                Envelope.ok(String.valueOf(data(store, call.param("userId")).getAsJsonArray("props").size())));
        routes.get("user/user-match-count/{userId}", call -> {
            JsonObject account = UserArea.account(store, call.param("userId"));
            return Envelope.ok(String.valueOf(account != null && account.has("matchStars")
                    ? account.getAsJsonArray("matchStars").size() : 0));
        });
        routes.post("user/clear-new-item-count/{userId}", call -> clearCount(store, call, "newItems"));
        routes.post("user/clear-user-new-fans-count/{userId}", call -> clearCount(store, call, "newFans"));

        // --- check-ins ---
        routes.get("user/get-user-check-ins/{userId}", call ->
                Envelope.ok(checkIns(store, call.param("userId")).contains(new JsonPrimitive(today()))));

        routes.post("user/user-check-ins/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return Reply.json(200, denied);
            }
            synchronized (store) {
                JsonArray days = checkIns(store, userId);
                if (days.contains(new JsonPrimitive(today()))) {
                    return Reply.json(200, Envelope.fail("今天已经签到过了"));
                }
                days.add(today());
                JsonObject counter = store.object("checkInsByDay");
                int rank = counter.has(today()) ? counter.get(today()).getAsInt() + 1 : 1;
                counter.addProperty(today(), rank);
                addPoints(UserArea.account(store, userId), CHECK_IN_POINTS);
                JsonObject signRank = new JsonObject();
                signRank.addProperty("rank", String.valueOf(rank));
                return Reply.json(200, Envelope.ok(signRank)).header("X-User-Addpoint", String.valueOf(CHECK_IN_POINTS));
            }
        });

        routes.post("user/supplementary/checkin", call -> {
            JsonObject body = call.json();
            String userId = UserArea.text(body, "userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            String day = UserArea.text(body, "checkedAt");
            synchronized (store) {
                JsonArray days = checkIns(store, userId);
                if (day.isEmpty() || day.compareTo(today()) >= 0 || days.contains(new JsonPrimitive(day))) {
                    return Envelope.fail("该日期不能补签");
                }
                JsonObject card = null;
                for (JsonElement prop : data(store, userId).getAsJsonArray("props")) {
                    if ("SupplementaryCard".equals(UserArea.text(prop.getAsJsonObject(), "itemTypeKey"))) {
                        card = prop.getAsJsonObject();
                    }
                }
                if (card == null || card.get("count").getAsInt() < 1) {
                    return Envelope.fail("补签卡不足");
                }
                takeOne(data(store, userId).getAsJsonArray("props"), card);
                days.add(day);
                JsonObject account = UserArea.account(store, userId);
                addPoints(account, CHECK_IN_POINTS);
                return Envelope.ok(account.get("level"));
            }
        });

        routes.get("user/user-checkin-rank/{userId}", call -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : store.list("users")) {
                    JsonObject account = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", UserArea.userId(account));
                    row.addProperty("userNickName", UserArea.text(account.getAsJsonObject("user"), "nickName"));
                    row.addProperty("userAvatar", UserArea.text(account.getAsJsonObject("user"), "avatar"));
                    row.addProperty("inDays", String.valueOf(account.has("checkIns") ? daysInARow(account.getAsJsonArray("checkIns")) : 0));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Integer.compare(b.get("inDays").getAsInt(), a.get("inDays").getAsInt()));
            JsonArray rank = new JsonArray();
            JsonObject mine = null;
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("index", String.valueOf(i + 1));
                if (i < 50) {
                    rank.add(rows.get(i));
                }
                if (rows.get(i).get("userId").getAsString().equals(call.param("userId"))) {
                    mine = rows.get(i);
                }
            }
            if (rank.size() == 50 && mine != null) {
                rank.add(mine);
            }
            return Envelope.ok(rank);
        });

        // --- beans, tasks and medals ---
        routes.get("user/uc-data/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject data = data(store, userId);
            JsonObject union = new JsonObject();
            synchronized (store) {
                union.addProperty("UnionUserId", userId);
                union.addProperty("AppId", "csl");
                union.addProperty("TotalCoins", String.valueOf(data.get("coins").getAsInt()));
                union.add("Medals", data.get("medals"));
                union.add("Tasks", data.get("tasks"));
            }
            return Envelope.ok(union);
        });

        routes.get("user/uc-data/medals/{userId}", call -> {
            JsonObject medals = new JsonObject();
            JsonArray got = new JsonArray();
            JsonArray achieved = new JsonArray();
            JsonArray notAchieved = new JsonArray();
            synchronized (store) {
                for (JsonElement element : data(store, call.param("userId")).getAsJsonArray("medals")) {
                    JsonObject medal = element.getAsJsonObject();
                    (medal.get("GetStatus").getAsInt() == 1 ? got
                            : medal.get("AchieveStatus").getAsInt() == 1 ? achieved : notAchieved).add(medal);
                }
            }
            medals.add("getList", got);
            medals.add("achieveList", achieved);
            medals.add("notAchieveLis", notAchieved);
            return Envelope.ok(medals);
        });

        routes.get("user/uc-data/beans-detail/{userId}", call -> {
            int page = Math.max(1, Integer.parseInt(call.query("page-num") == null ? "1" : call.query("page-num")));
            JsonArray bills = data(store, call.param("userId")).getAsJsonArray("bills");
            JsonArray rows = new JsonArray();
            synchronized (store) {
                // newest first
                for (int i = bills.size() - 1 - (page - 1) * PAGE_ROWS; i >= 0 && rows.size() < PAGE_ROWS; i--) {
                    rows.add(bills.get(i));
                }
            }
            return Envelope.ok(rows);
        });

        routes.post("user/uc-data/{userId}/get-reward/{taskId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject data = data(store, userId);
                JsonObject task = task(data, call.param("taskId"));
                if (task == null || task.get("AchieveStatus").getAsInt() != 1) {
                    return Envelope.fail("任务尚未完成");
                }
                if (task.get("GetStatus").getAsInt() == 1) {
                    return Envelope.fail("奖励已领取");
                }
                task.addProperty("GetStatus", 1);
                task.addProperty("GetTime", now());
                int coins = Integer.parseInt(UserArea.text(task, "Coins").isEmpty() ? "0" : UserArea.text(task, "Coins"));
                data.addProperty("coins", data.get("coins").getAsInt() + coins);
                JsonObject bill = new JsonObject();
                bill.addProperty("CreateTime", now());
                bill.addProperty("Type", 1);
                bill.addProperty("Remark", "完成任务");
                bill.add("TaskId", task.get("TaskId"));
                bill.addProperty("Coins", String.valueOf(coins));
                bill.add("TaskName", task.get("TaskName"));
                bill.addProperty("AppId", "csl");
                bill.addProperty("UnionUserId", userId);
                data.getAsJsonArray("bills").add(bill);
                return Envelope.ok(task);
            }
        });

        routes.post("user/uc-data/{userId}/use-medal/{taskId}", call -> wearMedal(store, call, 1));
        routes.post("user/uc-data/{userId}/cancel-medal/{taskId}", call -> wearMedal(store, call, 0));

        // --- props ---
        routes.get("user/items/list/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            return denied != null ? denied : Envelope.ok(data(store, call.param("userId")).get("props"));
        });

        routes.post("user/badge/attire/{itemId}", call -> {
            String userId = store.userIdOf(call);
            if (userId == null) {
                return store.denyUnlessOwner(call, "");
            }
            synchronized (store) {
                JsonArray props = data(store, userId).getAsJsonArray("props");
                JsonObject prop = Store.find(props, "itemId", call.param("itemId"));
                if (prop == null || !"1".equals(UserArea.text(prop, "isUsed"))) {
                    return Envelope.fail("道具不可装扮");
                }
                props.forEach(p -> p.getAsJsonObject().addProperty("isBind", "0"));
                prop.addProperty("isBind", "1");
                return Envelope.ok(prop);
            }
        });

        routes.post("user/badge/use/{itemId}", call -> {
            String userId = store.userIdOf(call);
            if (userId == null) {
                return store.denyUnlessOwner(call, "");
            }
            synchronized (store) {
                JsonArray props = data(store, userId).getAsJsonArray("props");
                JsonObject prop = Store.find(props, "itemId", call.param("itemId"));
                if (prop == null || "1".equals(UserArea.text(prop, "isUsed"))) {
                    return Envelope.fail("道具不可使用");
                }
                props.forEach(p -> p.getAsJsonObject().addProperty("isBind", "0"));
                JsonObject type = Store.find(store.list("badgeCardTypes"), "key", UserArea.text(prop, "itemTypeKey"));
                long seconds = type == null ? 0 : Long.parseLong(UserArea.text(type, "effectiveSecond"));
                prop.addProperty("isUsed", "1");
                prop.addProperty("isBind", "1");
                prop.addProperty("usedAt", now());
                prop.addProperty("invalidAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + seconds * 1000)));
                return Envelope.ok(prop);
            }
        });

        routes.get("user/item/badgecard-types/{genre}", call -> {
            JsonArray types = new JsonArray();
            synchronized (store) {
                for (JsonElement type : store.list("badgeCardTypes")) {
                    if (call.param("genre").equals(UserArea.text(type.getAsJsonObject(), "genre"))) {
                        types.add(type);
                    }
                }
            }
            return Envelope.ok(types);
        });

        // exchangeId is the user's exchange card (its itemId), typeKey the badge chosen for it
        routes.post("user/badge/exchange/{exchangeId}/{typeKey}", call -> {
            String userId = store.userIdOf(call);
            if (userId == null) {
                return store.denyUnlessOwner(call, "");
            }
            synchronized (store) {
                JsonArray props = data(store, userId).getAsJsonArray("props");
                JsonObject card = Store.find(props, "itemId", call.param("exchangeId"));
                JsonObject type = Store.find(store.list("badgeCardTypes"), "key", call.param("typeKey"));
                if (card == null || !UserArea.text(card, "itemTypeKey").contains("BadgeExchangeCard")) {
                    return Envelope.fail("兑换卡不存在");
                }
                if (type == null || !UserArea.text(type, "genre").equals(UserArea.text(card, "genre"))) {
                    return Envelope.fail("该徽章不能兑换");
                }
                takeOne(props, card);
                JsonObject badge = new JsonObject();
                badge.addProperty("itemId", store.nextId());
                badge.add("name", type.get("name"));
                badge.add("description", type.get("description"));
                badge.add("icon", type.get("icon"));
                badge.add("genre", type.get("genre"));
                badge.add("itemTypeKey", type.get("key"));
                badge.addProperty("count", "1");
                badge.addProperty("isUsed", "0");
                badge.addProperty("isBind", "0");
                badge.addProperty("invalidAt", "");
                badge.addProperty("usedAt", "");
                props.add(badge);
                UserArea.account(store, userId).addProperty("newItems", 1);
                return Envelope.ok(null);
            }
        });

        // --- follows and fans ---
        routes.get("user/user-follows/{userId}", call -> Envelope.ok(follows(store, call.param("userId"), true)));
        routes.get("user/user-follow-bys/{userId}", call -> Envelope.ok(follows(store, call.param("userId"), false)));

        routes.post("user/user-follows/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            String other = UserArea.text(call.json(), "followUserId");
            JsonObject otherAccount = UserArea.account(store, other);
            if (otherAccount == null || other.equals(userId)) {
                return Envelope.fail("不能关注该用户");
            }
            synchronized (store) {
                if (!following(store, userId, other)) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("userId", userId);
                    follow.addProperty("followUserId", other);
                    store.list("userFollows").add(follow);
                    otherAccount.addProperty("newFans", otherAccount.has("newFans") ? otherAccount.get("newFans").getAsInt() + 1 : 1);
                }
                JsonObject result = new JsonObject();
                result.addProperty("status", following(store, other, userId) ? "2" : "1");
                return Envelope.ok(result);
            }
        });

        routes.delete("user/user-follows/{userId}/{unFollowUserId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonArray all = store.list("userFollows");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject follow = all.get(i).getAsJsonObject();
                    if (userId.equals(UserArea.text(follow, "userId"))
                            && call.param("unFollowUserId").equals(UserArea.text(follow, "followUserId"))) {
                        all.remove(i);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", "0");
            return Envelope.ok(result);
        });

        // --- feedback ---
        routes.post("user/user-feedbacks", call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, UserArea.text(body, "userId"));
            if (denied != null) {
                return denied;
            }
            if (UserArea.text(body, "content").trim().isEmpty()) {
                return Envelope.fail("反馈内容不能为空");
            }
            body.addProperty("userFeedbackId", store.nextId());
            body.addProperty("type", "feedback");
            body.addProperty("createdAt", now());
            body.addProperty("feedAt", now());
            body.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            synchronized (store) {
                store.list("userFeedbacks").add(body);
            }
            return Envelope.ok(null);
        });

        routes.get("user/feedbacks/{userId}", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            int page = Math.max(1, Integer.parseInt(call.query("page-num") == null ? "1" : call.query("page-num")));
            List<JsonElement> mine = new ArrayList<>();
            synchronized (store) {
                for (JsonElement feedback : store.list("userFeedbacks")) {
                    if (call.param("userId").equals(UserArea.text(feedback.getAsJsonObject(), "userId"))) {
                        mine.add(0, feedback);
                    }
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE_ROWS; i < mine.size() && rows.size() < PAGE_ROWS; i++) {
                rows.add(mine.get(i));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("page-row", PAGE_ROWS);
            pageInfo.addProperty("page-num", page);
            pageInfo.addProperty("page-hasnext", page * PAGE_ROWS < mine.size());
            pageInfo.addProperty("total-row", mine.size());
            pageInfo.addProperty("total-page", (mine.size() + PAGE_ROWS - 1) / PAGE_ROWS);
            JsonObject feedbackData = new JsonObject();
            feedbackData.add("data", rows);
            feedbackData.add("page", pageInfo);
            return Envelope.ok(feedbackData);
        });

        // --- shipping addresses (ShippingAddress: addressId, addressee, phoneNum, province, city, area, direction, default) ---
        routes.get("mall/csl/users/{userId}/addresses", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            return denied != null ? denied : Envelope.ok(addresses(store, call.param("userId")));
        });

        routes.get("mall/csl/users/{userId}/addresses/default", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            for (JsonElement address : addresses(store, call.param("userId"))) {
                if (address.getAsJsonObject().get("default").getAsBoolean()) {
                    return Envelope.ok(address);
                }
            }
            return Envelope.fail("没有默认地址");
        });

        routes.post("mall/csl/users/{userId}/addresses", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            JsonObject address = call.json();
            JsonObject missing = missingAddressField(address);
            if (missing != null) {
                return missing;
            }
            synchronized (store) {
                boolean first = addresses(store, userId).size() == 0;
                if (address.has("default") && address.get("default").getAsBoolean() && !first) {
                    clearDefault(store, userId);
                }
                address.addProperty("addressId", Long.parseLong(store.nextId()));
                address.addProperty("userId", userId);
                address.addProperty("default", first || address.has("default") && address.get("default").getAsBoolean());
                store.list("shippingAddresses").add(address);
                return Envelope.ok(address);
            }
        });

        routes.put("mall/csl/addresses/{addressId}", call -> {
            JsonObject edit = call.json();
            JsonObject missing = missingAddressField(edit);
            if (missing != null) {
                return missing;
            }
            synchronized (store) {
                JsonObject address = ownAddress(store, call);
                if (address == null) {
                    return Envelope.fail("地址不存在");
                }
                for (String key : new String[] {"addressee", "phoneNum", "province", "city", "area", "direction"}) {
                    address.add(key, edit.get(key));
                }
                return Envelope.ok(address);
            }
        });

        routes.delete("mall/csl/addresses/{addressId}", call -> {
            synchronized (store) {
                JsonObject address = ownAddress(store, call);
                if (address == null) {
                    return Envelope.fail("地址不存在");
                }
                store.list("shippingAddresses").remove(address);
                JsonArray rest = addresses(store, UserArea.text(address, "userId"));
                if (address.get("default").getAsBoolean() && rest.size() > 0) {
                    rest.get(0).getAsJsonObject().addProperty("default", true);
                }
                return Envelope.ok(null);
            }
        });

        routes.put("mall/csl/users/{userId}/addresses/{addressId}/default", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject address = ownAddress(store, call);
                if (address == null) {
                    return Envelope.fail("地址不存在");
                }
                clearDefault(store, userId);
                address.addProperty("default", true);
                return Envelope.ok(null);
            }
        });
    }

    /**
     * The third-party login UserArea's user/logins hands on: {weixinId|weiboId|qqId, accessToken};
     * a first login opens an account. Null for a phone login.
     */
    static Object thirdPartyLogin(Store store, JsonObject body) {
        for (String key : new String[] {"weixinId", "weiboId", "qqId"}) {
            String openId = UserArea.text(body, key);
            if (openId.isEmpty()) {
                continue;
            }
            // The token is only checked for being non-empty; no provider is asked whether it is
            // valid, as a real third-party login does.
            if (UserArea.text(body, "accessToken").isEmpty()) {
                return Envelope.fail("授权失败");
            }
            JsonObject account;
            synchronized (store) {
                account = accountBy(store, key, openId);
                if (account == null) {
                    JsonObject user = new JsonObject();
                    user.addProperty("phone", "");
                    user.addProperty("nickName", "球迷" + openId);
                    account = newAccount(store, user, "");
                    account.addProperty(key, openId);
                }
            }
            return Envelope.ok(loginInfo(account, store.issueToken(UserArea.userId(account))));
        }
        return null;
    }

    /** The sign RegisterActivity sends: CryptoUtils' AES of {"deviceToken", "timestamp"}, fresh. */
    private static boolean signValid(String sign) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            JsonObject info = new JsonParser().parse(
                    new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8)).getAsJsonObject();
            return Math.abs(System.currentTimeMillis() - Long.parseLong(UserArea.text(info, "timestamp"))) < SIGN_MAX_AGE;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean codeValid(Store store, JsonObject body) {
        String code = UserArea.text(body, "code");
        synchronized (store) {
            return !code.isEmpty() && code.equals(UserArea.text(store.object("smsCodes"), UserArea.text(body, "phone")));
        }
    }

    /** Null if the code and the two passwords are good, else the failure to send. */
    private static JsonObject checkNewPassword(Store store, JsonObject body) {
        if (!codeValid(store, body)) {
            return Envelope.fail("验证码错误");
        }
        String password = UserArea.text(body, "password");
        if (!password.matches("[0-9a-zA-Z]{6,16}")) {
            return Envelope.fail("密码必须为6-16位字母或数字！");
        }
        return password.equals(UserArea.text(body, "rePassword")) ? null : Envelope.fail("密码不一致，请核对！");
    }

    private static Object bind(Store store, String userId, JsonObject body, boolean setPassword) {
        String phone = UserArea.text(body, "phone");
        synchronized (store) {
            if (accountByPhone(store, phone) != null) {
                return Envelope.fail("该手机号已注册");
            }
            JsonObject account = UserArea.account(store, userId);
            account.getAsJsonObject("user").addProperty("phone", phone);
            if (setPassword) {
                account.addProperty("password", UserArea.text(body, "password"));
            }
            store.object("smsCodes").remove(phone);
        }
        return Envelope.ok(null);
    }

    private static JsonObject accountByPhone(Store store, String phone) {
        synchronized (store) {
            for (JsonElement element : store.list("users")) {
                JsonObject account = element.getAsJsonObject();
                if (!phone.isEmpty() && phone.equals(UserArea.text(account.getAsJsonObject("user"), "phone"))) {
                    return account;
                }
            }
        }
        return null;
    }

    private static JsonObject accountBy(Store store, String key, String value) {
        return Store.find(store.list("users"), key, value);
    }

    /** A new account with a fresh user id, level 1 and no data yet. */
    private static JsonObject newAccount(Store store, JsonObject user, String password) {
        String userId = store.nextId();
        user.addProperty("userId", userId);
        user.addProperty("nhId", "nh" + userId);
        user.addProperty("account", "user" + userId);
        user.addProperty("avatar", "");
        user.addProperty("sex", "");
        user.addProperty("canUpNick", true);
        user.addProperty("createdAt", now());
        user.addProperty("orangeNick", 0);
        user.add("medalList", new JsonArray());
        JsonObject level = new JsonObject();
        level.addProperty("name", "新球迷");
        level.addProperty("percent", "0");
        level.addProperty("nextLevelPoints", 100);
        level.addProperty("level", "1");
        level.addProperty("points", 0);
        JsonObject group = new JsonObject();
        group.addProperty("role", "user");
        group.add("sections", new JsonArray());
        JsonObject role = new JsonObject();
        role.add("group", group);
        JsonObject account = new JsonObject();
        account.add("user", user);
        account.addProperty("password", password);
        account.add("level", level);
        account.add("role", role);
        account.add("checkIns", new JsonArray());
        synchronized (store) {
            store.list("users").add(account);
        }
        return account;
    }

    private static JsonObject loginInfo(JsonObject account, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("user", account.get("user"));
        info.add("userLevel", account.get("level"));
        info.add("sonSystemRole", account.get("role"));
        return info;
    }

    /** The user as others see it, with its counts taken from what the server holds now. */
    static JsonObject publicUser(Store store, JsonObject account) {
        String userId = UserArea.userId(account);
        synchronized (store) {
            JsonObject user = account.getAsJsonObject("user").deepCopy();
            int topics = 0;
            for (JsonElement topic : store.list("topics")) {
                JsonObject t = topic.getAsJsonObject();
                topics += userId.equals(UserArea.text(t, "authorId")) && !"1".equals(UserArea.text(t, "isDeleted")) ? 1 : 0;
            }
            user.addProperty("topicCount", String.valueOf(topics));
            user.addProperty("flClubCount", String.valueOf(account.has("clubStars") ? account.getAsJsonArray("clubStars").size() : 0));
            user.addProperty("followers", String.valueOf(follows(store, userId, true).size()));
            user.addProperty("fansCount", String.valueOf(follows(store, userId, false).size()));
            user.addProperty("itemCount", String.valueOf(data(store, userId).getAsJsonArray("props").size()));
            JsonArray worn = new JsonArray();
            for (JsonElement medal : data(store, userId).getAsJsonArray("medals")) {
                if (medal.getAsJsonObject().get("UseStatus").getAsInt() == 1) {
                    worn.add(medal.getAsJsonObject().get("Icon"));
                }
            }
            user.add("medalList", worn);
            return user;
        }
    }

    /** The user's entry of "accountData", created empty for a new user. */
    private static JsonObject data(Store store, String userId) {
        synchronized (store) {
            JsonObject all = store.object("accountData");
            if (!all.has(userId)) {
                JsonObject data = new JsonObject();
                data.addProperty("coins", 0);
                data.add("tasks", store.list("newUserTasks").deepCopy());
                data.add("medals", store.list("newUserMedals").deepCopy());
                data.add("bills", new JsonArray());
                data.add("props", new JsonArray());
                all.add(userId, data);
            }
            return all.getAsJsonObject(userId);
        }
    }

    private static JsonObject task(JsonObject data, String taskId) {
        JsonObject task = Store.find(data.getAsJsonArray("tasks"), "TaskId", taskId);
        return task != null ? task : Store.find(data.getAsJsonArray("medals"), "TaskId", taskId);
    }

    private static Object wearMedal(Store store, Call call, int use) {
        String userId = call.param("userId");
        JsonObject denied = store.denyUnlessOwner(call, userId);
        if (denied != null) {
            return denied;
        }
        synchronized (store) {
            JsonObject medal = Store.find(data(store, userId).getAsJsonArray("medals"), "TaskId", call.param("taskId"));
            if (medal == null || medal.get("GetStatus").getAsInt() != 1) {
                return Envelope.fail("尚未获得该勋章");
            }
            medal.addProperty("UseStatus", use);
            medal.addProperty("UseTime", use == 1 ? now() : "");
            return Envelope.ok(null);
        }
    }

    private static JsonArray checkIns(Store store, String userId) {
        JsonObject account = UserArea.account(store, userId);
        if (account == null) {
            return new JsonArray();
        }
        synchronized (store) {
            if (!account.has("checkIns")) {
                account.add("checkIns", new JsonArray());
            }
            return account.getAsJsonArray("checkIns");
        }
    }

    /** The days checked in one after another up to today, or up to yesterday while today is not yet. */
    private static int daysInARow(JsonArray days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance(Locale.CHINA);
        if (!days.contains(new JsonPrimitive(format.format(day.getTime())))) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int count = 0;
        while (days.contains(new JsonPrimitive(format.format(day.getTime())))) {
            count++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }

    private static void addPoints(JsonObject account, int points) {
        JsonObject level = account.getAsJsonObject("level");
        int total = level.get("points").getAsInt() + points;
        level.addProperty("points", total);
        level.addProperty("percent", String.valueOf(Math.min(100, total * 100 / level.get("nextLevelPoints").getAsInt())));
    }

    /** One of a prop used up: its count drops, and at zero it leaves the list. */
    private static void takeOne(JsonArray props, JsonObject prop) {
        int left = prop.get("count").getAsInt() - 1;
        prop.addProperty("count", String.valueOf(left));
        if (left < 1) {
            props.remove(prop);
        }
    }

    private static Object clearCount(Store store, Call call, String key) {
        JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
        if (denied != null) {
            return denied;
        }
        synchronized (store) {
            UserArea.account(store, call.param("userId")).addProperty(key, 0);
        }
        return Envelope.ok(null);
    }

    private static boolean following(Store store, String userId, String other) {
        for (JsonElement element : store.list("userFollows")) {
            JsonObject follow = element.getAsJsonObject();
            if (userId.equals(UserArea.text(follow, "userId")) && other.equals(UserArea.text(follow, "followUserId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whom the user follows (status "1", or "2" when they follow back), or the user's fans
     * (status "0", or "2" when the user follows them back), as Follows.
     */
    private static JsonArray follows(Store store, String userId, boolean following) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.list("userFollows")) {
                JsonObject follow = element.getAsJsonObject();
                String from = UserArea.text(follow, "userId");
                String to = UserArea.text(follow, "followUserId");
                String other = following ? to : from;
                if (!userId.equals(following ? from : to)) {
                    continue;
                }
                JsonObject account = UserArea.account(store, other);
                if (account == null) {
                    continue;
                }
                boolean back = following ? following(store, other, userId) : following(store, userId, other);
                JsonObject row = new JsonObject();
                row.addProperty("userId", other);
                row.addProperty("nickName", UserArea.text(account.getAsJsonObject("user"), "nickName"));
                row.addProperty("avatar", UserArea.text(account.getAsJsonObject("user"), "avatar"));
                row.addProperty("fansCount", String.valueOf(fanCount(store, other)));
                row.addProperty("isBlocked", "0");
                row.addProperty("status", back ? "2" : following ? "1" : "0");
                list.add(row);
            }
        }
        return list;
    }

    private static int fanCount(Store store, String userId) {
        int count = 0;
        for (JsonElement element : store.list("userFollows")) {
            if (userId.equals(UserArea.text(element.getAsJsonObject(), "followUserId"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonArray addresses(Store store, String userId) {
        JsonArray mine = new JsonArray();
        synchronized (store) {
            for (JsonElement address : store.list("shippingAddresses")) {
                if (userId.equals(UserArea.text(address.getAsJsonObject(), "userId"))) {
                    mine.add(address);
                }
            }
        }
        return mine;
    }

    /** The address of the path if it is the signed-in user's, else null. */
    private static JsonObject ownAddress(Store store, Call call) {
        JsonObject address = Store.find(store.list("shippingAddresses"), "addressId", call.param("addressId"));
        String userId = store.userIdOf(call);
        return address != null && userId != null && userId.equals(UserArea.text(address, "userId")) ? address : null;
    }

    private static void clearDefault(Store store, String userId) {
        for (JsonElement address : addresses(store, userId)) {
            address.getAsJsonObject().addProperty("default", false);
        }
    }

    private static JsonObject missingAddressField(JsonObject address) {
        for (String key : new String[] {"addressee", "phoneNum", "province", "city", "direction"}) {
            if (UserArea.text(address, key).trim().isEmpty()) {
                return Envelope.fail("请填写完整的收货信息");
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
