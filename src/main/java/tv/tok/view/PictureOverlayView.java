package tv.tok.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A round picture laid over the social button (the face of a new friend).
 */
public class PictureOverlayView extends ImageView {

    public PictureOverlayView(Activity activity) {
        super(activity);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPicture(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
