/*
 * Manages the WebRTC side of a conference: one PeerConnectionFactory, the local microphone and
 * camera streams, and a map of peer connections keyed by peer id. The constructor queues creation
 * of the factory on the executor, and every later step that touches the factory or the media
 * objects is queued there as well. publishOrSubscribePeer starts local media when needed and then
 * opens either a publisher connection, which creates an offer, or a subscriber connection, which
 * applies the offer the peer carries. The PeerListener callbacks then carry each connection
 * through the offer/answer steps and forward descriptions, ICE candidates, states and streams to
 * the SessionListener. closeAll marks the session as closing, closes every peer and releases local
 * media, and the factory is disposed once removePeer has emptied the map.
 */
package tv.tok.conference.janus;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Capturer;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraCapturer;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import tv.tok.TokTvConfig;

/**
 * Acts as the PeerListener for every peer it connects, so all connection events come back through
 * the callbacks at the bottom of this class.
 */
public class JanusMediaSession implements TOKJanusPeer.PeerListener {
    private final static String LOG_TAG = TokTvConfig.logTag + ".TOKMediaSession";

    private Context context;
    private ScheduledExecutorService executor = null;
    private PeerConnectionFactory.Options options;
    private ArrayList<PeerConnection.IceServer> iceServers;
    private PeerConnectionFactory peerConnectionFactory = null;
    private MediaStream localAudioStream;
    private AudioSource audioSource;
    private AudioTrack audioTrack;
    private MediaStream localVideoStream;
    private VideoSource videoSource;
    private VideoTrack videoTrack;
    private TOKJanusPeer videoPeer;
    private TOKJanusPeer audioPeer;
    /**
     * startLocalAudio and startLocalVideo check this for null, while the PeerListener callbacks
     * and closePeer call it directly, so it must be non-null once connections exist.
     */
    private SessionListener listener;
    private CameraCapturer videoCapturer;
    private CameraEnumerator cameraEnumerator;
    /**
     * Set by closeAll and never cleared; while it is true, removePeer disposes the factory as soon
     * as the last peer leaves the map.
     */
    private boolean closing = false;
    private boolean started;
    private boolean useCamera2 = true;
    private boolean captureToTexture = true;
    /**
     * Entries are added only inside the connection-creation tasks and removed by removePeer, so a
     * peer can be found or counted only after its connection task has run.
     */
    private HashMap<String, TOKJanusPeer> peers;
    /**
     * When false, startLocalVideo and stopLocalVideo do nothing, so no camera is opened or
     * released.
     */
    public boolean videoEnabled = true;

    public interface SessionListener {
        void onLocalDescription(final SessionDescription sdp, TOKJanusPeer peer);
        void onRemoteDescription(final SessionDescription sdp, TOKJanusPeer peer);
        void onIceCandidate(final IceCandidate candidate, TOKJanusPeer peer);
        void onIceConnectionState(final PeerConnection.IceConnectionState state, TOKJanusPeer peer);
        void onSignalingState(final PeerConnection.SignalingState state, TOKJanusPeer peer);
        void onIceGatheringState(final PeerConnection.IceGatheringState state, TOKJanusPeer peer);
        void onStreamAdded(MediaStream stream, TOKJanusPeer peer);
        void onStreamRemoved(MediaStream stream, TOKJanusPeer peer);
    }

