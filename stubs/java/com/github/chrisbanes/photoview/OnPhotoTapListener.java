// Stand-in for PhotoView 2's tap callback (PhotoView is not served): x and y are relative (0..1) to the view.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
