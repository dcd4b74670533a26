// Part of the stand-in backend: a response that is not plain 200 JSON (status, bytes, headers).
package stub.server;

import java.util.ArrayList;
import java.util.List;

public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final List<String[]> headers = new ArrayList<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", StubServer.utf8(StubServer.GSON.toJson(body)));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply notFound() {
        return json(404, Envelope.fail("not found"));
    }

    /** Adds a response header, e.g. X-User-Addpoint. */
    public Reply header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }
}
