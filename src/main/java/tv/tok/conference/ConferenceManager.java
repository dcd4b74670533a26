/*
 * Runs at most one call at a time from static state shared by every method: a non-null roomId
 * means a call is in progress, and the Janus controller, the connected and waiting user lists and
 * the listeners all belong to that call. Starting a call picks a random room, joins it through
 * JanusController and sends each invitee an "invite" chat message. The invitees answer with
 * "accept" or "reject", which onCallMessage handles, and JanusHandler moves users from waiting to
 * connected as they appear in the room. Listener notifications are mostly posted to the main
 * thread. leave resets the room, the group flag and both user lists, then tells listeners the call
 * ended.
 */
package tv.tok.conference;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tv.tok.RejoinCallback;
import tv.tok.ServerSettings;
import tv.tok.TokTv;
import tv.tok.TokTvConfig;
import tv.tok.TokTvSocialSelfieDataProvider;
import tv.tok.media.SoundPlayer;
import tv.tok.model.MatchInfo;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.groupphoto.GroupPhotoIQ;
import tv.tok.xmpp.groupphoto.GroupPhotoResultIQ;

/**
 * Voice (and social selfie video) calls. A call is a room of the Janus server; the other users
 * are invited with chat messages carrying the "call" property (invite, reject, end, sound), and
 * join the room when they accept.
 */
public class ConferenceManager {

    private static final String TAG = TokTvConfig.logTag + ".ConferenceManager";

    public enum EndConferenceReason {
        HANGUP,
        REJECTED
    }

    /**
     * Hears about the call; the registered listener (the attached activity) also answers call
     * requests.
     */
    public interface ConferenceListener {
        /**
         * onInvite calls this on the main thread, and only on the listener given to
         * registerListener. The callback's accept joins the room, and its reject sends "reject"
         * back to the inviter.
         */
        default void showCallRequest(User user, RejoinCallback callback) {
        }

        default void showRejoinRequest(RejoinCallback callback) {
        }

        /**
         * notifyChanged posts this with a fresh copy of the connected users. addListener with
         * notifyNow set also calls it directly, on the caller's thread.
         */
        default void onConferenceChanged(boolean callInProgress, User[] connectedUsers) {
        }

        default void onConferenceEnded() {
        }

        /**
         * Fired when an invitee's "accept" arrives, before Janus reports that user in the room.
         * onUserAdded and onUserConnected then follow together from JanusHandler.
         */
        default void onUserJoining(User user) {
        }

        default void onUserAdded(User user) {
        }

        default void onUserConnected(User user) {
        }

        /**
         * invite fires this for each invited user right after sending the "invite" message, on the
         * thread that called invite, not through mainHandler.
         */
        default void onUserWaiting(User user) {
        }
    }

    /**
     * Every method of ConferenceListener has a default body, so a subclass overrides only the
     * events it needs.
     */
    public abstract static class ConferenceAdapter implements ConferenceListener {
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(Exception e);
    }

    public interface UserCallCallback extends OperationCallback {
    }

    public interface GroupConferenceCallback extends OperationCallback {
    }

    public interface GroupAddCallback extends OperationCallback {
    }

    public interface PhotoConferenceCallback extends OperationCallback {
    }

    public interface EndConferenceCallback extends OperationCallback {
    }

    /**
     * Posts most listener notifications, and the handling of incoming call messages, to the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock. listeners() returns a copy, so a callback can add or remove
     * listeners during a notification loop without a ConcurrentModificationException.
     */
    private static final List<ConferenceListener> listeners = new ArrayList<>();
    /**
     * The one listener that answers invitations, apart from the observers in listeners. When it is
     * null, an invitation rings through RingtoneController instead.
     */
    private static ConferenceListener requestHandler;

    private static JanusController janus;
    /**
     * Non-null exactly while in a call. isInConference tests it, and send attaches it as the
     * "room" property of every call message.
     */
    private static String roomId;
    private static boolean groupCall;
    private static boolean muted;
    /**
     * Each user list is guarded by its own lock. On the caller's side a user moves from
     * waitingUsers to connectedUsers when Janus reports them. On the invitee's side the inviter is
     * added directly on accept.
     */
    private static final List<User> connectedUsers = new ArrayList<>();
    private static final List<User> waitingUsers = new ArrayList<>();
    private static RingtoneController ringtone;
    /**
     * The room of the last invitation that rang, so that a later "end" for that room shows a
     * missed invite.
     */
    private static String ringtoneRoom;

    //
    // listeners
    //

