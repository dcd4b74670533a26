// Stand-in for WebRTC's PeerConnection (native library, not runnable here). Connections are never
// made, since PeerConnectionFactory cannot initialise without the native library.
package org.webrtc;


public class PeerConnection {
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_LOCAL_PRANSWER,
        HAVE_REMOTE_OFFER,
        HAVE_REMOTE_PRANSWER,
        CLOSED
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
    }

    private PeerConnection() {
    }

    /**
     * Throws, where WebRTC adds the stream and returns whether it could.
     */
    public boolean addStream(MediaStream stream) {
        throw new UnsupportedOperationException("WebRTC is not available");
    }

    public void removeStream(MediaStream stream) {
        throw new UnsupportedOperationException("WebRTC is not available");
    }

    /**
     * Fixed at CLOSED, unlike WebRTC, which reports the live signalling state.
     */
    public SignalingState signalingState() {
        return SignalingState.CLOSED;
    }

    public IceGatheringState iceGatheringState() {
        return IceGatheringState.NEW;
    }

    public SessionDescription getLocalDescription() {
        return null;
    }

    /**
     * Fails at once on the caller's thread; WebRTC calls the observer back later from its own
     * thread.
     */
    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateFailure("WebRTC is not available");
    }

    public void createAnswer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateFailure("WebRTC is not available");
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure("WebRTC is not available");
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure("WebRTC is not available");
    }

    public void dispose() {
    }

}
