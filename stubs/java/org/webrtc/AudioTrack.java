// Stand-in for WebRTC's AudioTrack (native library, not runnable here).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
