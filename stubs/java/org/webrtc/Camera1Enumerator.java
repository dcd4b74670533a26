// Stand-in for WebRTC's Camera1Enumerator (native library, not runnable here): lists no camera.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    @Override
    public String[] getDeviceNames() {
        return new String[0];
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return false;
    }
}
