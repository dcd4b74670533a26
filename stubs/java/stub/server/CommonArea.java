// Part of the stand-in backend: endpoints common to every screen (UserApi.recordShare).
package stub.server;

import com.google.gson.JsonObject;

final class CommonArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        routes.post("user/share", call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, body.has("userId") ? body.get("userId").getAsString() : null);
            if (denied != null) {
                return denied;
            }
            if (!body.has("shareOn")) {
                return Envelope.fail("分享参数不完整");
            }
            body.addProperty("id", store.nextId());
            body.addProperty("createTime", System.currentTimeMillis());
            store.list("shares").add(body);
            return Envelope.ok(null);
        });
    }
}
