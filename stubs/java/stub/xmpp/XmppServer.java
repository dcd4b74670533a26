// Stand-in for the chat SDK's XMPP server (tv.tok TokTvClient): a small XMPP server on 127.0.0.1:5222, domain localhost, no TLS.
package stub.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import stub.server.Store;
import stub.server.StubServer;

/**
 * Accounts are the backend's users: the SDK trades the app's access token (issued by the
 * stand-in backend) for a chat token, then signs in with SASL PLAIN (user id, chat token). Besides
 * the account IQs of the unauthenticated stream it keeps rosters with subscriptions, presence,
 * 1:1 messages (held while the receiver is offline), vCards, private storage (bookmarks), MUC
 * rooms on conference.localhost, and the SDK's own toktv:protocol IQs. The SDK's data (emails,
 * sounds, group photos) come from the "tok" member of stubs/data/tok.json.
 */
public final class XmppServer {

    public static final int PORT = 5222;
    public static final String DOMAIN = "localhost";
    public static final String CONFERENCE = "conference." + DOMAIN;

    static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String NS_MUC_USER = "http://jabber.org/protocol/muc#user";

    private static XmppServer running;

    private final ServerSocket socket;
    private final Store store;

    // state, guarded by this
    private final Map<String, Set<String>> tokens = new HashMap<>();
    private final Map<String, Map<String, Contact>> rosters = new HashMap<>();
    private final Map<String, Set<String>> pendingRequests = new HashMap<>();
    private final Map<String, List<Xml>> offline = new HashMap<>();
    private final Map<String, Xml> vcards = new HashMap<>();
    private final Map<String, Xml> privateData = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Xml> logs = new ArrayList<>();
    private final Map<String, Set<String>> deviceTokens = new HashMap<>();
    private final Map<String, String> customVariables = new HashMap<>();

    static final class Contact {
        boolean to;
        boolean from;
        boolean ask;
    }

    static final class Room {
        final String jid;
        String subject;
        final Map<String, String> affiliations = new LinkedHashMap<>();
        /** Full JID → nickname. */
        final Map<String, String> occupants = new LinkedHashMap<>();
        final List<Xml> history = new ArrayList<>();

        Room(String jid) {
            this.jid = jid;
        }
    }

