/*
 * Builds the camera permission dialog. It reads the illustration, title and message from the
 * camera permission style, using a built-in drawable or string for any attribute the style leaves
 * unset, and passes them to the shared layout.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class CameraPermissionDialog extends PermissionDialog {

    CameraPermissionDialog(Activity activity, PermissionListener listener) {
        super(activity, Manifest.permission.CAMERA, listener);

        TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Camera, new int[] {
                R.attr.toktvPermissionViewImage_Camera,
                R.attr.toktvPermissionViewTitle_Camera,
                R.attr.toktvPermissionViewMessage_Camera
        });

        // Indexes 0 to 2 follow the order of the attribute array above.
        Drawable illustration = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_cam);
        String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_cam_title);
        String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_cam_message);

        // Recycled once all three values are read; the TypedArray must not be used afterwards.
        attrs.recycle();

        setupView(illustration, title, message);
    }
}