    /**
     * Creates the local audio and video peer objects up front, picks the camera API and queues
     * factory creation; peerConnectionFactory stays null until that task runs, and stays null if
     * initializeAndroidGlobals returns false.
     */
    public JanusMediaSession(
            Context context,
            ScheduledExecutorService executor,
            SessionListener listener,
            ArrayList<PeerConnection.IceServer> iceServers
    ) {
        peers  = new HashMap<>();
        audioPeer = new TOKJanusPeer(TOKJanusPeer.TOKPeerType.audio, true);
        videoPeer = new TOKJanusPeer(TOKJanusPeer.TOKPeerType.video, true);
        this.context = context;
        this.listener = listener;
        this.iceServers = iceServers;
        this.executor = executor;

        // Camera2 needs API level 21 (Lollipop); older devices use the Camera1 enumerator and
        // capturer.
        useCamera2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        if (useCamera2) {
            cameraEnumerator = new Camera2Enumerator(this.context);
        } else {
            cameraEnumerator = new Camera1Enumerator();
        }

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                TokTvConfig.logDebug(LOG_TAG, "creating peer connection factory.");

                // Field trials are set before the Android globals and the factory are initialised,
                // so the factory picks them up.
                PeerConnectionFactory.initializeFieldTrials("WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/");

                Boolean initAudio = true;
                Boolean initVideo = true;
                Boolean initHwAcceleration = true;

                if(PeerConnectionFactory.initializeAndroidGlobals(
                    JanusMediaSession.this.context,
                    initAudio,
                    initVideo,
                    initHwAcceleration
                )) {
                    JanusMediaSession.this.peerConnectionFactory = new PeerConnectionFactory(JanusMediaSession.this.options);
                    // Both the encoder and decoder contexts come from the shared EGL base held by
                    // TOKWebRTC.
                    JanusMediaSession.this.peerConnectionFactory.setVideoHwAccelerationOptions(
                        TOKWebRTC.getEglBase().getEglBaseContext(),
                        TOKWebRTC.getEglBase().getEglBaseContext()
                    );
                }
            }
        });

        started = false;
    }

    public TOKJanusPeer getAudioPeer() {
        return audioPeer;
    }

    public TOKJanusPeer getVideoPeer() {
        return videoPeer;
    }

    public boolean hasLocalAudio() {
        return (localAudioStream != null);
    }

    public MediaStream getLocalAudioStream() {
        return localAudioStream;
    }

    /**
     * Counts only peers already in the map whose isKind matches; returns 0 before any connection
     * task has run.
     */
    public int countPeers(String kind) {
        int count = 0;
        Iterator<TOKJanusPeer> iterator = peers.values().iterator();
        while (iterator.hasNext()) {
            TOKJanusPeer peer = iterator.next();
            if (peer.isKind(kind)) {
                count++;
            }
        }

        return count;
    }

    public TOKJanusPeer getPeer(String id) {
        return peers.get(id);
    }

    public void clearPeers() {
        peers.clear();
    }

    private void closePeers() {
        // Iterates over a copy of the values so that peers removed from the map while closing do
        // not disturb the loop.
        ArrayList<TOKJanusPeer> allPeersList = new ArrayList<>(peers.values());
        Iterator<TOKJanusPeer> iterator = allPeersList.iterator();
        while (iterator.hasNext()) {
            TOKJanusPeer peer = iterator.next();
            closePeer(peer);
        }
    }

    /**
     * Reports the peer's stream as removed before closing the peer, then releases the matching
     * local media when the peer is a local audio or video peer; taking the peer out of the map is
     * left to removePeer.
     */
    public void closePeer(TOKJanusPeer peer) {
        TokTvConfig.logDebug(LOG_TAG, "Closing connection with peer: " + peer.toString());
        MediaStream stream = peer.getStream();
        if (stream != null) {
            listener.onStreamRemoved(stream, peer);
        }

        peer.close();

        if (peer.isLocal()) {
            if (peer.isAudio()) {
                stopLocalAudio();
            }
            if (peer.isVideo()) {
                stopLocalVideo();
            }
        }
    }

    public void closeAll() {
        // Set before closing so that the removePeer calls that follow can dispose the factory once
        // the map is empty.
        closing = true;
        TokTvConfig.logDebug(LOG_TAG, "Closing ALL peerConnections");
        closePeers();
    }

    /**
     * Queued on the executor like the creation in startLocalAudio; the stream and track references
     * are dropped and only the source is disposed.
     */
    private void stopLocalAudio() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TokTvConfig.logDebug(LOG_TAG, "stopLocalAudio: Closing audio source.");
                localAudioStream = null;
                audioTrack = null;

                if (audioSource != null) {
                    audioSource.dispose();
                    audioSource = null;
                }
            }
        });
    }

    /**
     * Stops the capturer before disposing it and the source, then clears the references so a later
     * startLocalVideo builds a new stream.
     */
    private void stopLocalVideo() {
        if (videoEnabled) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TokTvConfig.logDebug(LOG_TAG, "stopLocalVideo: Closing video source.");

                    localVideoStream = null;
                    videoTrack = null;

                    if (videoCapturer != null) {
                        videoCapturer.stopCapture();
                        videoCapturer.dispose();
                        videoCapturer = null;
                    }

                    if (videoSource != null) {
                        videoSource.dispose();
                        videoSource = null;
                    }
                }
            });
        }
    }

    /**
     * A null peer skips the removal but still runs the empty-map check.
     */
    public void removePeer(TOKJanusPeer peer) {
        if (peer != null) {
            peers.remove(peer.getPeerId());
        }
        // Factory disposal needs both conditions: closeAll has run and no peers remain; removing
        // the last peer without closeAll keeps the factory.
        if ((peers.size() == 0) && closing) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TokTvConfig.logDebug(LOG_TAG, "Closing peer connection factory.");
                    if (peerConnectionFactory != null) {
                        peerConnectionFactory.dispose();
                        peerConnectionFactory = null;
                    }
                }
            });
        }
    }

    /**
     * Hands the executor to the peer and registers this session as its listener before any
     * connection exists, so callbacks from the new connection reach this session.
     */
    public void publishOrSubscribePeer(final TOKJanusPeer peer) {
        if (peer != null) {
            peer.setExecutor(executor);
            peer.setListener(this);
            // A peer carrying a remote offer is handled as a subscriber; any other peer publishes.
            if (peer.hasOffer()) {
                createSubscriberConnection(peer);
            } else {
                TokTvConfig.logDebug(LOG_TAG, "publishOrSubscribePeer.");

                // The null checks here and inside the queued tasks keep a second publish from
                // opening the camera or microphone again.
                if (peer.isLocal() && peer.isVideo() && (localVideoStream == null)) {
                    TokTvConfig.logDebug(LOG_TAG, "publishOrSubscribePeer setupLocalVideo");
                    startLocalVideo();
                }

                if (peer.isLocal() && peer.isAudio() && (localAudioStream == null)) {
                    TokTvConfig.logDebug(LOG_TAG, "publishOrSubscribePeer setupLocalAudio");
                    startLocalAudio();
                }

                // Queued after the media tasks, so on an executor that runs tasks in submission
                // order the local stream already exists when the connection attaches it; if it is
                // still null, the offer is made without a local stream.
                createPublisherConnection(peer);
            }
        }
    }

    private void createPublisherConnection(final TOKJanusPeer peer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses peerConnectionFactory directly, so the constructor's factory task must have
                // run and succeeded first.
                PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(
                        iceServers,
                        SessionDescriptionFactory.createPeerConnectionConstraints(),
                        peer);

                peer.setConnection(peerConnection);
                peer.setRole(TOKJanusPeer.TOKPeerRole.publisher);
                JanusMediaSession.this.peers.put(peer.getPeerId(), peer);

                MediaConstraints offerConstraints = SessionDescriptionFactory.createOfferConstraints();

                // An audio peer asks only to receive audio and a video peer only video; a peer
                // that is neither keeps the default that asks for both.
                if (peer.isAudio()) {
                    if (localAudioStream != null) {
                        peer.addStream(localAudioStream);
                        peer.setStream(localAudioStream);
                    }
                    offerConstraints = SessionDescriptionFactory.createAudioOfferConstraints();
                } else if (peer.isVideo()) {
                    if (localVideoStream != null) {
                        peer.addStream(localVideoStream);
                        peer.setStream(localVideoStream);
                    }
                    offerConstraints = SessionDescriptionFactory.createVideoOfferConstraints();

                    TokTvConfig.logDebug(LOG_TAG, "offerConstraintsOnlyVideo: " + offerConstraints);
                }

                peer.createOffer(offerConstraints);
            }
        });
    }

    /**
     * Registers the peer as subscriber and applies the offer it carries; the answer step follows
     * in setSucceeded once the signalling state reaches HAVE_REMOTE_OFFER.
     */
    private void createSubscriberConnection(final TOKJanusPeer peer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(
                        iceServers,
                        SessionDescriptionFactory.createPeerConnectionConstraints(),
                        peer);

                peer.setConnection(peerConnection);
                peer.setRole(TOKJanusPeer.TOKPeerRole.subscriber);
                JanusMediaSession.this.peers.put(peer.getPeerId(), peer);

                // The NoExecutor variant is used because this code already runs on the executor.
                peer.setRemoteDescriptionNoExecutor(peer.getOfferDescription());
            }
        });
    }

    /**
     * Does nothing when the peer has no connection yet; otherwise sends a new offer with
     * IceRestart set, which goes through the same offerCreated and setSucceeded path as the first
     * offer.
     */
    public void restartIce(final TOKJanusPeer peer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TokTvConfig.logDebug(LOG_TAG, "Restart ICE with peer: " + peer);
                if (peer.hasConnection()) {
                    // The default restart constraints ask to receive both kinds and are replaced
                    // below for audio or video peers.
                    MediaConstraints offerConstraints = SessionDescriptionFactory.createOfferConstraintsWithRestart(true);

                    if (peer.isAudio()) {
                        peer.removeStream(localVideoStream);
                        peer.setStream(null);
                        offerConstraints = SessionDescriptionFactory.createAudioOfferConstraintsWithRestart(true);
                    } else if (peer.isVideo()) {
                        peer.removeStream(localAudioStream);
                        peer.setStream(null);
                        offerConstraints = SessionDescriptionFactory.createVideoOfferConstraintsWithRestart(true);
                    }

                    peer.createOffer(offerConstraints);
                }
            }
        });
    }

    /**
     * Builds the microphone stream on the executor; the inner null check makes a second queued
     * call do nothing.
     */
    private void startLocalAudio() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localAudioStream == null) {
                    MediaConstraints audioConstraints = SessionDescriptionFactory.createEmptyConstraints();
                    localAudioStream = peerConnectionFactory.createLocalMediaStream("TOKAudio");
                    audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
                    audioTrack = peerConnectionFactory.createAudioTrack("TOKTVa0", audioSource);
                    audioTrack.setEnabled(true);
                    localAudioStream.addTrack(audioTrack);

                    if ((localAudioStream != null) && (listener != null)) {
                        // Reported against audioPeer, the local peer made in the constructor, not
                        // against the peer being published.
                        listener.onStreamAdded(localAudioStream, audioPeer);
                    }
                }
            }
        });
    }

    private void startLocalVideo() {
        if (videoEnabled) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (localVideoStream != null) {
                        return;
                    }
                    localVideoStream = peerConnectionFactory.createLocalMediaStream("TOKVideo");
                    if (localVideoStream != null) {
                        MediaConstraints videoConstraints = SessionDescriptionFactory.createVideoCaptureConstraints();

                        // Takes the first front-facing camera in enumeration order.
                        String[] deviceNames = cameraEnumerator.getDeviceNames();
                        String deviceName = null;
                        for (String name : deviceNames) {
                            if (cameraEnumerator.isFrontFacing(name)) {
                                deviceName = name;
                                break;
                            }
                        }

                        // Fall back to the first camera when there is no front-facing one.
                        if (deviceName == null) {
                            if (deviceNames.length > 0) {
                                deviceName = deviceNames[0];
                            }
                        }

                        // With no camera at all, the stream exists but has no video track and
                        // onStreamAdded is not called.
                        if (deviceName != null) {
                            if (useCamera2) {
                                videoCapturer = new Camera2Capturer(
                                    JanusMediaSession.this.context,
                                    deviceName,
                                    new CameraVideoCapturer.CameraEventsHandler() {
                                        @Override
                                        public void onCameraError(String s) {

                                        }

                                        @Override
                                        public void onCameraDisconnected() {

                                        }

                                        @Override
                                        public void onCameraFreezed(String s) {

                                        }

                                        @Override
                                        public void onCameraOpening(String s) {

                                        }

                                        @Override
                                        public void onFirstFrameAvailable() {

                                        }

                                        @Override
                                        public void onCameraClosed() {

                                        }
                                    }
                                );
                            } else {
                                videoCapturer = new Camera1Capturer(
                                    deviceName,
                                    new CameraVideoCapturer.CameraEventsHandler() {
                                        @Override
                                        public void onCameraError(String s) {

                                        }

                                        @Override
                                        public void onCameraDisconnected() {

                                        }

                                        @Override
                                        public void onCameraFreezed(String s) {

                                        }

                                        @Override
                                        public void onCameraOpening(String s) {

                                        }

                                        @Override
                                        public void onFirstFrameAvailable() {

                                        }

                                        @Override
                                        public void onCameraClosed() {

                                        }
                                    },
                                    captureToTexture
                                );
                            }

                            // The source wraps the capturer, and the track is added to the stream
                            // before capture starts.
                            videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
                            videoTrack = peerConnectionFactory.createVideoTrack("TOKTVv0", videoSource);

                            videoTrack.setEnabled(true);
                            localVideoStream.addTrack(videoTrack);
                            // Requests 640x480 at 15 frames per second from the camera.
                            videoCapturer.startCapture(640, 480, 15);

                            if (listener != null) {
                                listener.onStreamAdded(localVideoStream, videoPeer);
                            }
                        }
                    }
                }
            });
        }
    }

    // PeerListener.
    @Override
    public void offerCreated(final TOKJanusPeer peer, final SessionDescription sdp) {
        // Runs on the thread that delivered the callback; rewriting and setting the description
        // happen on the executor.
        TokTvConfig.logDebug(LOG_TAG, "Peer connection did create " + sdp.type);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With all ranks and bitrates at 0, prepareSessionDescription returns sdp itself,
                // so the description is set unchanged.
                final SessionDescription updatedSdp = SessionDescriptionFactory.prepareSessionDescription(sdp, 0, 0, 0, 0);

                peer.setLocalDescriptionNoExecutor(updatedSdp);
            }
        });
    }

    /**
     * Called after each successful set of a local or remote description; the signalling state
     * afterwards tells which step just finished.
     */
    @Override
    public void setSucceeded(final TOKJanusPeer peer) {
        // HAVE_LOCAL_OFFER means the publisher's offer was just applied locally, so it is sent out
        // through onLocalDescription.
        if (peer.getSignalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            final SessionDescription localSdp = peer.getLocalDescription();
            listener.onLocalDescription(localSdp, peer);
        } else if (peer.getSignalingState() == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
            // HAVE_REMOTE_OFFER means a subscriber's remote offer was applied, so an answer is
            // requested from the peer.
            peer.createAnswer(SessionDescriptionFactory.createOfferConstraints());
        } else if ((peer.getSignalingState() == PeerConnection.SignalingState.STABLE) && peer.isSubscriber()) {
            // STABLE on a subscriber means its local answer has been applied, and that answer goes
            // out through onRemoteDescription; a publisher reaching STABLE after the remote answer
            // triggers nothing.
            final SessionDescription localSdp = peer.getLocalDescription();
            listener.onRemoteDescription(localSdp, peer);
        }
    }

    @Override
    public void createFailed(final TOKJanusPeer peer, final String error) {
        TokTvConfig.logDebug(LOG_TAG, "onCreateSDPFailure: " + error);
    }

    @Override
    public void setFailed(final TOKJanusPeer peer, final String error) {
        TokTvConfig.logDebug(LOG_TAG, "onSetSDPFailure: " + error);
    }

    @Override
    public void signalingChanged(final TOKJanusPeer peer, final PeerConnection.SignalingState state) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection: Signaling state changed: " + state);
        listener.onSignalingState(state, peer);
    }

    @Override
    public void iceConnectionChanged(final TOKJanusPeer peer, final PeerConnection.IceConnectionState state) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection ICE status is: " + state);
        // The peer index counts ICE failures since the last connection: two FAILED events leave it
        // at 2, and CONNECTED resets it to 0.
        if (state == PeerConnection.IceConnectionState.FAILED) {
            int index = peer.getIndex();
            peer.setIndex(index + 1);
        } else if (state == PeerConnection.IceConnectionState.CONNECTED) {
            peer.setIndex(0);
        }

        listener.onIceConnectionState(state, peer);
    }

    @Override
    public void iceReceivingChanged(TOKJanusPeer peer, boolean iceConnectionReceivingChange) {
        TokTvConfig.logDebug(LOG_TAG, "onIceConnectionReceivingChange: " + iceConnectionReceivingChange);
    }

    @Override
    public void iceGatheringChanged(TOKJanusPeer peer, final PeerConnection.IceGatheringState iceGatheringState) {
        listener.onIceGatheringState(iceGatheringState, peer);
        // A COMPLETE gathering state is followed by a null candidate, which marks the end of
        // candidates for the listener.
        if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
            listener.onIceCandidate(null, peer);
        }
    }

    @Override
    public void iceCandidateFound(final TOKJanusPeer peer, final IceCandidate candidate) {
        listener.onIceCandidate(candidate, peer);
    }

    @Override
    public void streamAdded(final TOKJanusPeer peer, final MediaStream stream) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection added stream: " + stream);
        // Remote streams are recorded on the peer so closePeer can report their removal later.
        peer.setStream(stream);
        listener.onStreamAdded(stream, peer);
    }

    @Override
    public void streamRemoved(final TOKJanusPeer peer, final MediaStream stream) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection removed stream: " + stream);
        // Clearing the peer's stream means a later closePeer does not report this stream a second
        // time.
        peer.setStream(null);
        listener.onStreamRemoved(stream, peer);
    }

    @Override
    public void dataChannelOpened(final TOKJanusPeer peer, DataChannel dataChannel) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection did open data channel: " + dataChannel);
    }

    @Override
    public void renegotiationNeeded(final TOKJanusPeer peer) {
        TokTvConfig.logDebug(LOG_TAG, "Peer connection renegotiation stream : " + peer);
    }
}
