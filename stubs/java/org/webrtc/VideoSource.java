// Stand-in for WebRTC's VideoSource (native library, not runnable here).
package org.webrtc;

public class VideoSource {
    public void dispose() {
    }
}
