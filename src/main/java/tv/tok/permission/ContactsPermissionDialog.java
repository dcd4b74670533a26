/*
 * Builds the dialog asking for READ_CONTACTS. It takes the illustration, title and message from
 * the contacts permission style and falls back to the bundled contacts drawable and strings for
 * any attribute the style lacks, then lays them out through setupView.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class ContactsPermissionDialog extends PermissionDialog {

    ContactsPermissionDialog(Activity activity, PermissionListener listener) {
        super(activity, Manifest.permission.READ_CONTACTS, listener);

        TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Contacts, new int[] {
                R.attr.toktvPermissionViewImage_Contacts,
                R.attr.toktvPermissionViewTitle_Contacts,
                R.attr.toktvPermissionViewMessage_Contacts
        });

        // hasValue indexes match the position of each attribute in the requested array.
        Drawable illustration = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_contacts);
        String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_contacts_title);
        String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_contacts_message);

        attrs.recycle();

        setupView(illustration, title, message);
    }
}
