package csl.game9h.com.feature.news.newsdetail;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Helper to ask camera permission.
 */
final class CameraPermissionHelper {
    
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    
    /**
     * Launches the camera if the permission is granted, otherwise asks for it.
     */
    static void requestCameraPermission(NewsDetailActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.launchCamera();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 2);
        }
    }
}
