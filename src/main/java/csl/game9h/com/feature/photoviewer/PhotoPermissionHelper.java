package csl.game9h.com.feature.photoviewer;

import android.Manifest;
import android.support.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class PhotoPermissionHelper {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermission(PhotoViewerFragment fragment) {
        // Downloads at once when the permission is held; otherwise the storage permission is requested.
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
            // 有权限
            fragment.downloadImage();
        } else {
            // 请求权限
            fragment.requestPermissions(storagePermissions, 3);
        }
    }

    static void onPermissionResult(PhotoViewerFragment fragment, int code, @NonNull int[] grantResult) {
        switch (code) {
            // Code 3 must match the code passed to requestPermissions above. If it is not granted
            // nothing happens.
            case 3:
                if (PermissionUtils.verifyPermissions(grantResult)) {
                    fragment.downloadImage();
                }
                break;
        }
    }
}
