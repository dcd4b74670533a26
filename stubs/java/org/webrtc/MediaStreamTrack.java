// Stand-in for WebRTC's MediaStreamTrack (native library, not runnable here).
package org.webrtc;

public class MediaStreamTrack {
    private boolean enabled = true;

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
