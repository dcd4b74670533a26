// Stand-in for PhotoView 2 (not served): an ImageView that zooms between a minimum and maximum scale on double tap and reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null) return doubleTapListener.onSingleTapConfirmed(e);
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    // Coordinates here are relative to the whole view, whereas the real PhotoView
                    // measures them against the bounds of the displayed image.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) return doubleTapListener.onDoubleTap(e);
                // Double tap here only switches between medium and minimum, whereas the real
                // PhotoView steps from minimum to medium to maximum and back.
                setScale(scale < mediumScale ? mediumScale : minimumScale, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
        if (mediumScale > maximumScale) mediumScale = maximumScale;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f, false);
    }

    /** Scales the image about the focal point (view coordinates), kept within the minimum and maximum. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Out-of-range scales are clamped here, where the real PhotoView throws
        // IllegalArgumentException, and this stub scales the view itself rather than its image
        // matrix.
        this.scale = Math.max(minimumScale, Math.min(maximumScale, scale));
        setPivotX(focalX);
        setPivotY(focalY);
        if (animate) {
            animate().scaleX(this.scale).scaleY(this.scale).start();
        } else {
            setScaleX(this.scale);
            setScaleY(this.scale);
        }
    }
}
