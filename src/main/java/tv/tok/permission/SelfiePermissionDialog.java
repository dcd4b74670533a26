/*
 * Builds a camera permission dialog for incoming social selfies. It reads the camera attributes
 * from the selfie style, falls back to the bundled camera drawable and the selfie title and
 * message for any value the style lacks, and passes them to setupView.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class SelfiePermissionDialog extends PermissionDialog {

    SelfiePermissionDialog(Activity activity, PermissionListener listener) {
        super(activity, Manifest.permission.CAMERA, listener);

        TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Camera_IncomingSocialSelfie, new int[] {
                R.attr.toktvPermissionViewImage_Camera,
                R.attr.toktvPermissionViewTitle_Camera,
                R.attr.toktvPermissionViewMessage_Camera
        });

        // The indexes match the attribute array order, and each unset attribute uses its fallback.
        Drawable illustration = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_cam);
        String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_incomingsocialselfie_title);
        String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_incomingsocialselfie_message);

        attrs.recycle();

        setupView(illustration, title, message);
    }
}
