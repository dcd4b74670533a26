// Part of the stand-in chat server: multi-user chat rooms on conference.localhost (join, leave, subject, messages with history, affiliations, destroy).
package stub.xmpp;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Map;

final class Rooms {

    static final String NS_MUC = "http://jabber.org/protocol/muc";
    static final String NS_ADMIN = NS_MUC + "#admin";
    static final String NS_OWNER = NS_MUC + "#owner";

    private Rooms() {
    }

    private static Xml occupantPresence(XmppServer.Room room, String fullJid, String to, String type, String... codes) {
        Xml presence = new Xml("presence").attr("from", room.jid + "/" + room.occupants.get(fullJid)).attr("to", to)
                .attr("type", type);
        String affiliation = room.affiliations.getOrDefault(XmppServer.bare(fullJid), "none");
        Xml x = presence.add("x").attr("xmlns", XmppServer.NS_MUC_USER);
        x.add("item").attr("jid", fullJid).attr("affiliation", affiliation)
                .attr("role", type != null ? "none" : "owner".equals(affiliation) ? "moderator" : "participant");
        for (String code : codes) {
            x.add("status").attr("code", code);
        }
        return presence;
    }

    private static void sendTo(XmppServer server, String fullJid, Xml stanza) {
        XmppServer.Session session = server.sessionOf(fullJid);
        if (session != null) {
            stanza.attrs.put("to", fullJid);
            session.send(stanza);
        }
    }

    static void presence(XmppServer server, XmppServer.Session session, Xml presence) {
        String roomJid = XmppServer.bare(presence.attr("to"));
        XmppServer.Room room = server.room(roomJid, false);
        if ("unavailable".equals(presence.attr("type"))) {
            if (room != null && room.occupants.containsKey(session.jid)) {
                leave(server, room, session.jid);
            }
            return;
        }
        boolean created = room == null;
        // A new room opens at once. Status 201 is sent, but the room is not locked until its owner
        // submits a configuration, as it is on a standard multi-user chat service.
        if (created) {
            room = server.room(roomJid, true);
            room.affiliations.put(session.user, "owner");
        }
        for (String occupant : room.occupants.keySet()) {
            session.send(occupantPresence(room, occupant, session.jid, null));
        }
        // A nickname that another occupant already uses is accepted in this stub, whereas a
        // standard service refuses the join with a conflict error.
        room.occupants.put(session.jid, XmppServer.resource(presence.attr("to")));
        for (String occupant : room.occupants.keySet()) {
            if (!occupant.equals(session.jid)) {
                sendTo(server, occupant, occupantPresence(room, session.jid, occupant, null));
            }
        }
        session.send(created ? occupantPresence(room, session.jid, session.jid, null, "110", "201")
                : occupantPresence(room, session.jid, session.jid, null, "110"));
        Xml x = presence.childNs(NS_MUC);
        Xml history = x == null ? null : x.child("history");
        // Of the history request only "since" is honoured; maxstanzas, maxchars and seconds are
        // ignored, so every later message is replayed.
        long since = history != null && history.attr("since") != null ? Instant.parse(history.attr("since")).toEpochMilli() : 0;
        for (Xml message : room.history) {
            long time = Long.parseLong(message.attr("stamp-ms"));
            if (time > since) {
                Xml copy = message.copy();
                copy.attrs.remove("stamp-ms");
                copy.attrs.put("to", session.jid);
                // History carries only the older jabber:x:delay stamp, without the urn:xmpp:delay
                // element that current multi-user chat services add.
                copy.add("x").attr("xmlns", "jabber:x:delay").attr("stamp", XmppServer.stamp(time));
                session.send(copy);
            }
        }
        if (room.subject != null) {
            session.send(new Xml("message").attr("type", "groupchat").attr("from", room.jid).attr("to", session.jid)
                    .add(new Xml("subject").text(room.subject)));
        }
    }

    static void leave(XmppServer server, XmppServer.Room room, String fullJid) {
        for (String occupant : room.occupants.keySet()) {
            sendTo(server, occupant, occupant.equals(fullJid) ? occupantPresence(room, fullJid, occupant, "unavailable", "110")
                    : occupantPresence(room, fullJid, occupant, "unavailable"));
        }
        room.occupants.remove(fullJid);
    }

