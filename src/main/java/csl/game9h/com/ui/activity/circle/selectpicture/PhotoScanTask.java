package csl.game9h.com.ui.activity.circle.selectpicture;

import android.database.Cursor;
import android.provider.MediaStore;

import csl.game9h.com.util.filter.ImageFileFilter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs on a worker thread: groups the device's JPEG and PNG photos by directory, picks the one
 * with the most photos as the current directory, then tells the activity's handler.
 */
class PhotoScanTask implements Runnable {
  private final SelectActivity activity;

  PhotoScanTask(SelectActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    Set<String> scanned = new HashSet<>();
    try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media.DATA},
        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
        new String[] {"image/jpeg", "image/png"}, null)) {
      while (cursor != null && cursor.moveToNext()) {
        File dir = new File(cursor.getString(0)).getParentFile();
        if (dir == null || !scanned.add(dir.getAbsolutePath())) {
          continue;
        }
        File[] photos = dir.listFiles(new ImageFileFilter());
        int count = photos == null ? 0 : photos.length;
        activity.directories.add(new Directory(dir.getAbsolutePath(), count));
        if (count > activity.maxPhotoCount) {
          activity.maxPhotoCount = count;
          activity.currentDir = dir;
        }
      }
    }
    activity.handler.sendEmptyMessage(0);
  }
}
