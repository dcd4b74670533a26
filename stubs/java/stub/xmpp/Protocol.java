// Part of the stand-in chat server: the SDK's own toktv:protocol IQs of a signed-in user (group photo, logs, searches, sound carousel, device token, custom variables).
package stub.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Protocol {

    private Protocol() {
    }

    /**
     * tok.json's "tok" member holds "users", "sounds" [{name, author, soundURL, iconURL, advertising}],
     * "groupPhoto" {serverURL, sharetexts {"": generic, facebook|twitter|…: text}} and "actions" {type: expire}.
     */
    static Xml answer(XmppServer server, String user, Xml iq, Xml query) {
        String ns = query.ns();
        Xml item = query.child(null);
        JsonObject tok = server.tokData();
        Xml reply = XmppServer.result(iq);
        Xml answer = new Xml("query").attr("xmlns", ns);
        if (ns.startsWith("toktv:protocol:log#") || ns.equals("toktv:protocol:groupphoto")) {
            server.log(query.copy().attr("from", user));
        }
        switch (ns) {
            case "toktv:protocol:groupphoto":
                JsonObject photo = tok.getAsJsonObject("groupPhoto");
                String id = String.valueOf(System.currentTimeMillis());
                Xml result = answer.add("groupphoto").attr("id", id)
                        .attr("serverURL", XmppServer.text(photo, "serverURL") + id + ".jpg");
                Xml texts = result.add("sharetexts");
                for (Map.Entry<String, JsonElement> text : photo.getAsJsonObject("sharetexts").entrySet()) {
                    texts.add("sharetext").attr("alt", text.getKey().isEmpty() ? null : text.getKey())
                            .text(text.getValue().getAsString());
                }
                break;

            case "toktv:protocol:log#actions":
                JsonObject actions = tok.getAsJsonObject("actions");
                String type = item == null ? null : item.attr("type");
                answer.add("action").attr("type", type)
                        .attr("expire", type != null && actions != null && actions.has(type) ? actions.get(type).getAsString() : null);
                break;

            case "toktv:protocol:search#hash":
                answer = null;
                for (JsonElement account : tok.getAsJsonArray("users")) {
                    String accountId = XmppServer.text(account.getAsJsonObject(), "id");
                    String email = XmppServer.text(account.getAsJsonObject(), "email");
                    if (email != null && XmppServer.sha1(accountId).equals(item.attr("hash"))) {
                        answer = new Xml("query").attr("xmlns", ns);
                        answer.add("user").attr("email", email);
                    }
                }
                break;

            case "toktv:protocol:search#user":
                JsonObject account = server.findAccount("email", item.attr("email"));
                if (account == null) {
                    answer = null;
                } else {
                    String accountId = XmppServer.text(account, "id");
                    answer.add("user").attr("id", accountId).attr("jid", accountId + "@" + XmppServer.DOMAIN)
                            .attr("name", XmppServer.text(account, "given"));
                }
                break;

            case "toktv:protocol:soundcarousel":
                for (JsonElement sound : tok.getAsJsonArray("sounds")) {
                    Xml entry = answer.add("sound");
                    for (Map.Entry<String, JsonElement> field : sound.getAsJsonObject().entrySet()) {
                        entry.attr(field.getKey(), field.getValue().getAsString());
                    }
                }
                break;

            case "toktv:protocol:device#token":
                server.deviceToken(user, item.attr("token"), item.name.equals("add"));
                break;

            case "toktv:protocol:customvars":
                server.customVariable(item.attr("name"), item.attr("value"));
                break;

            case "toktv:protocol:facebook#link":
                JsonObject mine = server.findAccount("id", XmppServer.localpart(user));
                if (mine != null && item != null) {
                    mine.addProperty("facebook", item.attr("facebookaccesstoken"));
                }
                break;

            default:
                if (!ns.startsWith("toktv:protocol:log#")) {
                    return XmppServer.error(iq, "cancel", "service-unavailable");
                }
        }
        return answer == null ? XmppServer.error(iq, "cancel", "item-not-found") : reply.add(answer);
    }
}
