// Part of the stand-in backend: the file host files.example:31860 (uploads, and the images it serves).
package stub.server;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Uploaded files are kept in memory; files under stubs/data/files are served as already uploaded.
 */
final class FileArea implements Area {

    static final String HOST = "http://files.example:" + StubServer.PORT + "/filebase/";

    private final Map<String, byte[]> uploads = new HashMap<>();

    @Override
    public void register(Routes routes, Store store) {
        routes.post("filebase/upload", call -> {
            Call.Part file = call.parts().get("file");
            JsonObject reply = new JsonObject();
            if (file == null || file.data.length == 0) {
                reply.addProperty("oper_code", 0);
                reply.addProperty("message", "没有收到文件");
                return reply;
            }
            String name = store.nextId() + extension(file.fileName);
            synchronized (uploads) {
                uploads.put(name, file.data);
            }
            reply.addProperty("oper_code", 1);
            reply.addProperty("message", "");
            reply.addProperty("key", HOST + name);
            return reply;
        });
        routes.get("filebase/{name}", call -> {
            String name = call.param("name");
            byte[] data;
            synchronized (uploads) {
                data = uploads.get(name);
            }
            File seeded = new File(new File(Store.DATA_DIR, "files"), name);
            if (data == null && seeded.isFile()) {
                data = Files.readAllBytes(seeded.toPath());
            }
            if (data == null) {
                return Reply.notFound();
            }
            if (call.query.containsKey("imageInfo")) {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
                JsonObject info = new JsonObject();
                info.addProperty("width", image == null ? 0 : image.getWidth());
                info.addProperty("height", image == null ? 0 : image.getHeight());
                info.addProperty("size", data.length);
                return info;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            return Reply.bytes(type == null ? "application/octet-stream" : type, data);
        });
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot);
    }
}
