/*
 * Builds an alert in the TokTv dialog style with the given title and message, and a confirm button
 * whose only effect is to dismiss the dialog.
 */
package tv.tok.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import tv.tok.R;

/**
 * Builds the SDK's simple alert dialogs.
 */
public class DialogUtils {

	public static AlertDialog createAlert(Context context, int titleId, int messageId) {
		return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.TokTv_Dialog))
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(R.string.toktv_confirm, null)
				.create();
	}
}
