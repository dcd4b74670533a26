/*
 * Drives the media of one call. The setters give the context, server URL, room and user JID before
 * connect, which creates a JanusMediaSession and opens a WebSocket. Once the socket opens, it
 * sends "join" and can publish audio at once. Each outgoing JSON message carries "request" and the
 * user's JID as "session". Incoming "publish", "answer" and "unpublish" messages create, complete
 * or remove peers in the media session. The session calls back through SessionListener, and its
 * offers, answers and ICE candidates go out over the same socket. State and stream events reach
 * the Listener through posts to the main thread. disconnect shuts down the executor, and nothing
 * recreates it.
 */
package tv.tok.conference.janus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import tv.tok.TokTvConfig;

/**
 * The media of one call: a WebSocket to the Janus room (join, publish, answer, trickle, unpublish)
 * and the WebRTC peers of JanusMediaSession; the listener hears about streams and the connection.
 */
public class TOKWebRTC implements JanusMediaSession.SessionListener {

    private static final String TAG = TokTvConfig.logTag + ".TOKWebRTC";

    public enum TOKWebRTCState {
        TOKWebRTCStateInitializing,
        TOKWebRTCStateConnecting,
        TOKWebRTCStateConnected,
        TOKWebRTCStateReconnecting,
        TOKWebRTCStateDisconnecting,
        TOKWebRTCStateDisconnected,
        TOKWebRTCStateErrorConnecting,
        TOKWebRTCStateErrorDisconnecting
    }

    /**
     * The callbacks this class makes are all posted to the main thread through mainHandler.
     */
    public interface Listener {
        void tokWebRTCDidPublishAudio(TOKWebRTC webRTC);

        void tokWebRTCDidUnpublishAudio(TOKWebRTC webRTC);

        void tokWebRTCDidAddAudioStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer);

        void tokWebRTCDidAddVideoStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer);

        void tokWebRTCDidRemoveAudioStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer);

        void tokWebRTCDidRemoveVideoStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer);

        void tokWebRTCDidPublishVideo(TOKWebRTC webRTC, TextureView videoSurface, TOKJanusPeer peer);

        void tokWebRTCDidUnpublishVideo(TOKWebRTC webRTC, TextureView videoSurface, TOKJanusPeer peer);

        void tokWebRTCDidReceiveError(TOKWebRTC webRTC, String reason);

        void tokWebRTCDidChangeConnectionStatus(TOKWebRTC webRTC, TOKWebRTCState state);
    }

    /**
     * Created lazily and shared by every instance. The synchronized getter makes concurrent first
     * calls create only one.
     */
    private static EglBase eglBase;

    /**
     * Copied into the media session at connect and checked again by startPublishing. Changing it
     * after connect affects only startPublishing.
     */
    public boolean publishVideoEnabled;
    /**
     * Read only when startSubscribing runs, which copies it into subscribing.
     */
    public boolean subscribeVideoEnabled;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread handed to the media session. disconnect shuts it down and nothing recreates
     * it.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Context context;
    private Listener listener;
    private String serverUrl;
    private String roomId;
    private String userJid;
    /**
     * Session IDs whose video offers are accepted. The caller's list is kept by reference, and the
     * default empty list accepts no remote video.
     */
    private List<String> visiblePeers = new ArrayList<>();
    /**
     * Read in onOpen, so it must be set before the socket opens to take effect on join.
     */
    private boolean immediateAudioPublish;
    /**
     * Gates only incoming video offers. Turning it off refuses later offers but does not close
     * peers already subscribed.
     */
    private boolean subscribing;
    private WebSocket socket;
    private JanusMediaSession mediaSession;

    public static synchronized EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    /**
     * The participants whose video is shown here.
     */
    public void setVisiblePeers(List<String> visiblePeers) {
        this.visiblePeers = visiblePeers;
    }

    public void enableImmediateAudioPublish() {
        immediateAudioPublish = true;
    }

    public void disableImmediateAudioPublish() {
        immediateAudioPublish = false;
    }

    private void changeState(final TOKWebRTCState state) {
        // The listener is read when the runnable runs, so a state queued before setListener still
        // reaches a listener set in time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.tokWebRTCDidChangeConnectionStatus(TOKWebRTC.this, state);
                }
            }
        });
    }

    public void connect() {
        changeState(TOKWebRTCState.TOKWebRTCStateInitializing);
        // The media session exists before the socket opens, so messages arriving on the socket
        // find it. The ICE server list is empty.
        mediaSession = new JanusMediaSession(context, executor, this, new ArrayList<PeerConnection.IceServer>());
        mediaSession.videoEnabled = publishVideoEnabled;
        changeState(TOKWebRTCState.TOKWebRTCStateConnecting);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(serverUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // "join" goes out before any audio publish because both run in this callback in
                // order. Connected is reported when the socket opens, not when the room confirms
                // the join.
                send(message("join").with("room", roomId));
                changeState(TOKWebRTCState.TOKWebRTCStateConnected);
                if (immediateAudioPublish) {
                    startPublishingAudio();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // A message that is not valid JSON is logged and dropped, and the socket stays
                // open.
                try {
                    onJanusMessage(new JanusMessage(new JSONObject(text)));
                } catch (JSONException e) {
                    TokTvConfig.logDebug(TAG, "invalid janus message " + text, e);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                changeState(TOKWebRTCState.TOKWebRTCStateDisconnected);
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                // ErrorConnecting is reported for any socket failure, even after a successful
                // open. String.valueOf turns a null error message into "null".
                changeState(TOKWebRTCState.TOKWebRTCStateErrorConnecting);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.tokWebRTCDidReceiveError(TOKWebRTC.this, String.valueOf(t.getMessage()));
                        }
                    }
                });
            }
        });
    }

    public void disconnect() {
        // "leave" is sent before the socket is closed and nulled, because send drops messages once
        // socket is null. 1000 is the WebSocket normal-closure code.
        changeState(TOKWebRTCState.TOKWebRTCStateDisconnecting);
        if (socket != null) {
            send(message("leave"));
            socket.close(1000, "bye");
            socket = null;
        }
        if (mediaSession != null) {
            mediaSession.closeAll();
            mediaSession = null;
        }
        executor.shutdown();
    }

    public void setAudioEnabled(boolean enabled) {
        // Toggles only the first local audio track. Before local audio exists, this does nothing.
        if (mediaSession != null && mediaSession.hasLocalAudio()) {
            MediaStream stream = mediaSession.getLocalAudioStream();
            if (stream != null && !stream.audioTracks.isEmpty()) {
                stream.audioTracks.get(0).setEnabled(enabled);
            }
        }
    }

    private void startPublishingAudio() {
        if (mediaSession != null) {
            mediaSession.publishOrSubscribePeer(mediaSession.getAudioPeer());
        }
    }

    public void startPublishing() {
        // Publishing video is silently skipped unless publishVideoEnabled was set.
        if (mediaSession != null && publishVideoEnabled) {
            mediaSession.publishOrSubscribePeer(mediaSession.getVideoPeer());
        }
    }

    public void stopPublishing() {
        if (mediaSession != null) {
            // The room is told to unpublish before the local video peer is closed.
            send(message("unpublish").with("kind", "video"));
            mediaSession.closePeer(mediaSession.getVideoPeer());
        }
    }

    public void startSubscribing() {
        subscribing = subscribeVideoEnabled;
    }

    public void stopSubscribing() {
        subscribing = false;
    }

    //
    // signalling
    //

    /** A JSONObject whose put does not throw, for building messages. */
    private static class Json extends JSONObject {
        /**
         * Wraps put's checked JSONException, which Android's JSONObject throws for things like NaN
         * numbers, so messages can be built in one chained expression.
         */
        Json with(String name, Object value) {
            try {
                put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    private Json message(String request) {
        // Every outgoing message starts with the request name and this user's JID as "session".
        // For example, disconnect sends {"request":"leave","session":userJid}.
        return new Json().with("request", request).with("session", userJid);
    }

    private void send(JSONObject message) {
        if (socket != null) {
            socket.send(message.toString());
        }
    }

    private static JSONObject jsep(SessionDescription sdp) {
        // canonicalForm gives the lowercase SDP type, such as "offer" or "answer".
        return new Json().with("type", sdp.type.canonicalForm()).with("sdp", sdp.description);
    }

    private void onJanusMessage(JanusMessage message) {
        // The field is copied to a local because this runs on the socket's thread while disconnect
        // may null the field. A message that arrives after disconnect is ignored, as is any
        // unknown request.
        JanusMediaSession mediaSession = this.mediaSession;
        if (mediaSession == null) {
            return;
        }
        String request = message.getRequest();
        if ("publish".equals(request)) {
            // a participant offers its stream
            if ("video".equals(message.getMediaKind()) && !(subscribing && visiblePeers.contains(message.getSessionId()))) {
                return;
            }
            TOKJanusPeer peer = new TOKJanusPeer(message);
            peer.setRole(TOKJanusPeer.TOKPeerRole.subscriber);
            mediaSession.publishOrSubscribePeer(peer);
        } else if ("answer".equals(request)) {
            // the room answered a stream of ours
            TOKJanusPeer peer = "video".equals(message.getMediaKind()) ? mediaSession.getVideoPeer() : mediaSession.getAudioPeer();
            try {
                JSONObject jsep = message.getData().getJSONObject("jsep");
                peer.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, jsep.getString("sdp")));
            } catch (JSONException e) {
                TokTvConfig.logDebug(TAG, "answer without jsep", e);
            }
        } else if ("unpublish".equals(request)) {
            // Peers are looked up by "<session>-<kind>". For example, session x with kind video
            // gives "x-video", and a missing kind gives "x-audio".
            TOKJanusPeer peer = mediaSession.getPeer(message.getSessionId() + "-" + message.getMediaKind());
            if (peer != null) {
                mediaSession.removePeer(peer);
            }
        }
    }

    //
    // media session
    //

    @Override
    public void onLocalDescription(SessionDescription sdp, TOKJanusPeer peer) {
        // Our local description goes out as a "publish" of the matching kind. Only an audio
        // publish is reported to the listener here.
        send(message("publish").with("kind", peer.isVideo() ? "video" : "audio").with("jsep", jsep(sdp)));
        if (peer.isAudio()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.tokWebRTCDidPublishAudio(TOKWebRTC.this);
                    }
                }
            });
        }
    }

    /**
     * Returns a subscribed peer's description as "answer", naming that peer's session and kind so
     * the room can match it to the offer.
     */
    @Override
    public void onRemoteDescription(SessionDescription sdp, TOKJanusPeer peer) {
        send(message("answer").with("peer", peer.getSessionId()).with("kind", peer.getMediaKind()).with("jsep", jsep(sdp)));
    }

    /**
     * Each local ICE candidate is trickled with the peer's session and kind, carrying sdpMid,
     * sdpMLineIndex and the candidate line.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate, TOKJanusPeer peer) {
        send(message("trickle").with("peer", peer.getSessionId()).with("kind", peer.getMediaKind())
                .with("candidate", new Json().with("sdpMid", candidate.sdpMid)
                        .with("sdpMLineIndex", candidate.sdpMLineIndex).with("candidate", candidate.sdp)));
    }

    /**
     * Only FAILED changes anything here, and it reports Reconnecting. Every other ICE state is
     * ignored.
     */
    @Override
    public void onIceConnectionState(PeerConnection.IceConnectionState state, TOKJanusPeer peer) {
        if (state == PeerConnection.IceConnectionState.FAILED) {
            changeState(TOKWebRTCState.TOKWebRTCStateReconnecting);
        }
    }

    @Override
    public void onSignalingState(PeerConnection.SignalingState state, TOKJanusPeer peer) {
    }

    @Override
    public void onIceGatheringState(PeerConnection.IceGatheringState state, TOKJanusPeer peer) {
    }

    /**
     * The peer's kind decides which callback hears about the stream. A stream on a non-video peer
     * is reported as audio.
     */
    @Override
    public void onStreamAdded(final MediaStream stream, final TOKJanusPeer peer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (peer.isVideo()) {
                    listener.tokWebRTCDidAddVideoStream(TOKWebRTC.this, stream, peer);
                } else {
                    listener.tokWebRTCDidAddAudioStream(TOKWebRTC.this, stream, peer);
                }
            }
        });
    }

    /**
     * Mirrors onStreamAdded: the peer's kind selects the video or audio removal callback, and
     * nothing is reported while no listener is set.
     */
    @Override
    public void onStreamRemoved(final MediaStream stream, final TOKJanusPeer peer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (peer.isVideo()) {
                    listener.tokWebRTCDidRemoveVideoStream(TOKWebRTC.this, stream, peer);
                } else {
                    listener.tokWebRTCDidRemoveAudioStream(TOKWebRTC.this, stream, peer);
                }
            }
        });
    }
}