    public static void addListener(ConferenceListener listener, boolean notifyNow) {
        // Adding the same listener twice keeps a single entry, so it is not notified twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (notifyNow) {
            listener.onConferenceChanged(isInConference(), getConnectedUsers());
        }
    }

    public static void removeListener(ConferenceListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void registerListener(Activity activity, ConferenceListener listener) {
        requestHandler = listener;
    }

    public static void unregisterListener(ConferenceListener listener) {
        if (requestHandler == listener) {
            requestHandler = null;
        }
    }

    private static List<ConferenceListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * The runnable reads the state when it runs, not when it is posted. Several quick changes
     * therefore each report the latest state.
     */
    private static void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConferenceListener l : listeners()) {
                    l.onConferenceChanged(isInConference(), getConnectedUsers());
                }
            }
        });
    }

    //
    // state
    //

    public static boolean isInConference() {
        return roomId != null;
    }

    public static boolean isGroupCall() {
        return groupCall;
    }

    public static boolean isMuted() {
        return muted;
    }

    public static User[] getConnectedUsers() {
        synchronized (connectedUsers) {
            // The list is copied under its lock, so callers iterate the array without holding the
            // lock or seeing later changes.
            return connectedUsers.toArray(new User[connectedUsers.size()]);
        }
    }

    public static User[] getWaitingUsers() {
        synchronized (waitingUsers) {
            return waitingUsers.toArray(new User[waitingUsers.size()]);
        }
    }

    public static void setMuted(boolean mute) {
        // The flag is stored even with no active call. join resets it to false, so muting before a
        // call does not carry into the call.
        muted = mute;
        if (janus != null) {
            janus.onConnectionChanged(!mute);
        }
        notifyChanged();
    }

    public static void setVideoEnabled(Activity activity, boolean enabled) {
        // With no call this does nothing. Enabling starts publishing and subscribing together, and
        // disabling stops both.
        if (janus != null) {
            if (enabled) {
                janus.startPublishing();
                janus.startSubscribing();
            } else {
                janus.stopPublishing();
                janus.stopSubscribing();
            }
        }
    }

    //
    // starting and ending calls
    //

    public static void startUserCall(Activity activity, User user, UserCallCallback callback) {
        startCall(activity, false, new User[] {user}, callback);
    }

    public static void startGroupCall(Activity activity, User[] users, GroupConferenceCallback callback) {
        startCall(activity, true, users, callback);
    }

    public static void addToGroup(Activity activity, User[] users, GroupAddCallback callback) {
        // Only an active group call can take more users. Success is reported once the invitations
        // are sent, without waiting for any answer.
        if (!isInConference() || !groupCall) {
            callback.onError(new IllegalStateException("not in a group call"));
            return;
        }
        invite(users);
        callback.onSuccess();
    }

    /**
     * A social selfie: a group call of the user alone with video, decorated by the server with
     * the match the host shows.
     */
    public static void startPhotoCall(final Activity activity, final PhotoConferenceCallback callback) {
        // The selfie needs a match from the data provider. The server is asked first with
        // GroupPhotoIQ, and only its success starts a group call with no invitees and turns video
        // on.
        TokTvSocialSelfieDataProvider provider = TokTv.getSocialSelfieDataProvider();
        MatchInfo match = provider != null ? provider.getMatchInfo() : null;
        if (match == null) {
            callback.onError(new IllegalStateException("no match for the social selfie"));
            return;
        }
        TokTvClient.getInstance().request(new GroupPhotoIQ(match.optaId, match), GroupPhotoResultIQ.class,
                new TokTvClient.LogCallback<Object, Exception>() {
                    @Override
                    public void onSuccess(Object result) {
                        // With an empty user array, invite sends no message but still posts a
                        // change notification.
                        startCall(activity, true, new User[0], new OperationCallback() {
                            @Override
                            public void onSuccess() {
                                setVideoEnabled(activity, true);
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Exception e) {
                                callback.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    private static void startCall(Activity activity, boolean group, User[] users, OperationCallback callback) {
        // A second call is refused while roomId is set. Success means the room was joined and the
        // invitations were sent, not that anyone answered.
        if (isInConference()) {
            callback.onError(new IllegalStateException("already in a call"));
            return;
        }
        // A random UUID names the room, so each call gets a new room that only the invite messages
        // share.
        join(activity, UUID.randomUUID().toString(), group);
        invite(users);
        callback.onSuccess();
    }

    private static void join(Context context, String room, boolean group) {
        // The room and group flag are set before connecting because invite, called right after
        // join, sends messages that read both through send.
        roomId = room;
        groupCall = group;
        muted = false;
        janus = new JanusController();
        janus.addListener(new JanusHandler());
        ServerSettings server = ServerSettings.getInstance(context);
        janus.connect(context, server.getJanusHost(), server.getJanusPort(), room, true, null);
        notifyChanged();
    }

    private static void invite(User[] users) {
        // A user already waiting stays in the list once, but a new "invite" is sent to them each
        // time.
        for (User user : users) {
            synchronized (waitingUsers) {
                if (!waitingUsers.contains(user)) {
                    waitingUsers.add(user);
                }
            }
            send(user.getJid(), "invite");
            for (ConferenceListener l : listeners()) {
                l.onUserWaiting(user);
            }
        }
        notifyChanged();
    }

    public static void endConference(Context context, EndConferenceReason reason, EndConferenceCallback callback) {
        if (!isInConference()) {
            if (callback != null) {
                callback.onError(new IllegalStateException("not in a call"));
            }
            return;
        }
        // "end" is sent to connected and waiting users before leave, because leave clears both
        // lists and the roomId that send attaches to each message. The callback may be null.
        for (User user : getConnectedUsers()) {
            send(user.getJid(), "end");
        }
        for (User user : getWaitingUsers()) {
            send(user.getJid(), "end");
        }
        leave();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void leave() {
        // Nulling janus makes later setMuted and setVideoEnabled calls no-ops. Listeners then get
        // onConferenceEnded followed by onConferenceChanged(false, empty).
        if (janus != null) {
            janus.onDisconnected();
            janus = null;
        }
        roomId = null;
        groupCall = false;
        synchronized (connectedUsers) {
            connectedUsers.clear();
        }
        synchronized (waitingUsers) {
            waitingUsers.clear();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConferenceListener l : listeners()) {
                    l.onConferenceEnded();
                    l.onConferenceChanged(false, new User[0]);
                }
            }
        });
    }

    /**
     * Plays a sound here and to everybody in the call.
     */
    public static void playSound(String url, Runnable onSent) {
        // The sound plays locally even with no call. Only connected users, not waiting ones, are
        // sent the "sound" message. onSent runs right after the stanzas are handed to the client.
        SoundPlayer.play(TokTvConfig.appContext, AudioManager.STREAM_MUSIC, url);
        if (isInConference()) {
            for (User user : getConnectedUsers()) {
                send(user.getJid(), "sound", url);
            }
        }
        if (onSent != null) {
            onSent.run();
        }
    }

    //
    // call messages
    //

    private static void send(String to, String action) {
        send(to, action, null);
    }

    private static void send(String to, String action, String url) {
        // Builds a normal message whose Jive properties onCallMessage reads back. "call" holds the
        // action, "room" appears only in a call, "group" is always set, and "url" appears only
        // when given.
        Message message = new Message(to, Message.Type.normal);
        JivePropertiesManager.addProperty(message, "call", action);
        if (roomId != null) {
            JivePropertiesManager.addProperty(message, "room", roomId);
        }
        JivePropertiesManager.addProperty(message, "group", groupCall);
        if (url != null) {
            JivePropertiesManager.addProperty(message, "url", url);
        }
        TokTvClient.getInstance().sendStanza(message);
    }

    /**
     * Handles a call message received by the client.
     */
    public static void onCallMessage(final Context context, Message message) {
        // Properties are read on the receiving thread, and a message from an invalid JID is
        // dropped. Accept, reject and end count only for the current room. An "end" that does not
        // match it is checked against ringtoneRoom.
        final String action = (String)JivePropertiesManager.getProperty(message, "call");
        final String room = (String)JivePropertiesManager.getProperty(message, "room");
        final Object group = JivePropertiesManager.getProperty(message, "group");
        final String url = (String)JivePropertiesManager.getProperty(message, "url");
        final User from;
        try {
            from = UserManager.getUserByJid(context, StringUtils.extractJid(message.getFrom()));
        } catch (InvalidJidException e) {
            Log.e(TAG, "call message from an invalid jid " + message.getFrom());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("invite".equals(action)) {
                    // Comparing with Boolean.TRUE makes a missing or non-boolean "group" mean a
                    // one-to-one call.
                    onInvite(context, from, room, Boolean.TRUE.equals(group));
                } else if ("accept".equals(action) && room != null && room.equals(roomId)) {
                    // An accepting user leaves the waiting list but is not counted as connected
                    // until Janus reports them in the room.
                    synchronized (waitingUsers) {
                        waitingUsers.remove(from);
                    }
                    for (ConferenceListener l : listeners()) {
                        l.onUserJoining(from);
                    }
                    notifyChanged();
                } else if (("reject".equals(action) || "end".equals(action)) && room != null && room.equals(roomId)) {
                    synchronized (waitingUsers) {
                        waitingUsers.remove(from);
                    }
                    synchronized (connectedUsers) {
                        connectedUsers.remove(from);
                    }
                    // In a one-to-one call, a reject or end from the other side ends the call
                    // here. In a group call, only that user is dropped.
                    if (!groupCall) {
                        leave();
                    } else {
                        notifyChanged();
                    }
                } else if ("end".equals(action) && room != null && room.equals(ringtoneRoom)) {
                    // the caller hung up while the invitation rang
                    ringtone.showMissedInvite();
                } else if ("sound".equals(action) && url != null) {
                    SoundPlayer.play(context, AudioManager.STREAM_MUSIC, url);
                }
            }
        });
    }

    private static void onInvite(final Context context, final User from, final String room, final boolean group) {
        // When busy, or when the invitation has no room, the invitation is rejected at once.
        if (isInConference() || room == null) {
            // send reads the static roomId, so it is swapped in for the reply and then restored.
            // For example, in room A, an invite for B gets a "reject" carrying room B, and roomId
            // returns to A.
            String previous = roomId;
            roomId = room;
            send(from.getJid(), "reject");
            roomId = previous;
            return;
        }
        final RejoinCallback answer = new RejoinCallback() {
            @Override
            public void accept() {
                // The inviter is already in the room, so they are added as connected directly. The
                // "accept" carries this room, which the inviter matches against its own roomId.
                join(context, room, group);
                synchronized (connectedUsers) {
                    if (!connectedUsers.contains(from)) {
                        connectedUsers.add(from);
                    }
                }
                send(from.getJid(), "accept");
                notifyChanged();
            }

            @Override
            public void reject() {
                // At answer time roomId is null or another room, so the same swap makes the
                // "reject" carry the invited room.
                String previous = roomId;
                roomId = room;
                send(from.getJid(), "reject");
                roomId = previous;
            }
        };
        // A registered request handler takes precedence. Ringing happens only when there is none.
        if (requestHandler != null) {
            requestHandler.showCallRequest(from, answer);
            return;
        }
        // no screen of the app shows the SDK: the invitation rings (RingtoneActivity)
        ringtone = new RingtoneController(context);
        ringtoneRoom = room;
        ringtone.setInviter(from);
        ringtone.setListener(new RingtoneController.RingtoneListener() {
            @Override
            public void onAccept() {
                answer.accept();
            }

            @Override
            public void onReject() {
                answer.reject();
            }

            @Override
            public void onRejectWithMessage() {
                // Rejecting with a message answers the inviter the same way as a plain reject.
                answer.reject();
            }
        });
        ringtone.start();
    }

    /**
     * The users seen in the Janus room.
     */
    private static class JanusHandler implements JanusController.JanusListener {
        @Override
        public void onUserAdded(User user) {
            // A user seen in the room leaves waitingUsers and joins connectedUsers. Each listener
            // then gets both onUserAdded and onUserConnected.
            synchronized (waitingUsers) {
                waitingUsers.remove(user);
            }
            synchronized (connectedUsers) {
                if (!connectedUsers.contains(user)) {
                    connectedUsers.add(user);
                }
            }
            for (ConferenceListener l : listeners()) {
                l.onUserAdded(user);
                l.onUserConnected(user);
            }
            notifyChanged();
        }

        @Override
        public void onUserRemoved(User user) {
            synchronized (connectedUsers) {
                connectedUsers.remove(user);
            }
            // A one-to-one call ends only when nobody is connected or still waiting, so a pending
            // invitee keeps it open. A group call stays open even when empty.
            if (!groupCall && getConnectedUsers().length == 0 && getWaitingUsers().length == 0) {
                leave();
            } else {
                notifyChanged();
            }
        }

        @Override
        public void onVideoAdded(User user, TextureView videoSurface) {
            notifyChanged();
        }

        @Override
        public void onVideoRemoved(User user, TextureView videoSurface) {
            notifyChanged();
        }

        @Override
        public void onDisconnected() {
            // The guard keeps a disconnect reported after the call already ended from posting
            // onConferenceEnded a second time.
            if (isInConference()) {
                leave();
            }
        }

        @Override
        public void onConnectionChanged(boolean connected) {
            notifyChanged();
        }
    }
}
