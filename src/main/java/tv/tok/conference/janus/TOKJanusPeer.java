/*
 * Wraps one WebRTC PeerConnection for a Janus conference peer. It also holds the peer's Janus
 * session id, media kind, role and ordering index, plus the offer or publish JSEP received from
 * Janus. The owner sets an executor, a listener and a connection, then drives offer, answer and
 * description calls on the connection. As both PeerConnection.Observer and SdpObserver, the peer
 * logs every callback and forwards most of them to the listener with itself as the first argument.
 * Answer creation, remote description setting and close run on the executor, while createOffer and
 * the NoExecutor methods call the connection on the caller's thread.
 */
package tv.tok.conference.janus;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import tv.tok.TokTvConfig;

// Track peer object
public class TOKJanusPeer implements PeerConnection.Observer, SdpObserver {
    private final static String TAG = TokTvConfig.logTag + ".TOKJanusPeer";
    enum TOKPeerRole { publisher, subscriber }
    enum TOKPeerType { audio, video }
    public TOKPeerType type;
    // The listener to call with peer connection events
    private PeerListener listener;
    /**
     * Stays null until setExecutor; close, createAnswer and setRemoteDescription submit work to
     * it, so calling them earlier throws NullPointerException.
     */
    private ScheduledExecutorService executor = null;

    /**
     * Every callback passes the originating peer, so one listener can serve many peers and tell
     * them apart via getPeerId.
     */
    interface PeerListener {
        void iceGatheringChanged(TOKJanusPeer peer, PeerConnection.IceGatheringState newState);
        void iceConnectionChanged(TOKJanusPeer peer, PeerConnection.IceConnectionState newState);
        void iceReceivingChanged(TOKJanusPeer peer, boolean receiving);
        void signalingChanged(TOKJanusPeer peer, PeerConnection.SignalingState newState);
        void iceCandidateFound(TOKJanusPeer peer, IceCandidate candidate);
        void streamAdded(TOKJanusPeer peer, MediaStream stream);
        void streamRemoved(TOKJanusPeer peer, MediaStream stream);
        void dataChannelOpened(TOKJanusPeer peer, DataChannel channel);
        void renegotiationNeeded(TOKJanusPeer peer);
        void offerCreated(TOKJanusPeer peer, SessionDescription sdp);
        void setSucceeded(TOKJanusPeer peer);
        void createFailed(TOKJanusPeer peer, String error);
        void setFailed(TOKJanusPeer peer, String error);
    }

    /**
     * Filled from a Janus message's "jsep" object or via setOffer; read by hasOffer and
     * getOfferDescription.
     */
    private JSONObject offerJsep = null;
    /**
     * Only filled from a message when its request is "publish"; getPublishSdp falls back to an
     * empty string while it is null.
     */
    private JSONObject publishJsep = null;
    private boolean local = false;
    /**
     * A new peer counts as a publisher until setRole changes it.
     */
    private TOKPeerRole role = TOKPeerRole.publisher;
    private int index = 0;
    private MediaStream stream = null;
    private PeerConnection connection = null;

    // constructor for a new peer of the given type
    TOKJanusPeer(TOKPeerType inType, boolean isLocal) {
        // Session id and media kind stay null here, so getPeerId yields "null-null" until both
        // setters are called.
        type = inType;
        local = isLocal;
    }

    // constructor from a janus message
    TOKJanusPeer(JanusMessage message) {
        sessionId = message.getSessionId();
        mediaKind = message.getMediaKind();
        type = TOKPeerType.audio;
        // The message must carry a non-null media kind or equals throws; any kind other than
        // "video", including "mix", is typed audio.
        if (mediaKind.equals("video")) {
            type = TOKPeerType.video;
        }
        // If the data lacks a "jsep" object the JSONException is swallowed and both JSEP fields
        // stay null; for a publish request both fields end up holding the same jsep object.
        try {
            offerJsep = message.getData().getJSONObject("jsep");
            if (message.getRequest().equals("publish")) {
                publishJsep = message.getData().getJSONObject("jsep");
            }
        } catch (JSONException e) {
        }
    }

    void setExecutor(ScheduledExecutorService executor) { this.executor = executor; }
    void setListener(PeerListener listenerIn) { this.listener = listenerIn; }

    // compare peer objects
    boolean isSameAs(TOKJanusPeer compPeer) {
        // Identity is the peer id, so session "42" with kind "video" matches any peer built from
        // the same pair, e.g. "42-video"; two peers with no session and kind both give "null-null"
        // and match.
        if (compPeer != null && compPeer.getPeerId().equals(getPeerId())) {
            return true;
        }
        return false;
    }
    boolean isPublisher() { return (role == TOKPeerRole.publisher); }
    boolean isSubscriber() { return (role == TOKPeerRole.subscriber); }
    public void setRole(TOKPeerRole role) { this.role = role; }

