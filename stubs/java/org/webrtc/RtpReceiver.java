// Stand-in for WebRTC's RtpReceiver (native library, not runnable here).
package org.webrtc;

public class RtpReceiver {
}
