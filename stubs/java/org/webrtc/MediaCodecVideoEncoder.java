// Stand-in for WebRTC's MediaCodecVideoEncoder (native library, not runnable here): no hardware codecs.
package org.webrtc;

public class MediaCodecVideoEncoder {
    public static boolean isH264HwSupported() {
        return false;
    }
}
