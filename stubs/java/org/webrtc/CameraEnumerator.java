// Stand-in for WebRTC's CameraEnumerator (native library, not runnable here).
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);
}
