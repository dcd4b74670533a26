// Part of the stand-in backend: the app's reply envelope (rest.entity.Response / HttpRespEntity).
package stub.server;

import com.google.gson.JsonObject;

public final class Envelope {

    /** error_code the app reads as "token invalid" (Response.tokenInvalid). */
    public static final int TOKEN_INVALID = 1001;

    public static JsonObject ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("oper_code", 1);
        envelope.addProperty("err_code", "");
        envelope.addProperty("error_code", 0);
        envelope.addProperty("message", "");
        envelope.add("data", StubServer.GSON.toJsonTree(data));
        return envelope;
    }

    public static JsonObject fail(String message) {
        return fail(message, 0);
    }

    public static JsonObject fail(String message, int errorCode) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("oper_code", 0);
        envelope.addProperty("err_code", String.valueOf(errorCode));
        envelope.addProperty("error_code", errorCode);
        envelope.addProperty("message", message);
        return envelope;
    }
}
