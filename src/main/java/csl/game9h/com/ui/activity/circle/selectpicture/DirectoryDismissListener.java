/*
 * Puts the activity window back to full opacity when the directory popup is dismissed, undoing the
 * 0.3 alpha set when it opened.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Undims the screen when the directory popup goes.
 */
class DirectoryDismissListener implements PopupWindow.OnDismissListener {
  private final SelectActivity activity;

  DirectoryDismissListener(SelectActivity activity) {
    this.activity = activity;
  }

  @Override public void onDismiss() {
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = 1f;
    // Changing the params object alone does nothing until it is set back on the window.
    activity.getWindow().setAttributes(params);
  }
}
