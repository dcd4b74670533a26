// Stand-in for the Janus server of the chat SDK's calls (tv.tok TOKWebRTC): WebSocket signalling over TLS on 127.0.0.1:8989.
package stub.janus;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.server.Store;

/**
 * Rooms of participants ("session" = user JID). Messages are the SDK's: join {room}, publish
 * {kind, jsep offer}, answer {peer, kind, jsep}, trickle {peer, kind, candidate}, unpublish {kind},
 * leave. A publish goes to the others in the room with the publisher's session; an answer and a
 * trickle go to the peer they name with the sender's session; a leave unpublishes the sender's
 * streams. The certificate is stubs/data/janus.p12 (for 127.0.0.1), which start() also makes the
 * trust store of the process.
 */
public final class JanusServer {

    public static final int PORT = 8989;
    static final String KEYSTORE_PASSWORD = "stubjanus";

    private static JanusServer running;

    private final ServerSocket socket;
    /** Room → session → connection; guarded by this. */
    private final Map<String, Map<String, Connection>> rooms = new HashMap<>();

    private JanusServer() throws Exception {
        File keystore = new File(Store.DATA_DIR, "janus.p12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        socket = tls.getServerSocketFactory().createServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread thread = new Thread(new Connection(client)::run, "stub-janus");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-janus-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized JanusServer start() {
        long deadline = System.currentTimeMillis() + 60000;
        while (running == null) {
            try {
                running = new JanusServer();
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stand-in Janus server cannot listen on " + PORT, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in Janus server cannot start", e);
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
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in Janus server on wss://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** The sessions now in a room. */
    public synchronized List<String> participants(String room) {
        return new ArrayList<>(rooms.getOrDefault(room, new LinkedHashMap<>()).keySet());
    }

    /** The rooms that have participants. */
    public synchronized List<String> rooms() {
        return new ArrayList<>(rooms.keySet());
    }

    private static String text(JsonObject message, String key) {
        return message.has(key) && !message.get(key).isJsonNull() ? message.get(key).getAsString() : "";
    }

    /**
     * Offers, answers and candidates go from client to client unchanged, so the peers negotiate
     * with each other; Janus itself is a media server that answers offers and carries the streams,
     * which nothing here does.
     */
    private synchronized void handle(Connection from, JsonObject message) {
        String request = text(message, "request");
        String session = text(message, "session");
        if (request.equals("join")) {
            from.room = text(message, "room");
            from.session = session;
            rooms.computeIfAbsent(from.room, k -> new LinkedHashMap<>()).put(session, from);
            return;
        }
        Map<String, Connection> room = from.room == null ? null : rooms.get(from.room);
        if (room == null) {
            return;
        }
        if (request.equals("publish") || request.equals("unpublish")) {
            for (Connection other : room.values()) {
                if (other != from) {
                    other.send(message);
                }
            }
        } else if (request.equals("answer") || request.equals("trickle")) {
            Connection peer = room.get(text(message, "peer"));
            if (peer != null) {
                peer.send(message);
            }
        } else if (request.equals("leave")) {
            leave(from);
        }
    }

    private synchronized void leave(Connection from) {
        Map<String, Connection> room = from.room == null ? null : rooms.get(from.room);
        if (room == null || room.remove(from.session) == null) {
            return;
        }
        for (String kind : new String[] {"audio", "video"}) {
            for (Connection other : room.values()) {
                JsonObject unpublish = new JsonObject();
                unpublish.addProperty("request", "unpublish");
                unpublish.addProperty("session", from.session);
                unpublish.addProperty("kind", kind);
                other.send(unpublish);
            }
        }
        if (room.isEmpty()) {
            rooms.remove(from.room);
        }
    }

    /** One WebSocket (RFC 6455: text, ping and close frames). */
    private final class Connection {
        final Socket client;
        OutputStream out;
        String room;
        String session;

        Connection(Socket client) {
            this.client = client;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(client.getInputStream());
                out = client.getOutputStream();
                handshake(in);
                while (true) {
                    int first = in.readUnsignedByte();
                    int second = in.readUnsignedByte();
                    long length = second & 0x7f;
                    if (length == 126) {
                        length = in.readUnsignedShort();
                    } else if (length == 127) {
                        length = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((second & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] payload = new byte[(int) length];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    // The FIN bit is not read: each text frame is parsed as a whole JSON message
                    // and continuation frames are dropped, where Janus's WebSocket transport joins
                    // fragments into one message.
                    int opcode = first & 0x0f;
                    if (opcode == 8) {
                        frame(8, payload);
                        break;
                    } else if (opcode == 9) {
                        frame(10, payload);
                    } else if (opcode == 1) {
                        handle(this, new JsonParser().parse(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                // connection dropped
            } finally {
                leave(this);
                try {
                    client.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }

        private void handshake(DataInputStream in) throws Exception {
            String key = null;
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (true) {
                int c = in.read();
                if (c < 0) {
                    throw new IOException("closed during handshake");
                }
                if (c != '\n') {
                    line.write(c);
                    continue;
                }
                String header = line.toString("ISO-8859-1").trim();
                line.reset();
                if (header.isEmpty()) {
                    break;
                }
                // No subprotocol is checked or echoed in the reply, while Janus's WebSocket
                // transport asks clients for the janus-protocol subprotocol.
                if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = header.substring(18).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            synchronized (this) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        }

        void send(JsonObject message) {
            try {
                frame(1, message.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the reader ends the connection
            }
        }

        private synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
