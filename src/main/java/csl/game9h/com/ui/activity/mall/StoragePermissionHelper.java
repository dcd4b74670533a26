/*
 * Puts EvaluateActivity's photo picker behind read access to external storage. The request step
 * opens the picker at once or asks the system. The result step, fed from the activity's permission
 * callback, opens it on grant or shows one of two messages.
 */
package csl.game9h.com.ui.activity.mall;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(EvaluateActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onPickPhoto();
        } else {
            // Request code 5 must match the case handled below, or the grant result is ignored.
            ActivityCompat.requestPermissions(activity, storagePermissions, 5);
        }
    }

    static void handlePermissionResult(EvaluateActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPickPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showPermissionDeniedMessage();
                } else {
                    activity.showPermissionRationale();
                }
                break;
        }
    }

}