    // stream index ordering
    int getIndex() { return index; }
    void setIndex(int indexIn) { index = indexIn; }

    // media stream getters and setters
    public MediaStream getStream() { return stream; }
    public void setStream(MediaStream streamIn) {
        this.stream = streamIn;
    }

    // janus session
    private String sessionId;
    boolean hasSessionId() { return (sessionId != null); }
    void setSessionId(String sessionIdIn) {
        this.sessionId = sessionIdIn;
    }
    public String getSessionId() {
        return sessionId;
    }

    // janus plugin media kind data (can be null)
    private String mediaKind;
    boolean hasMediaKind() { return (mediaKind != null); }
    /**
     * False when no media kind is set, so a kind-less peer is never treated as a mix.
     */
    boolean isMix() { return (hasMediaKind() && mediaKind.equals("mix")); }
    /**
     * False when either side is null rather than throwing.
     */
    boolean isKind(String kind) { return (hasMediaKind() && (kind !=null) && mediaKind.equals(kind)); }
    public void setMediaKind(String mediaKindIn) {
        this.mediaKind = mediaKindIn;
    }
    public String getMediaKind() {
        return mediaKind;
    }

    // offer jsep
    boolean hasOffer() { return (offerJsep != null); }
    void setOffer(JSONObject offerIn) {
        offerJsep = offerIn;
    }

    String getPublishSdp() throws JSONException {
        // Throws JSONException when a publish jsep exists but has no "sdp" key.
        return (publishJsep != null)? publishJsep.getString("sdp"):"";
    }
    void setPublishJsep(JSONObject jsepIn) {
        publishJsep = jsepIn;
    }

    // peer variables
    boolean isVideo() { return (type == TOKPeerType.video); }
    boolean isAudio() { return (type == TOKPeerType.audio); }
    public boolean isLocal() { return local; }
    /**
     * String concatenation turns a null part into "null", e.g. session "7" with no kind gives
     * "7-null".
     */
    public String getPeerId() { return sessionId + "-" + mediaKind; }

    // get the current offer description
    SessionDescription getOfferDescription() {
        // Returns null when there is no offer or its "sdp" is missing; the type is always OFFER
        // whatever the jsep says.
        SessionDescription desc = null;
        if (offerJsep != null) {
            try {
                desc = new SessionDescription(SessionDescription.Type.OFFER, offerJsep.get("sdp").toString());
            } catch (JSONException ignored) {
            }
        }
        return desc;
    }

    // Peer connection creation
    void setConnection(PeerConnection connectionIn) {
        connection = connectionIn;
    }
    boolean hasConnection() { return (connection != null); }

    /**
     * A null stream is ignored, but a missing connection throws NullPointerException.
     */
    void addStream(MediaStream streamIn) {
        if (streamIn != null) {
            TokTvConfig.logDebug(TAG, "addStream: " + streamIn);
            connection.addStream(streamIn);
        }
    }
    /**
     * Requires a connection; unlike createOffer there is no null check.
     */
    PeerConnection.SignalingState getSignalingState() {
        return connection.signalingState();
    }
    SessionDescription getLocalDescription() {
        return connection.getLocalDescription();
    }
    void removeStream(MediaStream streamIn) {
        if (streamIn != null) {
            TokTvConfig.logDebug(TAG, "removeStream: " + streamIn);
            connection.removeStream(streamIn);
        }
    }

