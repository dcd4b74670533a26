// Part of the stand-in chat server: the account IQs of a stream that is not signed in yet (access token, Facebook, email, password reset).
package stub.xmpp;

import com.google.gson.JsonObject;

final class Accounts {

    private Accounts() {
    }

    static Xml answer(XmppServer server, Xml iq) {
        Xml query = iq.child("query");
        Xml item = query == null ? null : query.child(null);
        if (item == null || !"set".equals(iq.attr("type"))) {
            return XmppServer.error(iq, "auth", "not-authorized");
        }
        String ns = query.ns();
        JsonObject account;
        Xml reply = XmppServer.result(iq);
        Xml user = reply.add("query").attr("xmlns", ns).add("user");
        switch (ns) {
            case "toktv:protocol:auth#accesstoken":
                String userId = server.userIdOfAccessToken(item.attr("value"));
                if (userId == null) {
                    return XmppServer.error(iq, "auth", "not-authorized");
                }
                account = server.findAccount("id", userId);
                if (account == null) {
                    server.createAccount().addProperty("id", userId);
                }
                user.attr("id", userId).attr("token", server.newToken(userId));
                return reply;

            case "toktv:protocol:auth#facebook":
                account = server.findAccount("facebook", item.attr("value"));
                if (account == null) {
                    return XmppServer.error(iq, "auth", "registration-required");
                }
                String id = XmppServer.text(account, "id");
                user.attr("id", id).attr("token", server.newToken(id));
                return reply;

            case "toktv:protocol:register#facebook":
                account = server.findAccount("facebook", item.attr("value"));
                if (account == null) {
                    account = server.createAccount();
                    account.addProperty("facebook", item.attr("value"));
                }
                id = XmppServer.text(account, "id");
                user.attr("id", id).attr("password", server.newToken(id));
                return reply;

            case "toktv:protocol:register#email":
                String email = item.attr("email");
                if (email == null || item.attr("password") == null || server.findAccount("email", email) != null) {
                    return XmppServer.error(iq, "cancel", "conflict");
                }
                account = server.createAccount();
                account.addProperty("email", email);
                account.addProperty("given", item.attr("name"));
                id = XmppServer.text(account, "id");
                server.addPassword(id, item.attr("password"));
                user.attr("id", id).attr("password", item.attr("password")).attr("token", server.newToken(id));
                return reply;

            case "toktv:protocol:password#reset":
                if (server.findAccount("email", item.attr("email")) == null) {
                    return XmppServer.error(iq, "cancel", "item-not-found");
                }
                query = reply.child("query");
                query.content.clear();
                return reply;

            default:
                return XmppServer.error(iq, "auth", "not-authorized");
        }
    }
}
