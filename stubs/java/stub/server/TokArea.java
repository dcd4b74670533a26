// Part of the stand-in backend: the chat SDK's HTTP services (user search at toktv.api.url, its attachment files, the crash endpoint, the ad service at toktv.web.url).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the "tok" member of stubs/data/tok.json: "users" [{id, email, given, family, imageUrl}],
 * "ads" {matchId: ad}; crash reports go to the "tokCrashes" list. Files under stubs/data/files/toktv
 * are served as already uploaded.
 */
final class TokArea implements Area {

    static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/toktv";

    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public void register(Routes routes, Store store) {
        // Elasticsearch's shape: {query:{match_phrase_prefix:{_all:"q"}}} → {hits:{hits:[{_id, _source}]}}
        routes.post("toktv", call -> {
            String query = call.json().getAsJsonObject("query").getAsJsonObject("match_phrase_prefix")
                    .get("_all").getAsString().toLowerCase(Locale.ROOT).trim();
            JsonArray hits = new JsonArray();
            synchronized (store) {
                for (JsonElement element : store.object("tok").getAsJsonArray("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (!query.isEmpty() && matches(user, query)) {
                        JsonObject hit = new JsonObject();
                        hit.addProperty("_id", user.get("id").getAsString());
                        hit.add("_source", user.deepCopy());
                        hits.add(hit);
                    }
                }
            }
            JsonObject outer = new JsonObject();
            outer.addProperty("total", hits.size());
            outer.add("hits", hits);
            JsonObject reply = new JsonObject();
            reply.add("hits", outer);
            return reply;
        });
        routes.post("toktv/files", call -> {
            String name = store.nextId() + "-" + call.query("name");
            synchronized (files) {
                files.put(name, call.body());
            }
            return Reply.bytes("text/plain", StubServer.utf8(BASE + "/files/" + name));
        });
        routes.get("toktv/files/{name}", call -> {
            byte[] data;
            synchronized (files) {
                data = files.get(call.param("name"));
            }
            File seeded = new File(new File(Store.DATA_DIR, "files/toktv"), call.param("name"));
            if (data == null && seeded.isFile()) {
                data = Files.readAllBytes(seeded.toPath());
            }
            if (data == null) {
                return Reply.notFound();
            }
            String type = URLConnection.guessContentTypeFromName(call.param("name"));
            return Reply.bytes(type == null ? "application/octet-stream" : type, data);
        });
        routes.post("toktv/crash", call -> {
            synchronized (store) {
                store.list("tokCrashes").add(call.json());
            }
            return new JsonObject();
        });
        routes.get("toktv/ad", call -> {
            synchronized (store) {
                JsonObject ads = store.object("tok").getAsJsonObject("ads");
                String id = call.query("id");
                return id != null && ads.has(id) ? ads.get(id).deepCopy() : Reply.notFound();
            }
        });
    }

    private static boolean matches(JsonObject user, String query) {
        for (String field : new String[] {"given", "family", "email"}) {
            JsonElement value = user.get(field);
            if (value != null && !value.isJsonNull()) {
                for (String word : value.getAsString().toLowerCase(Locale.ROOT).split("\\s+")) {
                    if (word.startsWith(query)) {
                        return true;
                    }
                }
                if (value.getAsString().toLowerCase(Locale.ROOT).startsWith(query)) {
                    return true;
                }
            }
        }
        return false;
    }
}
