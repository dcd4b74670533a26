/*
 * Builds the general RECORD_AUDIO dialog. It reads the microphone attributes from the plain
 * microphone style, falls back to the bundled microphone drawable and strings for any attribute
 * the style lacks, and passes them to setupView.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class MicrophonePermissionDialog extends PermissionDialog {

    MicrophonePermissionDialog(Activity activity, PermissionListener listener) {
        super(activity, Manifest.permission.RECORD_AUDIO, listener);

        TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Microphone, new int[] {
                R.attr.toktvPermissionViewImage_Microphone,
                R.attr.toktvPermissionViewTitle_Microphone,
                R.attr.toktvPermissionViewMessage_Microphone
        });

        // The attribute indexes follow the order of the requested array.
        Drawable illustration = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_mic);
        String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_mic_title);
        String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_mic_message);

        attrs.recycle();

        setupView(illustration, title, message);
    }
}
