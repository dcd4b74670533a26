/*
 * Handles a tap on the activity's bottom bar. When the directory popup exists, it shows the popup
 * at the bottom of the screen, raised by the bar's height, and dims the activity window behind it.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Opens the directory popup above the bottom bar and dims the screen behind it.
 */
class BottomBarClickListener implements View.OnClickListener {
  private final SelectActivity activity;

  BottomBarClickListener(SelectActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // dirPopup stays null until it is built, and a tap before that does nothing.
    if (activity.dirPopup != null) {
      activity.dirPopup.showAtLocation(activity.bottomBar, Gravity.BOTTOM, 0, activity.bottomBar.getHeight());
      WindowManager.LayoutParams params = activity.getWindow().getAttributes();
      // At 0.3 the window is drawn at 30% opacity while the popup is up.
      params.alpha = 0.3f;
      activity.getWindow().setAttributes(params);
    }
  }
}
