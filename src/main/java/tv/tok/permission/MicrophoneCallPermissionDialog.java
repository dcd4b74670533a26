/*
 * Builds a RECORD_AUDIO dialog for incoming voice calls. It reads the same microphone attributes
 * as the plain microphone dialog, but from the incoming-call style and with the incoming-call
 * fallback title and message, then passes them to setupView.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class MicrophoneCallPermissionDialog extends PermissionDialog {

    MicrophoneCallPermissionDialog(Activity activity, PermissionListener listener) {
        super(activity, Manifest.permission.RECORD_AUDIO, listener);

        TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Microphone_IncomingCall, new int[] {
                R.attr.toktvPermissionViewImage_Microphone,
                R.attr.toktvPermissionViewTitle_Microphone,
                R.attr.toktvPermissionViewMessage_Microphone
        });

        // Any attribute the style leaves unset falls back to a bundled resource, so all three
        // values are usually filled.
        Drawable illustration = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_mic);
        String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_incomingvoicecall_title);
        String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_incomingvoicecall_message);

        attrs.recycle();

        setupView(illustration, title, message);
    }
}