    private XmppServer(Store store) throws IOException {
        this.store = store;
        socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread thread = new Thread(new Session(client)::run, "stub-xmpp");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-xmpp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server (and the backend whose tokens it accepts), or returns the running one. */
    public static synchronized XmppServer start() {
        Store store = StubServer.start().store();
        long deadline = System.currentTimeMillis() + 60000;
        while (running == null || running.store != store) {
            stop();
            try {
                running = new XmppServer(store);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stand-in chat server cannot listen on " + PORT, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            } catch (IOException e) {
                throw new IllegalStateException("stand-in chat server cannot start", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.socket.close();
            } catch (IOException e) {
                // already closed
            }
            synchronized (running) {
                for (Session session : new ArrayList<>(running.sessions)) {
                    session.close();
                }
            }
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in chat server on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    //
    // what tests read back
    //

    /** The SDK's log IQs (actions, advertising events, friend invites) and group-photo requests received so far. */
    public synchronized List<Xml> logs() {
        return new ArrayList<>(logs);
    }

    /** A room's subject, or null when there is no such room. */
    public synchronized String roomSubject(String jid) {
        return rooms.containsKey(jid) ? rooms.get(jid).subject : null;
    }

    /** A user's affiliation with a room ("owner", "member", …, or "none"). */
    public synchronized String roomAffiliation(String jid, String user) {
        return rooms.containsKey(jid) ? rooms.get(jid).affiliations.getOrDefault(bare(user), "none") : "none";
    }

    /** The messages a room keeps for the history it sends to who joins. */
    public synchronized List<Xml> roomHistory(String jid) {
        return rooms.containsKey(jid) ? new ArrayList<>(rooms.get(jid).history) : new ArrayList<>();
    }

    public synchronized List<String> rooms() {
        return new ArrayList<>(rooms.keySet());
    }

    /** "to", "from" or "both" as the server holds user's subscription to contact, or "none". */
    public synchronized String subscription(String user, String contact) {
        Contact c = contacts(bare(user)).get(bare(contact));
        return c == null ? "none" : c.to && c.from ? "both" : c.to ? "to" : c.from ? "from" : "none";
    }

    /** The messages held for a user who is offline. */
    public synchronized List<Xml> held(String user) {
        return new ArrayList<>(offline.getOrDefault(bare(user), new ArrayList<>()));
    }

    public synchronized Xml vcard(String user) {
        return vcards.get(bare(user));
    }

    public synchronized Set<String> deviceTokens(String user) {
        return new HashSet<>(deviceTokens.getOrDefault(bare(user), new HashSet<>()));
    }

    public synchronized String customVariable(String name) {
        return customVariables.get(name);
    }

    /** Delivers a stanza from the server side, e.g. another user's message or call invitation. */
    public void inject(Xml stanza) {
        route(stanza.attr("from"), stanza);
    }

    //
    // helpers
    //

    static String bare(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    static String resource(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }

    static String localpart(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? null : jid.substring(0, at);
    }

    static Xml result(Xml iq) {
        Xml reply = new Xml("iq").attr("type", "result").attr("id", iq.attr("id"));
        return reply.attr("from", iq.attr("to"));
    }

    static Xml error(Xml stanza, String type, String condition) {
        Xml reply = new Xml(stanza.name).attr("type", "error").attr("id", stanza.attr("id")).attr("from", stanza.attr("to"));
        reply.add("error").attr("type", type).add(condition).attr("xmlns", NS_STANZAS);
        return reply;
    }

    static String sha1(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Contact> contacts(String user) {
        return rosters.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private Contact contact(String user, String other) {
        return contacts(user).computeIfAbsent(other, k -> new Contact());
    }

    private List<Session> available(String bareJid) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.available && bareJid.equals(bare(s.jid))) {
                list.add(s);
            }
        }
        return list;
    }

    private Session session(String fullJid) {
        for (Session s : sessions) {
            if (fullJid.equals(s.jid)) {
                return s;
            }
        }
        return null;
    }

    /** The SDK's account records: {"id", "email", "given", "family", "imageUrl", "facebook"} in tok.json. */
    private JsonObject account(String key, String value) {
        synchronized (store) {
            return Store.find(store.object("tok").has("users") ? store.object("tok").getAsJsonArray("users")
                    : new com.google.gson.JsonArray(), key, value);
        }
    }

    private JsonObject newAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("id", store.nextId());
        synchronized (store) {
            if (!store.object("tok").has("users")) {
                store.object("tok").add("users", new com.google.gson.JsonArray());
            }
            store.object("tok").getAsJsonArray("users").add(account);
        }
        return account;
    }

    private synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.computeIfAbsent(userId, k -> new HashSet<>()).add(token);
        return token;
    }

    private synchronized boolean validPassword(String userId, String password) {
        return tokens.getOrDefault(userId, new HashSet<>()).contains(password);
    }

    /** Sends to one full JID, or to every available session of a bare JID; a user's messages wait while offline. */
    private synchronized void route(String from, Xml stanza) {
        String to = stanza.attr("to");
        stanza.attrs.put("from", from);
        Session target = to.indexOf('/') >= 0 ? session(to) : null;
        if (target != null) {
            target.send(stanza);
            return;
        }
        List<Session> targets = available(bare(to));
        for (Session s : targets) {
            s.send(stanza);
        }
        // Messages of every type are held for an offline user. IQs and presence to a user with no
        // available session are dropped without an answer, whereas a standard server returns
        // service-unavailable for such an IQ.
        if (targets.isEmpty() && stanza.name.equals("message")) {
            offline.computeIfAbsent(bare(to), k -> new ArrayList<>()).add(stanza);
        }
    }

    private static Xml withTimestamp(Xml message, long millis) {
        message.add("data").attr("xmlns", "tok:timestamp").attr("timestamp", millis * 1000);
        return message;
    }

    /** One client connection. */
    final class Session {
        final Socket client;
        Writer out;
        String user;
        String jid;
        boolean available;
        Xml presence;

        Session(Socket client) {
            this.client = client;
        }

        void run() {
            try {
                out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
                Xml.Reader2 in = new Xml.Reader2(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                Xml element;
                while ((element = in.next()) != null) {
                    if (element.name.equals("stream:stream")) {
                        openStream();
                    } else {
                        handle(element);
                    }
                }
            } catch (Exception e) {
                // connection dropped
            } finally {
                ended();
            }
        }

        synchronized void send(Object xml) {
            try {
                out.write(xml.toString());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }

        private void ended() {
            synchronized (XmppServer.this) {
                if (available) {
                    broadcastPresence(new Xml("presence").attr("type", "unavailable"));
                }
                for (Room room : new ArrayList<>(rooms.values())) {
                    if (room.occupants.containsKey(jid)) {
                        leaveRoom(room, jid);
                    }
                }
                sessions.remove(this);
            }
            send("</stream:stream>");
            close();
        }

        private void openStream() {
            StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>")
                    .append("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='")
                    .append(DOMAIN).append("' id='").append(UUID.randomUUID().toString().substring(0, 8))
                    .append("' version='1.0'><stream:features>");
            // Before sign-in the features offer only SASL PLAIN, and after it only resource
            // binding; STARTTLS and the session feature are never offered, so in this stub a
            // client that requires TLS cannot connect, unlike a standard XMPP server, where TLS
            // must be available.
            if (user == null) {
                sb.append("<mechanisms xmlns='" + NS_SASL + "'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>");
            }
            send(sb.append("</stream:features>"));
        }

        private void handle(Xml element) {
            if (element.name.equals("auth")) {
                authenticate(element);
            } else if (jid == null) {
                if (element.name.equals("iq")) {
                    send(user == null ? Accounts.answer(XmppServer.this, element) : bind(element));
                }
            } else {
                synchronized (XmppServer.this) {
                    if (element.name.equals("iq")) {
                        iq(element);
                    } else if (element.name.equals("presence")) {
                        presence(element);
                    } else if (element.name.equals("message")) {
                        message(element);
                    }
                }
            }
        }

        private void authenticate(Xml auth) {
            String[] parts = new String(Base64.getDecoder().decode(auth.text().trim()), StandardCharsets.UTF_8).split("\0");
            // The authorization identity in parts[0] is ignored here; the user is parts[1], and
            // the password may be any chat token issued for that user or any password added
            // through registration.
            if ("PLAIN".equals(auth.attr("mechanism")) && parts.length == 3 && validPassword(parts[1], parts[2])) {
                user = parts[1] + "@" + DOMAIN;
                send("<success xmlns='" + NS_SASL + "'/>");
            } else {
                send("<failure xmlns='" + NS_SASL + "'><not-authorized/></failure>");
            }
        }

        private Xml bind(Xml iq) {
            Xml request = iq.child("bind");
            if (request == null) {
                return error(iq, "auth", "not-authorized");
            }
            String resource = request.childText("resource");
            synchronized (XmppServer.this) {
                jid = user + "/" + (resource == null || resource.isEmpty() ? UUID.randomUUID().toString() : resource);
                Session old = session(jid);
                if (old != null) {
                    old.close();
                    sessions.remove(old);
                }
                sessions.add(this);
            }
            Xml reply = result(iq);
            reply.add("bind").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-bind").add("jid").text(jid);
            return reply;
        }

        //
        // iq
        //

        private void iq(Xml iq) {
            String to = iq.attr("to");
            // Queries to the conference service itself, rather than to a room, find no room and
            // get item-not-found, where a standard multi-user chat service would answer service
            // discovery about itself.
            if (to != null && (to.endsWith("@" + CONFERENCE) || to.equals(CONFERENCE))) {
                send(Rooms.iq(XmppServer.this, this, iq));
                return;
            }
            if (to != null && to.indexOf('/') >= 0 && !bare(to).equals(user)) {
                route(jid, iq);
                return;
            }
            Xml query = iq.child(null);
            String ns = query == null ? "" : query.ns();
            String type = iq.attr("type");
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            Xml reply = result(iq);
            switch (ns) {
                case "jabber:iq:roster":
                    reply = roster(iq, query);
                    break;
                case "vcard-temp":
                    if ("set".equals(type)) {
                        vcards.put(user, query.copy());
                    } else {
                        Xml vcard = vcards.get(to == null ? user : bare(to));
                        if (vcard == null) {
                            reply = error(iq, "cancel", "item-not-found");
                        } else {
                            reply.add(vcard.copy());
                        }
                    }
                    break;
                case "jabber:iq:private":
                    Xml item = query.child(null);
                    String key = user + " " + item.name + " " + item.ns();
                    if ("set".equals(type)) {
                        privateData.put(key, item.copy());
                    } else {
                        reply.add("query").attr("xmlns", ns).add(privateData.containsKey(key) ? privateData.get(key).copy()
                                : new Xml(item.name).attr("xmlns", item.ns()));
                    }
                    break;
                case "jabber:iq:register":
                    String password = query.childText("password");
                    if (password == null || query.child("remove") != null) {
                        reply = error(iq, "cancel", "feature-not-implemented");
                    } else {
                        // In this stub a password change adds the new password and keeps every old
                        // password and chat token valid, unlike in-band registration, where the
                        // new password replaces the old one. Account removal is refused with
                        // feature-not-implemented.
                        tokens.computeIfAbsent(localpart(user), k -> new HashSet<>()).add(password);
                    }
                    break;
                case "http://jabber.org/protocol/disco#info":
                    Xml info = reply.add("query").attr("xmlns", ns);
                    info.add("identity").attr("category", "server").attr("type", "im");
                    info.add("feature").attr("var", "http://jabber.org/protocol/muc");
                    break;
                case "http://jabber.org/protocol/disco#items":
                    reply.add("query").attr("xmlns", ns).add("item").attr("jid", CONFERENCE);
                    break;
                case "urn:xmpp:ping":
                // jabber:iq:last gets an empty result here, without the seconds attribute that the
                // last-activity protocol places in its query.
                case "jabber:iq:last":
                    break;
                default:
                    reply = ns.startsWith("toktv:protocol:") ? Protocol.answer(XmppServer.this, user, iq, query)
                            : error(iq, "cancel", "service-unavailable");
            }
            send(reply);
        }

        private Xml roster(Xml iq, Xml query) {
            Xml reply = result(iq);
            if ("get".equals(iq.attr("type"))) {
                Xml list = reply.add("query").attr("xmlns", "jabber:iq:roster");
                for (Map.Entry<String, Contact> e : contacts(user).entrySet()) {
                    Contact c = e.getValue();
                    list.add("item").attr("jid", e.getKey())
                            .attr("subscription", c.to && c.from ? "both" : c.to ? "to" : c.from ? "from" : "none")
                            .attr("ask", c.ask ? "subscribe" : null);
                }
                return reply;
            }
            // Roster sets only change the stored contacts. No roster push reaches the user's
            // resources, though standard servers send one after every roster change, and item
            // names and groups are not kept, since Contact holds only the three subscription
            // flags.
            for (Xml item : query.children()) {
                String other = bare(item.attr("jid"));
                if ("remove".equals(item.attr("subscription"))) {
                    Contact mine = contacts(user).remove(other);
                    Contact theirs = contacts(other).get(user);
                    if (theirs != null) {
                        theirs.to = false;
                        theirs.from = false;
                        theirs.ask = false;
                    }
                    if (mine != null && mine.to) {
                        route(user, new Xml("presence").attr("type", "unsubscribe").attr("to", other));
                    }
                    if (mine != null && mine.from) {
                        route(user, new Xml("presence").attr("type", "unsubscribed").attr("to", other));
                    }
                } else {
                    contact(user, other);
                }
            }
            return reply;
        }

        //
        // presence
        //

        private void presence(Xml presence) {
            String to = presence.attr("to");
            String type = presence.attr("type");
            if (to != null && bare(to).endsWith("@" + CONFERENCE)) {
                Rooms.presence(XmppServer.this, this, presence);
                return;
            }
            if (to == null) {
                available = !"unavailable".equals(type);
                this.presence = presence;
                broadcastPresence(presence);
                if (available) {
                    for (Map.Entry<String, Contact> e : contacts(user).entrySet()) {
                        // Contacts' presence is copied straight from their live sessions instead
                        // of being probed, and only for online contacts with a "to" subscription;
                        // nothing is sent for offline contacts.
                        for (Session s : e.getValue().to ? available(e.getKey()) : new ArrayList<Session>()) {
                            Xml theirs = s.presence.copy();
                            theirs.attrs.put("from", s.jid);
                            theirs.attrs.put("to", jid);
                            send(theirs);
                        }
                    }
                    // Pending subscription requests are sent again on every available presence
                    // without a "to", such as a status change, not only on the first presence
                    // after sign-in.
                    for (String requester : pendingRequests.getOrDefault(user, new HashSet<>())) {
                        send(new Xml("presence").attr("type", "subscribe").attr("from", requester).attr("to", user));
                    }
                    List<Xml> waiting = offline.remove(user);
                    for (Xml message : waiting == null ? new ArrayList<Xml>() : waiting) {
                        send(message);
                    }
                }
                return;
            }
            String other = bare(to);
            if ("subscribe".equals(type)) {
                contact(user, other).ask = true;
                pendingRequests.computeIfAbsent(other, k -> new HashSet<>()).add(user);
                route(user, new Xml("presence").attr("type", "subscribe").attr("to", other));
            } else if ("subscribed".equals(type)) {
                Contact theirs = contact(other, user);
                boolean wasSubscribed = theirs.to;
                theirs.to = true;
                theirs.ask = false;
                contact(user, other).from = true;
                Set<String> pending = pendingRequests.get(user);
                if (pending != null) {
                    pending.remove(other);
                }
                if (!wasSubscribed) {
                    route(user, new Xml("presence").attr("type", "subscribed").attr("to", other));
                    if (available) {
                        route(jid, this.presence.copy().attr("to", other));
                    }
                }
            } else if ("unsubscribe".equals(type) || "unsubscribed".equals(type)) {
                boolean subscribe = "unsubscribe".equals(type);
                Contact mine = contact(user, other);
                Contact theirs = contact(other, user);
                boolean changed = subscribe ? mine.to || mine.ask : theirs.to || theirs.ask;
                if (subscribe) {
                    mine.to = false;
                    mine.ask = false;
                    theirs.from = false;
                } else {
                    mine.from = false;
                    theirs.to = false;
                    theirs.ask = false;
                    Set<String> pending = pendingRequests.get(user);
                    if (pending != null) {
                        pending.remove(other);
                    }
                }
                if (changed) {
                    route(user, new Xml("presence").attr("type", type).attr("to", other));
                }
            } else {
                route(jid, presence);
            }
        }

        private void broadcastPresence(Xml presence) {
            for (Map.Entry<String, Contact> e : contacts(user).entrySet()) {
                if (e.getValue().from) {
                    Xml copy = presence.copy();
                    copy.attrs.put("to", e.getKey());
                    route(jid, copy);
                }
            }
        }

        //
        // messages
        //

        private void message(Xml message) {
            String to = message.attr("to");
            if (to == null) {
                return;
            }
            if (bare(to).endsWith("@" + CONFERENCE)) {
                Rooms.message(XmppServer.this, this, message);
                return;
            }
            route(jid, withTimestamp(message, System.currentTimeMillis()));
        }
    }

    //
    // rooms (called under the server's lock)
    //

    Room room(String jid, boolean create) {
        Room room = rooms.get(jid);
        if (room == null && create) {
            room = new Room(jid);
            rooms.put(jid, room);
        }
        return room;
    }

    void removeRoom(Room room) {
        rooms.remove(room.jid);
    }

    Session sessionOf(String fullJid) {
        return session(fullJid);
    }

    void leaveRoom(Room room, String fullJid) {
        Rooms.leave(this, room, fullJid);
    }

    void routeFromServer(String from, Xml stanza) {
        route(from, stanza);
    }

    //
    // the SDK's own data
    //

    synchronized void log(Xml entry) {
        logs.add(entry);
    }

    synchronized void deviceToken(String user, String token, boolean add) {
        Set<String> set = deviceTokens.computeIfAbsent(user, k -> new HashSet<>());
        if (add) {
            set.add(token);
        } else {
            set.remove(token);
        }
    }

    synchronized void customVariable(String name, String value) {
        customVariables.put(name, value);
    }

    JsonObject tokData() {
        synchronized (store) {
            return store.object("tok").deepCopy();
        }
    }

    String userIdOfAccessToken(String accessToken) {
        return store.userIdOfToken(accessToken);
    }

    JsonObject findAccount(String key, String value) {
        return account(key, value);
    }

    JsonObject createAccount() {
        return newAccount();
    }

    String newToken(String userId) {
        return issueToken(userId);
    }

    synchronized void addPassword(String userId, String password) {
        tokens.computeIfAbsent(userId, k -> new HashSet<>()).add(password);
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String stamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    static Xml stamped(Xml message, long millis) {
        return withTimestamp(message, millis);
    }
}
