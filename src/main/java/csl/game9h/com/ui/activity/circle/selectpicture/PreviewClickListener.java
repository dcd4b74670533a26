/*
 * Opens the photo viewer on the current shared selection, starting at index 0 and passing the
 * tapped view. With nothing picked, the tap does nothing.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.view.View;

import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.rest.ApiConstants;

/**
 * Shows the picked photos in the photo viewer.
 */
class PreviewClickListener implements View.OnClickListener {
  private final SelectActivity activity;

  PreviewClickListener(SelectActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    if (!ApiConstants.selectedPhotoPaths.isEmpty()) {
      PhotoViewerActivity.start(activity,
          ApiConstants.selectedPhotoPaths.toArray(new String[ApiConstants.selectedPhotoPaths.size()]), 0, v);
    }
  }
}
