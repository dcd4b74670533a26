/*
 * Runs the camera capture of ModifyDataActivity only once the CAMERA runtime permission is held.
 * requestCameraPermission either takes the photo at once or asks the system.
 * handlePermissionResult is fed from the activity's permission callback and takes the photo when
 * every result is granted.
 */
package csl.game9h.com.feature.user.modifydata;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {

    /**
     * Both methods must share this code, because results with any other request code are ignored.
     */
    private static final int REQUEST_CAMERA = 4;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    static void requestCameraPermission(ModifyDataActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
            activity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(
                    activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void handlePermissionResult(ModifyDataActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.takePhoto();
                }
                break;
        }
    }
}
