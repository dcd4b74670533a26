package csl.game9h.com.feature.photoviewer;

import a.a.a_2;

import android.Manifest;
import android.support.annotation.NonNull;

final class PhotoPermissionHelper {
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermission(PhotoViewerFragment fragment) {
        // Downloads at once when a_2.a is true; otherwise the storage permission is requested.
        if (a_2.a(fragment.getActivity(), storagePermissions)) {
            // 有权限
            fragment.downloadImage();
        } else {
            // 请求权限
            fragment.requestPermissions(storagePermissions, 3);
        }
    }

    static void onPermissionResult(PhotoViewerFragment fragment, int code, @NonNull int[] grantResult) {
        switch (code) {
            // Code 3 must match the code passed to requestPermissions above. If a_2.a is false
            // nothing happens.
            case 3:
                if (a_2.a(grantResult)) {
                    fragment.downloadImage();
                }
                break;
        }
    }
}
