/*
 * Gates photo picking behind the read-external-storage permission for TopicDetailActivity.
 * requestStoragePermission picks photos at once when the permission is already granted, and
 * otherwise asks the system with request code 0. onPermissionResult must then get that request's
 * results: it picks photos on grant, or shows one of two tips on denial.
 */
package csl.game9h.com.feature.circle.topic;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TopicDetailPermissions {
  private static final String[] READ_STORAGE_PERMISSIONS = new String[] {
    Manifest.permission.READ_EXTERNAL_STORAGE
  };

  static void requestStoragePermission(TopicDetailActivity activity) {
    if (PermissionUtils.hasSelfPermissions((Context) activity, READ_STORAGE_PERMISSIONS)) {
      activity.pickPhotos();
    } else {
      ActivityCompat.requestPermissions(activity, READ_STORAGE_PERMISSIONS, 0);
    }
  }

  static void onPermissionResult(TopicDetailActivity activity, int reqCode, int[] results) {
    switch (reqCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(results)) {
          activity.pickPhotos();
        } else {
          // True after a denial means the user refused without choosing never to be asked again,
          // so the repeat tip is shown.
          if (PermissionUtils.shouldShowRequestPermissionRationale(activity, READ_STORAGE_PERMISSIONS)) {
            activity.showPermissionTipAgain();
          } else {
            activity.showPermissionTip();
          }
        }
        break;
      default:
    }
  }
}
