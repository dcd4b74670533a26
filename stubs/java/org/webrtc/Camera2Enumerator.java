// Stand-in for WebRTC's Camera2Enumerator (native library, not runnable here): lists no camera.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
    }
}
