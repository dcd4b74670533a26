package csl.game9h.com.ui.activity.circle.selectpicture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gets PhotoScanTask's message when the scan is done: hides the loading dialog, shows the photos
 * of the chosen directory and makes the directory popup.
 */
class MainHandler extends Handler {
  private final SelectActivity activity;

  MainHandler(SelectActivity activity) {
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    activity.loadingDialog.dismiss();
    activity.refreshGrid();
    activity.showDirectoryPopup();
  }
}
