// Part of the stand-in backend: its in-memory state, seeded from stubs/data/seed.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The seed's top-level members are the collections ("users", …); areas read and change them in
 * place. Handlers run on several threads, so changes go inside {@code synchronized (store)}.
 */
public final class Store {

    /** stubs/data, found from the working directory (the project root under Maven). */
    public static final File DATA_DIR = findDataDir();

    private final JsonObject data;
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    private Store(JsonObject data) {
        this.data = data;
    }

    /** seed.json, then each other stubs/data/*.json (one per service area), merged by top-level member. */
    static Store seeded() throws IOException {
        JsonObject data = new JsonObject();
        File[] seeds = DATA_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(seeds, (a, b) -> a.getName().equals("seed.json") ? -1
                : b.getName().equals("seed.json") ? 1 : a.getName().compareTo(b.getName()));
        for (File seed : seeds) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> member
                        : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    data.add(member.getKey(), member.getValue());
                }
            }
        }
        return new Store(data);
    }

    private static File findDataDir() {
        String configured = System.getProperty("stub.data");
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/data");
            if (new File(candidate, "seed.json").isFile()) {
                return candidate;
            }
        }
        return new File("stubs/data");
    }

    /** A top-level object of the seed, created empty if absent. */
    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** A top-level list of the seed, created empty if absent. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the list whose member {@code key} equals {@code value}, or null. */
    public synchronized JsonObject find(String list, String key, String value) {
        return find(list(list), key, value);
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A fresh id, unique in this server's life. */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userIdByToken.put(token, userId);
        return token;
    }

    public synchronized void revokeToken(String token) {
        userIdByToken.remove(token);
    }

    /** The user a token was issued to, or null for an unknown token. */
    public synchronized String userIdOfToken(String token) {
        return token == null ? null : userIdByToken.get(token);
    }

    /** The signed-in user of the request (its "token" header), or null. */
    public String userIdOf(Call call) {
        return userIdOfToken(call.header("token"));
    }

    /**
     * Null if the request's token belongs to {@code userId}, else the token-invalid reply that
     * the app answers by asking for a login again.
     */
    public JsonObject denyUnlessOwner(Call call, String userId) {
        String signedIn = userIdOf(call);
        return signedIn != null && signedIn.equals(userId)
                ? null : Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
    }

    /**
     * Paging by timestamp as the app's lists ask for it (method=init|refresh|history and the
     * timestamp of the first/last item): items newest first; "history" gives up to {@code rows}
     * items older than the timestamp, "refresh" the items newer than it, else the newest rows.
     */
    public static JsonArray pageByTimestamp(JsonArray items, String timeKey, String method,
                                            String timestamp, int rows) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> Long.compare(time(b, timeKey), time(a, timeKey)));
        long mark = timestamp == null || timestamp.isEmpty() ? 0 : Long.parseLong(timestamp);
        JsonArray page = new JsonArray();
        for (JsonElement item : list) {
            long time = time(item, timeKey);
            boolean take = "history".equals(method) ? mark == 0 || time < mark
                    : !"refresh".equals(method) || time > mark;
            if (take && page.size() < rows) {
                page.add(item);
            }
        }
        return page;
    }

    private static long time(JsonElement item, String key) {
        return item.getAsJsonObject().get(key).getAsLong();
    }
}