    static void message(XmppServer server, XmppServer.Session session, Xml message) {
        XmppServer.Room room = server.room(XmppServer.bare(message.attr("to")), false);
        Xml x = message.childNs(XmppServer.NS_MUC_USER);
        Xml invite = x == null ? null : x.child("invite");
        if (room != null && invite != null) {
            Xml forwarded = new Xml("message").attr("to", invite.attr("to"));
            Xml inviteX = forwarded.add("x").attr("xmlns", XmppServer.NS_MUC_USER);
            inviteX.add("invite").attr("from", session.user).add(invite.child("reason") == null ? new Xml("reason")
                    : invite.child("reason").copy());
            server.routeFromServer(room.jid, forwarded);
            return;
        }
        if (room == null || !room.occupants.containsKey(session.jid)) {
            session.send(XmppServer.error(message, "cancel", "not-acceptable"));
            return;
        }
        long now = System.currentTimeMillis();
        Xml out = XmppServer.stamped(message.copy(), now);
        out.attrs.put("from", room.jid + "/" + room.occupants.get(session.jid));
        if ("groupchat".equals(message.attr("type"))) {
            if (message.child("subject") != null) {
                room.subject = message.childText("subject");
            }
            if (message.child("body") != null) {
                room.history.add(out.copy().attr("stamp-ms", now));
            }
            for (String occupant : new ArrayList<>(room.occupants.keySet())) {
                sendTo(server, occupant, out.copy());
            }
        } else {
            for (Map.Entry<String, String> occupant : room.occupants.entrySet()) {
                if (occupant.getValue().equals(XmppServer.resource(message.attr("to")))) {
                    sendTo(server, occupant.getKey(), out.copy());
                }
            }
        }
    }

    static Xml iq(XmppServer server, XmppServer.Session session, Xml iq) {
        XmppServer.Room room = server.room(XmppServer.bare(iq.attr("to")), false);
        Xml query = iq.child("query");
        if (room == null || query == null) {
            return XmppServer.error(iq, "cancel", "item-not-found");
        }
        String mine = room.affiliations.getOrDefault(session.user, "none");
        boolean owner = mine.equals("owner") || mine.equals("admin");
        Xml reply = XmppServer.result(iq);
        String ns = query.ns();
        boolean set = "set".equals(iq.attr("type"));
        if ((ns.equals(NS_ADMIN) || ns.equals(NS_OWNER)) && query.child("item") != null) {
            if (!set) {
                String wanted = query.child("item").attr("affiliation");
                Xml list = reply.add("query").attr("xmlns", ns);
                for (Map.Entry<String, String> a : room.affiliations.entrySet()) {
                    if (a.getValue().equals(wanted)) {
                        list.add("item").attr("affiliation", a.getValue()).attr("jid", a.getKey());
                    }
                }
                return reply;
            }
            // Affiliation changes are only stored; the presence updates that a standard service
            // broadcasts to occupants whose affiliation changed are never sent.
            for (Xml item : query.children()) {
                String jid = XmppServer.bare(item.attr("jid"));
                String affiliation = item.attr("affiliation");
                if (!owner && !(jid.equals(session.user) && "none".equals(affiliation))) {
                    return XmppServer.error(iq, "auth", "forbidden");
                }
                if ("none".equals(affiliation)) {
                    room.affiliations.remove(jid);
                } else if ("member".equals(affiliation) && room.affiliations.containsKey(jid)) {
                    // owners and admins are members already
                } else {
                    room.affiliations.put(jid, affiliation);
                }
            }
            return reply;
        }
        if (ns.equals(NS_OWNER)) {
            if (query.child("destroy") != null) {
                if (!mine.equals("owner")) {
                    return XmppServer.error(iq, "auth", "forbidden");
                }
                for (String occupant : new ArrayList<>(room.occupants.keySet())) {
                    Xml gone = occupantPresence(room, occupant, occupant, "unavailable");
                    gone.child("x").add(query.child("destroy").copy().attr("xmlns", null));
                    sendTo(server, occupant, gone);
                }
                server.removeRoom(room);
            } else if (!set) {
                reply.add("query").attr("xmlns", ns).add("x").attr("xmlns", "jabber:x:data").attr("type", "form");
            }
            return reply;
        }
        if (ns.equals("http://jabber.org/protocol/disco#info")) {
            Xml info = reply.add("query").attr("xmlns", ns);
            info.add("identity").attr("category", "conference").attr("type", "text").attr("name", room.subject);
            info.add("feature").attr("var", NS_MUC);
            return reply;
        }
        return XmppServer.error(iq, "cancel", "service-unavailable");
    }
}
