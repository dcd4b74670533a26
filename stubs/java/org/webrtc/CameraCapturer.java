// Stand-in for WebRTC's CameraCapturer (native library, not runnable here): captures nothing.
package org.webrtc;

public abstract class CameraCapturer implements CameraVideoCapturer {
    protected final CameraEventsHandler eventsHandler;

    protected CameraCapturer(CameraEventsHandler eventsHandler) {
        this.eventsHandler = eventsHandler;
    }

    public void startCapture(int width, int height, int framerate) {
        eventsHandler.onCameraError("no camera");
    }

    public void stopCapture() {
    }

    public void dispose() {
    }
}
