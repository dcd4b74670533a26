/*
 * Explains the external-storage write permission after a denial, leaving the dialog's behavior to
 * PermissionDialog. The image, title and message come from the Storage style attributes when those
 * are set, and otherwise from the SDK's own drawable and strings.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tv.tok.R;
import tv.tok.util.ColorResources;

class StorageDialog extends PermissionDialog {

	@SuppressWarnings("deprecation")
	StorageDialog(Activity activity, PermissionListener listener) {
		super(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, listener);
		TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Storage, new int[] {
				R.attr.toktvPermissionViewImage_Storage, R.attr.toktvPermissionViewTitle_Storage, R.attr.toktvPermissionViewMessage_Storage });
		Drawable image = attrs.hasValue(0) ? attrs.getDrawable(0) : ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_storage);
		String title = attrs.hasValue(1) ? attrs.getString(1) : activity.getString(R.string.toktv_dialog_permission_storage_title);
		String message = attrs.hasValue(2) ? attrs.getString(2) : activity.getString(R.string.toktv_dialog_permission_storage_message);
		// Recycled before setupView because every value has already been read from the array.
		attrs.recycle();
		setupView(image, title, message);
	}
}
