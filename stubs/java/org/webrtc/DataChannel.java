// Stand-in for WebRTC's DataChannel (native library, not runnable here).
package org.webrtc;

public class DataChannel {
}