    void close() {
        // The log runs on the caller's thread, while dispose runs later on the executor, so
        // hasConnection still reports true until that task has run.
        TokTvConfig.logDebug(TAG, "CLOSE with IceGatheringState: " + connection.iceGatheringState());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connection.dispose();
                connection = null;
                stream = null;
            }
        });
    }

    // offer/answer setup
    void createOffer(MediaConstraints constraints) {
        // Does nothing without a connection; the result arrives through onCreateSuccess or
        // onCreateFailure because this peer is passed as the SdpObserver.
        if (connection != null) {
            TokTvConfig.logDebug(TAG, "createOffer: " + constraints);
            connection.createOffer(this, constraints);
        }
    }
    void createAnswer(final MediaConstraints constraints) {
        // The connection must still be set when the queued task runs, since it is dereferenced
        // there without a check.
        final TOKJanusPeer peer = this;   // alias for this instance to use in code below
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TokTvConfig.logDebug(TAG, "createAnswer: " + constraints);
                connection.createAnswer(peer, constraints);
            }
        });
    }

    // set the remote description on the executor, after limiting bitrates and preferring opus and H264/VP8
    public void setRemoteDescription(SessionDescription sdp) {
        final String sdp_string = sdp.description;
        TokTvConfig.logDebug(TAG, "setRemoteDescription: " + sdp_string);
        // SDP rewriting happens on the caller's thread before queuing, in this order: cap opus
        // with the audio flag false and value 32, prefer opus, then cap the video codec with value
        // 192 and prefer it. H264 is used when hardware encoding supports it, otherwise VP8.
        String sdp_change = SessionDescriptionFactory.setBitrateInSdp("opus", false, sdp_string, 32);
        sdp_change = SessionDescriptionFactory.preferCodec(sdp_change, "opus", true);
        String codec = (MediaCodecVideoEncoder.isH264HwSupported())? "H264":"VP8";
        sdp_change = SessionDescriptionFactory.setBitrateInSdp(codec, true, sdp_change, 192);
        sdp_change = SessionDescriptionFactory.preferCodec(sdp_change, codec, false);
        TokTvConfig.logDebug(TAG, "setRemoteDescription after change: " + sdp_change);
        // Keeps the incoming type (offer or answer) and only swaps the rewritten text.
        final SessionDescription sessionDescription = new SessionDescription(sdp.type, sdp_change);
        final TOKJanusPeer peer = this;   // alias for this instance to use in code below
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the call if close has already cleared the connection on the same executor;
                // the outcome arrives via onSetSuccess or onSetFailure.
                if (connection != null) {
                    connection.setRemoteDescription(peer, sessionDescription);
                }
            }
        });
    }

    // set the remote offer directly without an executor
    void setRemoteDescriptionNoExecutor(SessionDescription sdp) {
        TokTvConfig.logDebug(TAG, "setRemoteDescriptionNoExecutor: " + sdp);
        // Passes the SDP unchanged, without the codec and bitrate rewriting, and throws if no
        // connection is set.
        connection.setRemoteDescription(this, sdp);
    }
    void setLocalDescriptionNoExecutor(SessionDescription sdp) {
        // Silently skipped without a connection, so no onSetSuccess or onSetFailure follows.
        if (connection != null) {
            TokTvConfig.logDebug(TAG, "setLocalDescriptionNoExecutor: " + sdp);
            connection.setLocalDescription(this, sdp);
        }
    }

    // PeerConnection.Observer methods
    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        TokTvConfig.logDebug(TAG, "SignalingState: " + newState);
        // The listener must be set before the connection emits events, otherwise each forwarding
        // observer method throws NullPointerException.
        listener.signalingChanged(this, newState);
    }
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        TokTvConfig.logDebug(TAG, "IceConnectionState: " + newState);
        listener.iceConnectionChanged(this, newState);
    }
    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        TokTvConfig.logDebug(TAG, "onIceConnectionReceivingChange: " + receiving);
        listener.iceReceivingChanged(this, receiving);
    }
    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        TokTvConfig.logDebug(TAG, "IceGatheringState: " + newState);
        listener.iceGatheringChanged(this, newState);
    }
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        TokTvConfig.logDebug(TAG, "onIceCandidate: " + candidate);
        listener.iceCandidateFound(this, candidate);
    }
    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        // Removed candidates are logged only and never reach the listener.
        TokTvConfig.logDebug(TAG, "onIceCandidatesRemoved: " + candidates);
    }
    @Override
    public void onAddStream(MediaStream stream) {
        TokTvConfig.logDebug(TAG, "onAddStream: " + stream);
        // Forwards the remote stream but does not store it; the owner decides whether to call
        // setStream.
        listener.streamAdded(this, stream);
    }
    @Override
    public void onRemoveStream(MediaStream stream) {
        TokTvConfig.logDebug(TAG, "onRemoveStream: " + stream);
        listener.streamRemoved(this, stream);
    }
    @Override
    public void onDataChannel(DataChannel channel) {
        TokTvConfig.logDebug(TAG, "onDataChannel: " + channel);
        listener.dataChannelOpened(this, channel);
    }
    @Override
    public void onRenegotiationNeeded() {
        TokTvConfig.logDebug(TAG, "onRenegotiationNeeded");
        listener.renegotiationNeeded(this);
    }

    // added tracks are only logged
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        TokTvConfig.logDebug(TAG, "onAddTrack" + receiver + " " + mediaStreams);
    }

    // SdpObserver methods
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        TokTvConfig.logDebug(TAG, "SdpObserver onCreateSuccess" + sessionDescription);
        // Fires for both createOffer and createAnswer, and the listener receives either as
        // offerCreated. The description is not applied here; setLocalDescriptionNoExecutor has to
        // be called separately.
        listener.offerCreated(this, sessionDescription);
    }
    @Override
    public void onSetSuccess() {
        TokTvConfig.logDebug(TAG, "SdpObserver onSetSuccess");
        // Fires after either a local or a remote description is set; the arguments do not say
        // which.
        listener.setSucceeded(this);
    }
    @Override
    public void onCreateFailure(String s) {
        TokTvConfig.logDebug(TAG, "SdpObserver onCreateFailure: " + s);
        // Error text from the connection is passed through unchanged.
        listener.createFailed(this, s);
    }
    @Override
    public void onSetFailure(String s) {
        TokTvConfig.logDebug(TAG, "SdpObserver onSetFailure: " + s);
        listener.setFailed(this, s);
    }
}
