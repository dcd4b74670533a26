/*
 * Keeps one signed-in XMPP connection for the SDK and routes every server exchange through it.
 * Objects registered as holders keep the connection alive; when the last one is released, a
 * disconnect is queued on the single worker thread, which is also the only thread that opens, uses
 * or drops the connection. Incoming messages and presences are handed to the chat, friend and user
 * managers, and a presence announcing a changed vCard makes the profile load again. Account
 * exchanges made before sign-in each open a short connection of their own. Joined rooms are cached
 * per room JID until the next disconnect.
 */
package tv.tok.xmpp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.tok.notification.NotificationPolicy;
import tv.tok.util.NameNormalizer;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.extroster.ExtRosterUser;
import tv.tok.ServerSettings;
import tv.tok.TokTvConfig;
import tv.tok.account.LoginRequest;
import tv.tok.account.UserSession;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.conference.ConferenceManager;
import tv.tok.user.User;
import tv.tok.friends.FriendRequestManager;
import tv.tok.user.UserManager;
import tv.tok.xmpp.accesstoken.AccessTokenLoginResult;
import tv.tok.xmpp.delay.DelayedDeliveryProvider;
import tv.tok.xmpp.facebook.FacebookAuthResult;
import tv.tok.xmpp.facebook.FacebookLoginResult;
import tv.tok.xmpp.facebooklink.FacebookLinkIq;
import tv.tok.xmpp.groupphoto.GroupPhotoProvider;
import tv.tok.xmpp.groupphoto2.GroupPhotoBackgroundProvider;
import tv.tok.xmpp.logaction.LogActionIq;
import tv.tok.xmpp.logaction.LogActionProvider;
import tv.tok.xmpp.logaction.LogActionResponse;
import tv.tok.xmpp.logadvertising.LogAdvertisingEvent;
import tv.tok.xmpp.logadvertising.LogAdvertisingIq;
import tv.tok.xmpp.logadvertising.LogAdvertisingProvider;
import tv.tok.xmpp.logadvertising.LogAdvertisingResponse;
import tv.tok.xmpp.logfriends.LogFriendsIq;
import tv.tok.xmpp.registrationemail.EmailRegistrationResult;
import tv.tok.xmpp.registrationemail.RegistrationEmailException;
import tv.tok.xmpp.search.SearchHashProvider;
import tv.tok.xmpp.search.SearchHashRequest;
import tv.tok.xmpp.search.SearchHashResult;
import tv.tok.xmpp.soundcarousel.SoundCarouselProvider;
import tv.tok.xmpp.timestamp.TimestampProvider;
import tv.tok.xmpp.vcardupdate.VCardUpdateElement;
import tv.tok.xmpp.vcardupdate.VCardUpdateProvider;

/**
 * The XMPP client of the SDK. It keeps one connection to the chat server while something holds
 * it (an attached activity, the overlay, a running chat task, …) and a user is signed in; every
 * operation is a ConnectionTask run in order on one worker thread with the connected connection.
 * Results reach the LogCallbacks on the main thread.
 */
public class TokTvClient {

    /**
     * Log tag shared by every log line of the client and its tasks.
     */
    static final String TAG = TokTvConfig.logTag + ".TokTvClient";
    /**
     * Bound to the main looper, so every result posted through it reaches its callback on the UI
     * thread, whichever thread finished the work.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created singleton; getInstance is its only writer.
     */
    private static TokTvClient instance;

    /**
     * Outcome of an operation; the implementor overrides the methods it needs. onError is called
     * for failures and forwards to onFailure by default.
     */
    public interface LogCallback<T, E> {
        /**
         * Receives the result; the default does nothing, so an implementor overrides only the
         * outcomes it cares about.
         */
        default void onSuccess(T result) {
        }

        /**
         * Every failure path of the client calls onError, so overriding onFailure alone is enough
         * to hear all failures.
         */
        default void onError(E error) {
            onFailure(error);
        }

        /**
         * End point of the default error chain; the default drops the error.
         */
        default void onFailure(E error) {
        }
    }

    /**
     * One operation that needs the connection. cancel is called instead of execute when no
     * connection can be made.
     */
    abstract class ConnectionTask {
        /**
         * Runs on the worker thread with a connected, signed-in connection; results must go out
         * through notifyResult or notifyError to reach the main thread.
         */
        public abstract void execute(XMPPTCPConnection connection);

        /**
         * Runs on the worker thread when connection() throws, for example when no user is signed
         * in; tasks with a callback report "operation cancelled" from here.
         */
        public abstract void cancel();
    }

    /**
     * Taken from TokTvConfig.appContext in getInstance and kept for the life of the singleton.
     */
    final Context context;
    /**
     * Set from the server-assigned user after each login and cleared by logout; tasks that create
     * or join rooms refuse to run while it is null.
     */
    User currentUser;
    /**
     * Avatar hash of the signed-in user's vCard, null when empty; updateProfile compares against
     * it to decide whether presence must be sent again.
     */
    String avatarHash;
    /**
     * Room objects keyed by room JID; guarded by its own monitor because Smack listener threads
     * and the worker both reach it, and cleared on disconnect.
     */
    final Map<String, MultiUserChat> groupChats = new HashMap<>();

    /**
     * Identity of everything keeping the connection open; being a set, registering the same object
     * twice still needs only one release.
     */
    private final Set<Object> holders = new HashSet<>();
    /**
     * One thread, so tasks run strictly in submission order and never two at once, which is what
     * lets the connection field go unsynchronised.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Written only on the worker thread, by connection() and disconnect(); null while not
     * connected.
     */
    private XMPPTCPConnection connection;

    /**
     * The private constructor runs once per process through getInstance, so each stanza provider
     * is registered with Smack exactly once.
     */
    private TokTvClient(Context context) {
        this.context = context;
        // Providers are registered before any connection exists so the first incoming stanzas are
        // already parsed into the SDK's own packet types.
        DelayedDeliveryProvider.register();
        GroupPhotoProvider.register();
        GroupPhotoBackgroundProvider.registerProvider();
        LogActionProvider.registerProvider();
        LogAdvertisingProvider.registerProviders();
        SearchHashProvider.register();
        SoundCarouselProvider.register();
        TimestampProvider.register();
        VCardUpdateProvider.register();
        SimpleIQ.registerProviders();
    }

