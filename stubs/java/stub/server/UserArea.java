// Part of the stand-in backend: accounts, logins, devices and message counts (UserApi).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Each seed account is {"user": {…User…}, "password", "level", "role", "checkIns": [days],
 * "clubStars": [clubIds], "messages": [{"kind": system|commentMe|atMe, "read"}], "newFans",
 * "newItems", "tasks"}; only "user" goes out as the app's User.
 */
final class UserArea implements Area {

    static final String NO_SUCH_PHONE = "该手机号尚未注册";
    static final String WRONG_PASSWORD = "密码错误，请重新输入";

    @Override
    public void register(Routes routes, Store store) {
        routes.post("user/logins", call -> {
            JsonObject body = call.json();
            Object thirdParty = AccountArea.thirdPartyLogin(store, body);
            if (thirdParty != null) {
                return thirdParty;
            }
            JsonObject account = accountByPhone(store, text(body, "phone"));
            if (account == null) {
                return Envelope.fail(NO_SUCH_PHONE);
            }
            if (!text(account, "password").equals(text(body, "password"))) {
                return Envelope.fail(WRONG_PASSWORD);
            }
            String userId = userId(account);
            rememberDevice(store, userId, call.header("equipmentnum"), null);
            return Envelope.ok(loginInfo(account, store.issueToken(userId)));
        });

        routes.get("user/logins-by-token/{token}", call -> {
            String token = call.param("token");
            JsonObject account = account(store, store.userIdOfToken(token));
            if (account == null) {
                return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            rememberDevice(store, userId(account), call.query("equipmentnum"), call.query("osType"));
            return Envelope.ok(loginInfo(account, token));
        });

        routes.get("user/users/{token}/by-token", call -> {
            JsonObject account = account(store, store.userIdOfToken(call.param("token")));
            return account == null
                    ? Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID)
                    : Envelope.ok(AccountArea.publicUser(store, account));
        });

        routes.post("user/upload-device", call -> {
            JsonObject body = call.json();
            synchronized (store) {
                JsonObject device = store.find("devices", "deviceToken", text(body, "deviceToken"));
                if (device == null) {
                    store.list("devices").add(body);
                } else {
                    body.entrySet().forEach(e -> device.add(e.getKey(), e.getValue()));
                }
            }
            return Envelope.ok(null);
        });

        routes.get("group/message/unread/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            JsonObject account = account(store, userId);
            JsonObject counts = new JsonObject();
            synchronized (store) {
                counts.add("unread-count-system", count(unread(account, "system")));
                counts.add("unread-count-comment-me", count(unread(account, "commentMe")));
                counts.add("unread-count-at-me", count(unread(account, "atMe")));
                counts.add("new-fans-count", count(number(account, "newFans")));
                counts.add("new-item-count", count(number(account, "newItems")));
                counts.add("message-count", count(number(account, "tasks")));
            }
            return Envelope.ok(counts);
        });

        routes.post("user/messages/set-read/{userId}", call -> markRead(store, call, "system"));
        routes.post("group/message/set-comment-me-all-read/{userId}", call -> markRead(store, call, "commentMe"));
        routes.post("group/message/set-at-me-all-read/{userId}", call -> markRead(store, call, "atMe"));

        // not enveloped: {"userCheckins": [{"checkedAt": day}]}
        routes.get("user/user-check-ins/{userId}", call -> {
            JsonObject account = account(store, call.param("userId"));
            JsonArray checkIns = new JsonArray();
            if (account != null && account.has("checkIns")) {
                for (JsonElement day : account.getAsJsonArray("checkIns")) {
                    JsonObject checkIn = new JsonObject();
                    checkIn.add("checkedAt", day);
                    checkIns.add(checkIn);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("userCheckins", checkIns);
            return reply;
        });

        // not enveloped: {"clubs": [Club]}
        routes.get("user/user-club-stars/{userId}", call -> {
            JsonObject account = account(store, call.param("userId"));
            JsonArray clubs = new JsonArray();
            if (account != null && account.has("clubStars")) {
                for (JsonElement clubId : account.getAsJsonArray("clubStars")) {
                    JsonObject club = store.find("clubs", "clubId", clubId.getAsString());
                    if (club != null) {
                        clubs.add(club);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("clubs", clubs);
            return reply;
        });
    }

    private static Object markRead(Store store, Call call, String kind) {
        String userId = call.param("userId");
        JsonObject denied = store.denyUnlessOwner(call, userId);
        if (denied != null) {
            return denied;
        }
        JsonObject account = account(store, userId);
        synchronized (store) {
            for (JsonElement message : messages(account)) {
                if (kind.equals(text(message.getAsJsonObject(), "kind"))) {
                    message.getAsJsonObject().addProperty("read", true);
                }
            }
        }
        return Envelope.ok(count(0));
    }

    /** The account (seed entry) of a user id, or null. */
    static JsonObject account(Store store, String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (store) {
            for (JsonElement element : store.list("users")) {
                if (userId.equals(userId(element.getAsJsonObject()))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String userId(JsonObject account) {
        return text(account.getAsJsonObject("user"), "userId");
    }

    private static JsonObject accountByPhone(Store store, String phone) {
        synchronized (store) {
            for (JsonElement element : store.list("users")) {
                JsonObject account = element.getAsJsonObject();
                if (!phone.isEmpty() && phone.equals(text(account.getAsJsonObject("user"), "phone"))) {
                    return account;
                }
            }
        }
        return null;
    }

    private static JsonObject loginInfo(JsonObject account, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("user", account.get("user"));
        info.add("userLevel", account.get("level"));
        info.add("sonSystemRole", account.get("role"));
        return info;
    }

    private static void rememberDevice(Store store, String userId, String deviceToken, String osType) {
        if (deviceToken == null || deviceToken.isEmpty()) {
            return;
        }
        synchronized (store) {
            JsonObject device = store.find("devices", "deviceToken", deviceToken);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("deviceToken", deviceToken);
                store.list("devices").add(device);
            }
            device.addProperty("userId", userId);
            if (osType != null) {
                device.addProperty("osType", osType);
            }
        }
    }

    private static JsonArray messages(JsonObject account) {
        return account != null && account.has("messages") ? account.getAsJsonArray("messages") : new JsonArray();
    }

    private static int unread(JsonObject account, String kind) {
        int count = 0;
        for (JsonElement element : messages(account)) {
            JsonObject message = element.getAsJsonObject();
            if (kind.equals(text(message, "kind")) && !(message.has("read") && message.get("read").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    private static int number(JsonObject account, String key) {
        return account != null && account.has(key) ? account.get(key).getAsInt() : 0;
    }

    private static JsonObject count(int unread) {
        JsonObject count = new JsonObject();
        count.addProperty("unreadCount", unread);
        return count;
    }

    static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
