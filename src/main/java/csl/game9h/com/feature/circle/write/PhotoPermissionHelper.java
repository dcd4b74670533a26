/*
 * Gates the write-topic photo picker behind the storage read permission. openPhotosWithPermission
 * either opens the picker directly or asks the system with request code 1. The activity passes the
 * answer to handlePermissionResult, which opens the picker or shows one of two messages.
 */
package csl.game9h.com.feature.circle.write;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

final class PhotoPermissionHelper {
    private static final String[] storagePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void openPhotosWithPermission(WriteTopicActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
            activity.onPickPhoto();
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    static void handlePermissionResult(WriteTopicActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPickPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showPermissionDenied();
                } else {
                    activity.showPermissionRationale();
                }
                break;
        }
    }
}
