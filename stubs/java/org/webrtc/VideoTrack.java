// Stand-in for WebRTC's VideoTrack (native library, not runnable here).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
}
