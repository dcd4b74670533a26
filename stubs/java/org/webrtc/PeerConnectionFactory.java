// Stand-in for WebRTC's PeerConnectionFactory (native library, not runnable here):
// initializeAndroidGlobals reports that the native library is missing, so no factory is made.
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {
    public static class Options {
    }

    public static void initializeFieldTrials(String fieldTrialsInitString) {
    }

    /**
     * Always false; WebRTC's version sets up its native globals and returns true on success.
     */
    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio, boolean initializeVideo,
                                                   boolean videoHwAcceleration) {
        return false;
    }

    /**
     * Throws, where WebRTC builds a native factory.
     */
    public PeerConnectionFactory(Options options) {
        throw new UnsupportedOperationException("WebRTC is not available");
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        throw new UnsupportedOperationException("WebRTC is not available");
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    public VideoSource createVideoSource(CameraCapturer capturer) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }

    public void dispose() {
    }
}