    /**
     * Synchronized so two threads calling at once cannot build two clients; TokTvConfig.appContext
     * must already be set, because it is read only on the first call.
     */
    public static synchronized TokTvClient getInstance() {
        if (instance == null) {
            instance = new TokTvClient(TokTvConfig.appContext);
        }
        return instance;
    }

    //
    // holders: the connection is kept while at least one is registered
    //

    private void hold(Object holder) {
        // Holding does not connect by itself; the connection opens only when a task is enqueued.
        synchronized (holders) {
            holders.add(holder);
        }
    }

    /**
     * When this release empties the set, a disconnect is queued rather than run here, so it
     * happens on the worker after any tasks already waiting.
     */
    private void release(Object holder) {
        // Read inside the lock and acted on outside it, so the worker is never called while
        // holding the monitor.
        boolean empty;
        synchronized (holders) {
            holders.remove(holder);
            empty = holders.isEmpty();
        }
        if (empty) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker: a holder registered between the release and
                    // this run keeps the connection, and nothing is disconnected.
                    boolean stillEmpty;
                    synchronized (holders) {
                        stillEmpty = holders.isEmpty();
                    }
                    if (stillEmpty) {
                        disconnect();
                    }
                }
            });
        }
    }

    /**
     * Activities, views, listeners, ringtones and tasks all use the same hold and release pair;
     * the method names only tell callers apart.
     */
    public void attach(Activity activity) {
        hold(activity);
    }

    public void detach(Activity activity) {
        release(activity);
    }

    public void registerView(Object view) {
        hold(view);
    }

    public void unregisterView(Object view) {
        release(view);
    }

    public void registerListener(Object listener) {
        hold(listener);
    }

    public void unregisterListener(Object listener) {
        release(listener);
    }

    public void registerRingtone(Object ringtone) {
        hold(ringtone);
    }

    public void unregisterRingtone(Object ringtone) {
        release(ringtone);
    }

    public void register(Object task) {
        hold(task);
    }

    public void unregister(Object task) {
        release(task);
    }

    //
    // connection
    //

    private XMPPTCPConnectionConfiguration.Builder configuration() {
        // Settings are read again for each new connection, so a change to ServerSettings applies
        // from the next connect.
        ServerSettings server = ServerSettings.getInstance(context);
        // Presence is not sent automatically on login; connection() sends it itself once the user,
        // profile and rooms are set up.
        return XMPPTCPConnectionConfiguration.builder()
                .setHost(server.getHost())
                .setPort(server.getPort())
                .setServiceName(server.getXmppDomain())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setResource("toktv")
                .setSendPresence(false);
    }

    /**
     * Runs on the worker thread: returns the signed-in connection, connecting first when needed.
     */
    private XMPPTCPConnection connection() throws Exception {
        // Fast path: tasks after the first reuse the live connection without touching the login
        // request.
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            return connection;
        }
        // The stored credentials decide whether a connection can be made; without them the pending
        // task is cancelled through enqueue.
        LoginRequest request = UserSession.getLoginRequest();
        if (request == null) {
            // This exception reaches enqueue, which calls the task's cancel, or login, which
            // reports it as an error.
            throw new Exception("user not logged in");
        }
        // Any half-dead connection and its cached rooms are dropped before a new one is built, so
        // a room object is never reused with a replaced connection.
        disconnect();
        XMPPTCPConnection conn = new XMPPTCPConnection(configuration()
                .setUsernameAndPassword(request.getUsername(), request.getToken())
                .build());
        // Both listeners are added before connect so no stanza that arrives during login is lost;
        // they run on Smack's threads, not the worker.
        conn.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                onMessage((Message)stanza);
            }
        }, new StanzaTypeFilter(Message.class));
        conn.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                onPresence((Presence)stanza);
            }
        }, new StanzaTypeFilter(Presence.class));
        // connect opens the socket; a failure here throws straight out with nothing to undo, since
        // no field has been set yet.
        conn.connect();
        // A login failure, such as a SASLErrorException for refused credentials, closes the socket
        // before rethrowing, so no unauthenticated connection is left open.
        try {
            conn.login();
        } catch (Exception e) {
            conn.disconnect();
            throw e;
        }
        // The field is set before the follow-up work below, because the presence and profile tasks
        // they queue call connection() again and must hit the fast path.
        connection = conn;
        // The server-assigned user replaces any previous currentUser, so later tasks see the
        // account that actually signed in.
        currentUser = UserManager.getUser(context, conn.getUser());
        // Queued, not sent here: it runs on the worker once this task returns.
        sendPresence(this, true);
        loadProfile(currentUser);
        // the rooms of the user's groups, joined again since their last message
        for (Chat chat : ChatManager2.getChats(context)) {
            if (chat.getGroupJid() != null && !chat.hasLeft()) {
                try {
                    // Passing the chat's timestamp limits the replayed history to what arrived
                    // after the last stored message; a failing room is logged and the loop goes on
                    // with the rest.
                    joinGroupChat(this, currentUser, getMultiUserChat(this, conn, chat.getGroupJid()), null, null, chat.getTimestamp());
                } catch (Exception e) {
                    Log.e(TAG, "unable to join group chat " + chat.getGroupJid(), e);
                }
            }
        }
        // Callers get the freshly signed-in connection even when some rooms could not be joined.
        return conn;
    }

    /**
     * Safe to call with no connection; the room cache is cleared in either case because its
     * objects belong to the dropped connection.
     */
    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        synchronized (groupChats) {
            groupChats.clear();
        }
    }

    /**
     * Every signed-in operation goes through here, so each waits behind earlier tasks and a
     * connect attempt happens at most once per queued task.
     */
    private void enqueue(final ConnectionTask task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                XMPPTCPConnection conn;
                try {
                    // Connects when needed; any failure cancels only this task, and the next
                    // queued task tries to connect again.
                    conn = connection();
                } catch (Exception e) {
                    Log.e(TAG, "unable to connect", e);
                    task.cancel();
                    return;
                }
                task.execute(conn);
            }
        });
    }

    /**
     * Connects with the stored login request and reports the signed-in user.
     */
    public void login(final LogCallback<User, Exception> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Dropping first forces a new login with whatever credentials UserSession now
                // holds, even when an older connection is still alive.
                disconnect();
                try {
                    connection();
                } catch (Exception e) {
                    Log.e(TAG, "unable to log in", e);
                    notifyError(TokTvClient.this, callback, e);
                    return;
                }
                // currentUser was set inside connection(), so the callback gets the user the
                // server signed in.
                notifyResult(TokTvClient.this, callback, currentUser);
            }
        });
    }

    /**
     * Closes the connection of the signed-out user.
     */
    public void logout() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // currentUser and the avatar hash are cleared on the worker, after tasks already
                // queued, so those tasks still run with the old user.
                disconnect();
                currentUser = null;
                avatarHash = null;
            }
        });
    }

    /**
     * @return true when the server refused the credentials (rather than being unreachable)
     */
    public static boolean isAuthenticationFailure(Exception error) {
        // Other connection failures (timeouts, network errors) return false, letting the caller
        // retry instead of asking for new credentials.
        return error instanceof SASLErrorException;
    }

    /**
     * Drops the connection (the next task connects again) and reports the failure.
     */
    public void recover(final LogCallback callback) {
        // The disconnect is only queued; the error below is posted at once, so the callback can
        // run before the connection is actually dropped.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
        notifyError(this, callback, new Exception("connection reset"));
    }

    /**
     * Sends one IQ on a connection that is not signed in (account exchanges before login) and
     * passes the reply on.
     */
    private void sendAnonymous(final IQ request, final LogCallback<IQ, Exception> callback) {
        // Runs on the worker like other tasks, but on a fresh connection that is never signed in
        // and is closed in the finally block, leaving the shared connection untouched.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                XMPPTCPConnection conn = new XMPPTCPConnection(configuration().build());
                try {
                    conn.connect();
                    // The request is addressed to the server domain itself, as these account
                    // exchanges go to the server rather than to a user.
                    request.setTo(ServerSettings.getInstance(context).getXmppDomain());
                    // Waits for the reply with the request's stanza id; nextResultOrThrow throws
                    // on an error reply or a timeout, which ends up in notifyError.
                    IQ reply = conn.createPacketCollectorAndSend(new org.jivesoftware.smack.filter.StanzaIdFilter(request), request).nextResultOrThrow();
                    notifyResult(TokTvClient.this, callback, reply);
                } catch (Exception e) {
                    notifyError(TokTvClient.this, callback, e);
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    //
    // incoming stanzas
    //

    private void onMessage(Message message) {
        // Runs on a Smack listener thread; error messages are dropped before any handler sees
        // them.
        if (message.getType() == Message.Type.error) {
            return;
        }
        // Call signalling is recognised by the "call" property and goes to the conference manager,
        // never to the chat store.
        if (JivePropertiesManager.getProperty(message, "call") != null) {
            ConferenceManager.onCallMessage(context, message);
            return;
        }
        // A room invitation is recorded and the room joined with no nickname, date or callback, so
        // a join failure is only logged.
        MUCUser muc = MUCUser.from(message);
        if (muc != null && muc.getInvite() != null) {
            ChatManager2.onInvitation(context, message.getFrom(), muc.getInvite().getReason());
            joinGroupChat(message.getFrom(), null, null, null);
            return;
        }
        // Only messages with a body or a "type" property reach the chat store; anything else is
        // ignored.
        if (message.getBody() == null && JivePropertiesManager.getProperty(message, "type") == null) {
            return;
        }
        ChatManager2.onMessageReceived(context, message);
    }

    private void onPresence(Presence presence) {
        // A presence with no sender is skipped, since there is no user to update.
        String from = presence.getFrom();
        if (from == null) {
            return;
        }
        // The resource is cut off so statuses are kept per user, not per device: "u1@d/toktv"
        // becomes "u1@d".
        String jid = tv.tok.util.StringUtils.extractJid(from);
        switch (presence.getType()) {
            case subscribe:
                // An incoming subscribe is shown as a friend request; nothing is answered until
                // the user accepts or rejects.
                FriendRequestManager.onFriendRequest(context, jid);
                break;

            case subscribed:
                // The other side approved, so the friendship is marked mutual and a subscribed is
                // sent back to approve their side too.
                UserManager.onFriendStatus(context, jid, User.FriendStatus.BOTH);
                sendSubscribed(jid);
                break;

            // Both removal types clear the friendship; only an unsubscribe, the other side
            // dropping its subscription, gets an unsubscribed in reply.
            case unsubscribe:
            case unsubscribed:
                UserManager.onFriendStatus(context, jid, User.FriendStatus.NONE);
                if (presence.getType() == Presence.Type.unsubscribe) {
                    sendUnsubscribed(jid);
                }
                break;

            default:
                // Other presences matter only when they carry a vCard update element, which makes
                // that user's profile load again.
                ExtensionElement update = presence.getExtension("x", "vcard-temp:x:update");
                if (update instanceof VCardUpdateElement) {
                    try {
                        // getUser can reject a malformed JID; the exception is caught so one bad
                        // presence cannot break the listener.
                        loadProfile(UserManager.getUser(context, jid));
                    } catch (Exception e) {
                        Log.e(TAG, "invalid jid " + jid, e);
                    }
                }
                break;
        }
    }

    //
    // helpers used by the tasks
    //

    static void notifySuccess(TokTvClient client, final LogCallback callback) {
        // A result of null: for callbacks whose result type is Void.
        notifyResult(client, callback, null);
    }

    /**
     * A null callback is allowed and silently skipped, which is how fire-and-forget requests such
     * as syncContacts work.
     */
    static void notifyResult(TokTvClient client, final LogCallback callback, final Object result) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * Posted to the main thread like results; onError then falls through to onFailure unless
     * overridden.
     */
    static void notifyError(TokTvClient client, final LogCallback callback, final Exception error) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Only queues the presence; it is sent when the worker reaches that task.
     */
    static void sendPresence(TokTvClient client, boolean available) {
        client.sendAvailability(available);
    }

    /**
     * Blocks the worker until the server answers; an error reply or a timeout is thrown to the
     * calling task.
     */
    static void sendIq(TokTvClient client, XMPPTCPConnection connection, IQ iq) throws Exception {
        connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
    }

    /**
     * Does not block: the reply arrives later on a Smack thread, so callers wrap the callback to
     * move it to the main thread.
     */
    static void sendRequest(TokTvClient client, XMPPTCPConnection connection, IQ request, final Class type,
                            final LogCallback<Object, Exception> callback) throws SmackException.NotConnectedException {
        connection.sendIqWithResponseCallback(request, new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                // A reply of the wrong class, or any reply when no type is given, counts as
                // success with a null result; linkFacebookAccount, with type null, always gets
                // null.
                if (type != null && type.isInstance(stanza)) {
                    callback.onSuccess(stanza);
                } else {
                    callback.onSuccess(null);
                }
            }
        }, new org.jivesoftware.smack.ExceptionCallback() {
            @Override
            public void processException(Exception exception) {
                // Error replies and timeouts both arrive here.
                callback.onError(exception);
            }
        });
    }

    /**
     * Returns one shared object per room JID for the current connection, so every caller sees the
     * same joined state.
     */
    static MultiUserChat getMultiUserChat(TokTvClient client, XMPPTCPConnection connection, String roomJid) {
        synchronized (client.groupChats) {
            MultiUserChat muc = client.groupChats.get(roomJid);
            if (muc == null) {
                // Created on first use only; the entry lasts until disconnect or the rollback in
                // createGroupChat removes it.
                muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomJid);
                client.groupChats.put(roomJid, muc);
            }
            return muc;
        }
    }

    static void joinGroupChat(TokTvClient client, User user, MultiUserChat muc, String nickname, String password,
                              Date since) throws Exception {
        // Already joined rooms are left alone, so rejoining on every connect or invitation is
        // harmless.
        if (!muc.isJoined()) {
            // With no date the history object carries no limit and the server's default history
            // applies; with a date only messages after it are replayed.
            DiscussionHistory history = new DiscussionHistory();
            if (since != null) {
                history.setSince(since);
            }
            // The room nickname comes from user.getNickname(), which falls back to the user id;
            // the join waits up to 30000 ms.
            muc.join(user.getNickname(), password, history, 30000L);
        }
    }

    static void enterAndJoinGroupChat(TokTvClient client, XMPPTCPConnection connection, User user, MultiUserChat muc,
                                      String nickname, String password, Date since) throws XMPPException, SmackException {
        // Any non-Smack failure of the join is rewrapped so this method throws only XMPP or Smack
        // exceptions, the two kinds createGroupChat catches.
        try {
            joinGroupChat(client, user, muc, nickname, password, since);
        } catch (XMPPException | SmackException e) {
            throw e;
        } catch (Exception e) {
            throw new SmackException(e);
        }
        // Membership makes the user an affiliated member of the room, which is what
        // loadGroupChatMembers later reads back.
        muc.grantMembership(user.getJid());
        // The bookmark is named with the nickname argument (createGroupChat passes the subject
        // here), marked for auto-join, and stores the user's nickname and the password.
        BookmarkManager.getBookmarkManager(connection).addBookmarkedConference(nickname, muc.getRoom(), true,
                user.getNickname(), password);
    }

    static Collection<Affiliate> loadGroupChatMembers(TokTvClient client, XMPPTCPConnection connection, String roomJid)
            throws Exception {
        // Uses the cached room object, so it need not be joined; reading affiliations needs the
        // server's permission and throws otherwise.
        MultiUserChat muc = getMultiUserChat(client, connection, roomJid);
        // Owners come first, then plain members; admins and other affiliations are not included.
        List<Affiliate> members = new ArrayList<>();
        members.addAll(muc.getOwners());
        members.addAll(muc.getMembers());
        return members;
    }

    //
    // account exchanges (before login)
    //

    public void loginWithAccessToken(String accessToken, final LogCallback<AccessTokenLoginResult, Exception> callback) {
        // The reply is expected to be a SimpleIQ carrying "id" and "token", which become the login
        // result.
        sendAnonymous(new SimpleIQ(SimpleIQ.NS_ACCESSTOKEN, "token").attr("value", accessToken).setTypeSet(),
                new LogCallback<IQ, Exception>() {
                    @Override
                    public void onSuccess(IQ reply) {
                        // The cast assumes the registered SimpleIQ provider parsed the reply; any
                        // other IQ class would throw here on the main thread.
                        SimpleIQ iq = (SimpleIQ)reply;
                        callback.onSuccess(new AccessTokenLoginResult(iq.get("id"), iq.get("token")));
                    }

                    @Override
                    public void onError(Exception error) {
                        // Errors pass through as they are, so isAuthenticationFailure and network
                        // checks still see the original exception.
                        callback.onError(error);
                    }
                });
    }

    public void loginWithFacebook(String facebookToken, String privacy, final LogCallback<FacebookLoginResult, Exception> callback) {
        // Same exchange as loginWithAccessToken, with the Facebook token and a privacy value as
        // attributes.
        sendAnonymous(new SimpleIQ(SimpleIQ.NS_FACEBOOK, "token").attr("value", facebookToken).attr("privacy", privacy).setTypeSet(),
                new LogCallback<IQ, Exception>() {
                    @Override
                    public void onSuccess(IQ reply) {
                        SimpleIQ iq = (SimpleIQ)reply;
                        callback.onSuccess(new FacebookLoginResult(iq.get("id"), iq.get("token")));
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    public void registerFacebook(String facebookToken, String privacy, final LogCallback<FacebookAuthResult, Exception> callback) {
        // Registration returns an id and a password, not a token, which is why FacebookAuthResult
        // differs from the login result.
        sendAnonymous(new SimpleIQ(SimpleIQ.NS_FACEBOOK_REGISTER, "token").attr("value", facebookToken).attr("privacy", privacy).setTypeSet(),
                new LogCallback<IQ, Exception>() {
                    @Override
                    public void onSuccess(IQ reply) {
                        SimpleIQ iq = (SimpleIQ)reply;
                        callback.onSuccess(new FacebookAuthResult(iq.get("id"), iq.get("password")));
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    public void registerWithEmail(String email, String password, String name,
                                  final LogCallback<EmailRegistrationResult, RegistrationEmailException> callback) {
        // The email, password and display name all travel as attributes of one "user" element.
        sendAnonymous(new SimpleIQ(SimpleIQ.NS_EMAIL_REGISTER, "user").attr("email", email).attr("password", password)
                        .attr("name", name).setTypeSet(),
                new LogCallback<IQ, Exception>() {
                    @Override
                    public void onSuccess(IQ reply) {
                        SimpleIQ iq = (SimpleIQ)reply;
                        // The reply carries three values: id, password and token.
                        callback.onSuccess(new EmailRegistrationResult(iq.get("id"), iq.get("password"), iq.get("token")));
                    }

                    @Override
                    public void onError(Exception error) {
                        // Every failure is wrapped as a RegistrationEmailException naming the
                        // email, with the original error as its cause.
                        callback.onError(new RegistrationEmailException("unable to register " + email, error));
                    }
                });
    }

    public void resetPassword(User user, final LogCallback<Void, Exception> callback) {
        // Only the user's email is sent; a user with a null email sends a request with no email
        // value.
        sendAnonymous(new SimpleIQ(SimpleIQ.NS_PASSWORD_RESET, "user").attr("email", user.getEmail()).setTypeSet(),
                new LogCallback<IQ, Exception>() {
                    @Override
                    public void onSuccess(IQ reply) {
                        // The reply holds nothing the caller needs, so success is reported with
                        // null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    //
    // operations of the signed-in user
    //

    public void linkFacebookAccount(String token, LogCallback<Void, Exception> callback) {
        // Passing no expected type, the success result is always null.
        request(new FacebookLinkIq(token), null, callback);
    }

    public void logEmailRegistration(String privacy, LogCallback<Void, Exception> callback) {
        // The action name is built from the privacy value: "public" gives
        // "registration.email.public".
        request(new LogActionIq("registration.email." + privacy), LogActionResponse.class, callback);
    }

    public void logAdvertisingEvent(LogAdvertisingEvent event, Map<String, String> parameters, LogCallback callback) {
        request(new LogAdvertisingIq(event, parameters), LogAdvertisingResponse.class, callback);
    }

    public void lookupUser(String userId, LogCallback callback) {
        // The id is sent only as its SHA-1 hex digest, and the server answers with a
        // SearchHashResult.
        request(new SearchHashRequest(sha1(userId)), SearchHashResult.class, callback);
    }

    public void addEmailInvite(String email, LogCallback callback) {
        // Only the email slot of the friends log is filled; the other three are null.
        request(new LogFriendsIq(null, null, new String[] {email}, null), null, callback);
    }

    /**
     * Sends the contacts' emails to the server, which suggests them as friends.
     */
    public void syncContacts() {
        // Contact emails are read on the calling thread, before anything is queued.
        String[] emails = UserManager.getContactEmails(context);
        // No request is sent when the address book has no emails; with null callbacks the outcome
        // is never reported.
        if (emails.length > 0) {
            request(new LogFriendsIq(null, null, emails, null), null, null);
        }
    }

    public void setCustomVariable(String name, String value) {
        // Fire-and-forget: with no callback, failures and cancellations are dropped.
        request(new SimpleIQ(SimpleIQ.NS_CUSTOMVARS, "variable").attr("name", name).attr("value", value).setTypeSet(),
                null, null);
    }

    /**
     * Loads the vCard of the given user: the current user's avatar hash goes on the client, the names
     * and avatar on that user.
     */
    private void loadProfile(final User user) {
        // Queued, so it runs after the task that requested it; cancellation is silent because no
        // caller waits on it.
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              // nothing to report when loading the vCard is cancelled
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              VCard vCard;
              try
              {
                // Blocks the worker until the vCard arrives or the request fails.
                vCard = VCardManager.getInstanceFor(connection).loadVCard(user.getJid());
              }
              catch (ClassCastException e)
              {
                // A reply that cannot be turned into a VCard is treated as the user having none;
                // the profile is left as it was.
                TokTvConfig.logDebug(TAG, "no vcard for user " + user.getId(), e);
                return;
              }
              catch (XMPPException.XMPPErrorException e)
              {
                // Any XMPP error ends the load with no change; only item-not-found, meaning no
                // stored vCard, is logged.
                XMPPError error = e.getXMPPError();
                if ((error != null) && (XMPPError.Condition.item_not_found.equals(error.getCondition())))
                {
                  Log.e(TAG, "no vcard for user " + user.getId(), e);
                  TokTvConfig.logDebug(TAG, "no vcard for user " + user.getId(), e);
                }
                return;
              }
              catch (Exception e)
              {
                TokTvConfig.logDebug(TAG, "unable to load vcard for user " + user.getId(), e);
                return;
              }
              // The hash is kept only when the loaded vCard is the signed-in user's own, matched
              // by JID.
              if (currentUser != null && StringUtils.areEqual(currentUser.getJid(), user.getJid()))
                avatarHash = StringUtils.nullIfEmpty(vCard.getAvatarHash());
              // Values are trimmed and empty ones become null, so "  Ann " is stored as "Ann" and
              // "   " as null, letting User fall back to other names.
              String firstName = StringUtils.nullIfEmpty(StringUtils.trim(vCard.getFirstName()));
              String lastName = StringUtils.nullIfEmpty(StringUtils.trim(vCard.getLastName()));
              String nickName = StringUtils.nullIfEmpty(StringUtils.trim(vCard.getNickName()));
              byte[] avatar = vCard.getAvatar();
              // The avatar bytes pass on as they are, possibly null.
              UserManager.updateProfile(context, user, firstName, lastName, nickName, avatar);
            }
        });
    }

    /**
     * Sends one IQ request, along with the expected type, and forwards the outcome to the stored
     * callback through an inner callback.
     */
    public void request(final IQ request, final Class type, final LogCallback callback) {
        // Generic path for IQ requests: cancellation and send failures are reported here, the
        // reply itself through the wrapped callback.
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              // Runs when no connection could be made, so the request was never sent.
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              try
              {
                // The inner callback relays success and error from the request. Only a NotConnectedException
                // thrown during sending is reported directly here.
                sendRequest(TokTvClient.this, connection, request, type, new LogCallback<Object, Exception>() {
                    @Override
                    public void onError(Exception e)
                    {
                      // Runs on a Smack thread; notifyError moves the error to the main thread.
                      notifyError(TokTvClient.this, callback, e);
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                      // A null result here means the reply did not match the expected type.
                      notifyResult(TokTvClient.this, callback, result);
                    }
                });
                return;
              }
              catch (SmackException.NotConnectedException e)
              {
                notifyError(TokTvClient.this, callback, e);
              }
            }
        });
    }

    public void changePassword(final String password, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Bound to this connection, so the password changes for the signed-in account.
              AccountManager accountManager = AccountManager.getInstance(connection);
              int succeeded;
              try
              {
                // Blocks until the server confirms or refuses the change.
                accountManager.changePassword(password);
                succeeded = 1;
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to change password", e);
                notifyError(TokTvClient.this, callback, e);
                succeeded = 0;
              }
              // Success is posted only when no exception was reported, so the callback never hears
              // both outcomes.
              if (succeeded != 0)
                notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    public void updateProfile(final String firstName, final String lastName, final String nickName, final byte[] avatar, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // The vCard is built from these four values alone, not from the stored one.
              VCard vCard = new VCard();
              vCard.setFirstName(firstName);
              vCard.setLastName(lastName);
              vCard.setNickName(nickName);
              vCard.setAvatar(avatar);
              int succeeded;
              try
              {
                // Blocks the worker until the server stores the vCard or refuses it.
                VCardManager.getInstanceFor(connection).saveVCard(vCard);
                succeeded = 1;
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to save profile", e);
                notifyError(TokTvClient.this, callback, e);
                succeeded = 0;
              }
              if (succeeded != 0)
              {
                // The hash of the vCard just saved; a change from the cached one means the avatar
                // changed.
                String savedHash = vCard.getAvatarHash();
                if (!StringUtils.areEqual(avatarHash, savedHash))
                {
                  // The cache takes the new hash and presence is queued again, so the new avatar
                  // is announced only when it actually changed.
                  avatarHash = savedHash;
                  sendPresence(TokTvClient.this, true);
                }
                notifySuccess(TokTvClient.this, callback);
              }
            }
        });
    }

    private void sendSubscribed(final String jid) {
        // Queued from onPresence on a Smack thread; the worker sends it once the connection is
        // available.
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              // Cancellation is only logged, as nobody waits on this reply.
              Log.e(TAG, "unable to send presence subscribed to " + jid + " (cancelled)");
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Approves the other user's subscription, answering their subscribed with ours.
              Presence presence = new Presence(Presence.Type.subscribed);
              presence.setTo(jid);
              try
              {
                connection.sendStanza(presence);
                return;
              }
              catch (SmackException.NotConnectedException e)
              {
                Log.e(TAG, "unable to send presence subscribed to " + jid, e);
              }
            }
        });
    }

    private void sendAvailability(final boolean available) {
        // Sent after login and after an avatar change; there is no callback, so failures are only
        // logged.
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              Log.e(TAG, "unable to send presence, operation cancelled");
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              try
              {
                // Plain presence, carrying no status or priority.
                connection.sendStanza(new Presence(available ? Presence.Type.available : Presence.Type.unavailable));
                return;
              }
              catch (SmackException.NotConnectedException e)
              {
                Log.e(TAG, "unable to send presence", e);
              }
            }
        });
    }

    public void removeFriend(final User user, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel() {
                notifyError(TokTvClient.this, callback, new Exception(
                        "operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection) {
                try {
                    // A roster item marked remove, sent as an IQ set, deletes the user from the
                    // roster and with it any subscriptions.
                    RosterPacket.Item item = new RosterPacket.Item(user.getJid(),
                            null);
                    item.setItemType(RosterPacket.ItemType.remove);
                    RosterPacket rosterPacket = new RosterPacket();
                    rosterPacket.setType(IQ.Type.set);
                    rosterPacket.addRosterItem(item);
                    // Waits for the server's answer so the local status is changed only after the
                    // removal succeeded.
                    sendIq(TokTvClient.this, connection,
                            rosterPacket);
                } catch (Exception e) {
                    Log.e(TAG, "error while removing friend from roster",
                            e);
                    notifyError(TokTvClient.this, callback, e);
                    return;
                }
                // The local friend status is cleared right away, before the caller hears of
                // success.
                UserManager.setFriendStatus(context, user,
                        ExtRosterUser.FriendStatus.NONE);
                // Success reaches the callback about one second later, posted again from the main
                // thread after the delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                      notifySuccess(TokTvClient.this, callback);
                    }
                }, 1000L);
            }
        });
    }

    public void sendFriendshipRequest(final User user, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              try
              {
                // Asks for a subscription to the user's presence; the request counts as sent once
                // the stanza is handed to the connection.
                Presence presence = new Presence(Presence.Type.subscribe);
                presence.setTo(user.getJid());
                connection.sendStanza(presence);
              }
              catch (Exception e)
              {
                Log.e(TAG, "error while sending friend request", e);
                notifyError(TokTvClient.this, callback, e);
                return;
              }
              // Success means the stanza was sent, not that the other user accepted.
              notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    public void acceptFriendshipRequest(final User user, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              try
              {
                // Approving their request first and then asking for ours makes the subscription go
                // both ways.
                Presence subscribed = new Presence(Presence.Type.subscribed);
                subscribed.setTo(user.getJid());
                connection.sendStanza(subscribed);
                Presence subscribe = new Presence(Presence.Type.subscribe);
                subscribe.setTo(user.getJid());
                connection.sendStanza(subscribe);
              }
              catch (Exception e)
              {
                Log.e(TAG, "error while accepting friend request", e);
                notifyError(TokTvClient.this, callback, e);
                return;
              }
              // Runs after both stanzas went out, so a failure on either one skips it and reports
              // the error instead.
              NotificationPolicy.onFriendRequestAccepted(user);
              notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    public void rejectFriendshipRequest(final User user, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              try
              {
                // Refuses their subscription first, then removes them from the roster; a failure
                // of either step reports the error and leaves the friend status as it was.
                Presence presence = new Presence(Presence.Type.unsubscribed);
                presence.setTo(user.getJid());
                connection.sendStanza(presence);
                RosterPacket.Item item = new RosterPacket.Item(user.getJid(), null);
                item.setItemType(RosterPacket.ItemType.remove);
                RosterPacket rosterPacket = new RosterPacket();
                rosterPacket.setType(IQ.Type.set);
                rosterPacket.addRosterItem(item);
                sendIq(TokTvClient.this, connection, rosterPacket);
              }
              catch (Exception e)
              {
                Log.e(TAG, "error while rejecting friend request", e);
                notifyError(TokTvClient.this, callback, e);
                return;
              }
              UserManager.setFriendStatus(context, user, ExtRosterUser.FriendStatus.NONE);
              // Unlike removeFriend, success is reported at once, with no delay.
              notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    public void createGroupChat(final String subject, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Rooms are named after the signed-in user, so there must be one.
              if (currentUser == null)
              {
                notifyError(TokTvClient.this, callback, new Exception("user not registered"));
                return;
              }
              String jid = currentUser.getJid();
              // Owner JID, milliseconds and a random number from 0 to 99999999 make the name
              // unique, such as "u1@d-1000-42".
              String roomName = jid + "-" + System.currentTimeMillis() + "-" + (int)Math.floor(1.0E+008D * Math.random());
              // Normalizing lowercases the name and turns '@' and other characters into '_', so
              // "u1@d-1000-42" becomes "u1_d-1000-42" before the conference subdomain is appended.
              String roomJid = NameNormalizer.normalize(roomName) + "@conference." + ServerSettings.getInstance(context).getXmppDomain();
              // Cached under the new room JID, which the rollback below removes again on failure.
              MultiUserChat muc = getMultiUserChat(TokTvClient.this, connection, roomJid);
              Exception failure;
              try
              {
                // The room is created with the user's nickname and then given the subject, which
                // also becomes the bookmark name in enterAndJoinGroupChat.
                muc.create(currentUser.getNickname());
                muc.changeSubject(subject);
                enterAndJoinGroupChat(TokTvClient.this, connection, currentUser, muc, subject, null, null);
                failure = null;
              }
              catch (XMPPException e)
              {
                failure = e;
              }
              catch (SmackException e)
              {
                failure = e;
              }
              // Any failure after the room object was made goes through a rollback where each step
              // is tried on its own and failures are only logged.
              if (failure != null)
              {
                // undo the partially created room before reporting the failure
                try
                {
                  muc.leave();
                }
                catch (Exception e)
                {
                  Log.e(TAG, "unable to leave group chat " + roomJid, e);
                }
                try
                {
                  muc.revokeMembership(jid);
                }
                catch (Exception e)
                {
                  Log.e(TAG, "unable to revoke membership from group chat " + roomJid, e);
                }
                try
                {
                  BookmarkManager.getBookmarkManager(connection).removeBookmarkedConference(roomJid);
                }
                catch (Exception e)
                {
                  Log.e(TAG, "unable to delete bookmarked conference " + roomJid, e);
                }
                synchronized (groupChats)
                {
                  // The cache entry is removed so a later lookup of this JID builds a new room
                  // object.
                  groupChats.remove(roomJid);
                }
                try
                {
                  // Destroying the room is tried last, after leave, membership and bookmark were
                  // undone.
                  muc.destroy(null, null);
                }
                catch (Exception e)
                {
                  Log.e(TAG, "unable to destroy group chat " + roomJid, e);
                }
                // The first failure, not a rollback failure, is what the caller receives.
                notifyError(TokTvClient.this, callback, failure);
              }
              else
              {
                // The new room JID is the result, for the caller to store with the chat.
                notifyResult(TokTvClient.this, callback, roomJid);
              }
            }
        });
    }

    public void enterGroupChat(final String roomJid, final String nickname, final String password, final Date since, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Refused without a signed-in user, since joining needs a nickname.
              if (currentUser == null)
              {
                notifyError(TokTvClient.this, callback, new Exception("user not registered"));
                return;
              }
              MultiUserChat muc = getMultiUserChat(TokTvClient.this, connection, roomJid);
              int succeeded;
              try
              {
                // Joins if needed, then grants membership and bookmarks the room under the given
                // nickname.
                enterAndJoinGroupChat(TokTvClient.this, connection, currentUser, muc, nickname, password, since);
                succeeded = 1;
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to enter and join group chat " + roomJid, e);
                notifyError(TokTvClient.this, callback, e);
                succeeded = 0;
              }
              // Success follows only when the join, the membership and the bookmark all succeeded.
              if (succeeded != 0)
                notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    /**
     * Joins a room with nickname and since date through joinGroupChat. Unlike enterGroupChat, it
     * passes no password and uses no enter step.
     */
    public void joinGroupChat(final String roomJid, final String nickname, final Date since, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Refused without a signed-in user, whose nickname is used to join.
              if (currentUser == null)
              {
                notifyError(TokTvClient.this, callback, new Exception("user not registered"));
                return;
              }
              // Uses the cached room object, so a room already joined is not joined twice.
              MultiUserChat muc = getMultiUserChat(TokTvClient.this, connection, roomJid);
              int succeeded;
              try
              {
                // The nickname argument is passed on, but the join itself uses the signed-in
                // user's nickname.
                joinGroupChat(TokTvClient.this, currentUser, muc, nickname, null, since);
                succeeded = 1;
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to join group chat " + roomJid, e);
                // On failure the callback receives the join error.
                notifyError(TokTvClient.this, callback, e);
                succeeded = 0;
              }
              if (succeeded != 0)
                notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    public void getGroupChatMembers(final String roomJid, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Stays null after a failure, which is how the success report is skipped.
              Collection members;
              try
              {
                // Owners and members only, read from the server's affiliation lists.
                members = loadGroupChatMembers(TokTvClient.this, connection, roomJid);
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to load group chat members");
                notifyError(TokTvClient.this, callback, e);
                members = null;
              }
              // A room with no affiliates still succeeds, with an empty collection.
              if (members != null)
                notifyResult(TokTvClient.this, callback, members);
            }
        });
    }

    public void changeGroupChatSubject(final String roomJid, final String subject, final LogCallback callback) {
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // No signed-in user check here; the server decides whether this user may change the
              // subject.
              MultiUserChat muc = getMultiUserChat(TokTvClient.this, connection, roomJid);
              int succeeded;
              try
              {
                // Blocks until the server accepts or refuses the change.
                muc.changeSubject(subject);
                succeeded = 1;
              }
              catch (Exception e)
              {
                Log.e(TAG, "unable to change group chat subject", e);
                notifyError(TokTvClient.this, callback, e);
                succeeded = 0;
              }
              if (succeeded != 0)
                notifySuccess(TokTvClient.this, callback);
            }
        });
    }

    private void sendUnsubscribed(final String jid) {
        // Queued from onPresence when the other user unsubscribes, confirming that removal.
        enqueue(new ConnectionTask() {
            @Override
            public void cancel()
            {
              Log.e(TAG, "unable to send presence unsubscribe & unsubscribed to " + jid + " (cancelled)");
            }

            @Override
            public void execute(XMPPTCPConnection connection)
            {
              // Only unsubscribed is sent, even though the cancel log names both types.
              Presence presence = new Presence(Presence.Type.unsubscribed);
              presence.setTo(jid);
              try
              {
                connection.sendStanza(presence);
                return;
              }
              catch (SmackException.NotConnectedException e)
              {
                Log.e(TAG, "unable to send presence unsubscribed to " + jid, e);
              }
            }
        });
    }

    //
    // chat messages
    //

    /**
     * Sends a stanza (call signalling) once connected.
     */
    public void sendStanza(final Stanza stanza) {
        // No callback: both send failures and cancellations are only logged.
        enqueue(new ConnectionTask() {
            @Override
            public void execute(XMPPTCPConnection connection) {
                try {
                    // Success means the stanza was handed to the connection, not that the peer
                    // received it.
                    connection.sendStanza(stanza);
                } catch (SmackException.NotConnectedException e) {
                    Log.e(TAG, "unable to send " + stanza, e);
                }
            }

            @Override
            public void cancel() {
                Log.e(TAG, "unable to send " + stanza + " (cancelled)");
            }
        });
    }

    private void sendMessage(final int id, final String to, final boolean groupChat, final String body,
                             final Map<String, Object> properties, final LogCallback callback) {
        // Common path of all message kinds; the callback hears success once the message is handed
        // to the connection.
        enqueue(new ConnectionTask() {
            @Override
            public void execute(XMPPTCPConnection connection) {
                // Group messages are addressed to the room JID with type groupchat, others to a
                // user JID with type chat.
                Message message = new Message(to, groupChat ? Message.Type.groupchat : Message.Type.chat);
                // The stanza id ties the message to the caller's local id: 42 becomes "toktv-42".
                message.setStanzaId("toktv-" + id);
                if (currentUser != null) {
                    // The sender's JID also travels as a property when a user is signed in.
                    JivePropertiesManager.addProperty(message, "from", currentUser.getJid());
                }
                message.setBody(body);
                // Null values are skipped rather than sent, so a picture with no thumbnail simply
                // lacks that property.
                for (Map.Entry<String, Object> p : properties.entrySet()) {
                    if (p.getValue() != null) {
                        JivePropertiesManager.addProperty(message, p.getKey(), p.getValue());
                    }
                }
                try {
                    connection.sendStanza(message);
                } catch (SmackException.NotConnectedException e) {
                    // Only a lost connection is reported as an error; nothing confirms delivery.
                    notifyError(TokTvClient.this, callback, e);
                    return;
                }
                notifySuccess(TokTvClient.this, callback);
            }

            @Override
            public void cancel() {
                // Runs when no connection could be made, so the message was never sent.
                notifyError(TokTvClient.this, callback, new Exception("operation cancelled"));
            }
        });
    }

    public void sendTextMessage(int id, String to, boolean groupChat, String text, LogCallback callback) {
        // The "type" property is also what lets onMessage on the receiving side accept a message
        // with no body.
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", "text");
        sendMessage(id, to, groupChat, text, properties, callback);
    }

    public void sendPictureMessage(int id, String to, boolean groupChat, String url, int width, int height,
                                   String thumbnail, LogCallback callback) {
        // The url doubles as the body, so a reader without property support still sees something;
        // width and height go out as integers.
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", "picture");
        properties.put("url", url);
        properties.put("width", width);
        properties.put("height", height);
        properties.put("thumbnail", thumbnail);
        sendMessage(id, to, groupChat, url, properties, callback);
    }

    public void sendAudioMessage(int id, String to, boolean groupChat, String url, String mimeType, long duration,
                                 LogCallback callback) {
        // The url is the body; duration goes out as a long, in whatever unit the caller uses.
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", "audio");
        properties.put("url", url);
        properties.put("mimeType", mimeType);
        properties.put("duration", duration);
        sendMessage(id, to, groupChat, url, properties, callback);
    }

    public void sendSoundMessage(int id, String to, boolean groupChat, String soundId, String soundName,
                                 String soundUrl, String soundCategory, LogCallback callback) {
        // The sound's name is the body, and its url is sent under the plain "url" key shared with
        // picture and audio messages.
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", "sound");
        properties.put("soundId", soundId);
        properties.put("soundName", soundName);
        properties.put("url", soundUrl);
        properties.put("soundCategory", soundCategory);
        sendMessage(id, to, groupChat, soundName, properties, callback);
    }

    /**
     * Hex SHA-1 of the UTF-8 bytes, always 40 lower case characters.
     */
    private static String sha1(String value) {
        try {
            // Getting the SHA-1 digest and UTF-8 is expected to always work, so failure is raised
            // as an unchecked error.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte: 10 gives "0a" and -1 gives "ff", since a negative byte
                // is formatted as its unsigned value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
