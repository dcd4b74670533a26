// Stand-in for WebRTC's Camera1Capturer (native library, not runnable here).
package org.webrtc;

public class Camera1Capturer extends CameraCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        super(eventsHandler);
    }
}
