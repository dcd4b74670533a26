// Stand-in for WebRTC's AudioSource (native library, not runnable here).
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
