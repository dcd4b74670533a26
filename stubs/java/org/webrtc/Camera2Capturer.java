// Stand-in for WebRTC's Camera2Capturer (native library, not runnable here).
package org.webrtc;

import android.content.Context;

public class Camera2Capturer extends CameraCapturer {
    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        super(eventsHandler);
    }
}
