/*
 * Shares text and/or a file through the installed WeChat app. findWeChatShareIntent asks the
 * package manager which activities accept ACTION_SEND for the media type and, if one belongs to
 * the WeChat package, pins the intent to that package. shareToWeChat adds the extras and launches
 * the intent through a chooser. It returns true only when the launch call succeeds, and shows a
 * toast in every other case.
 */
package tv.tok.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import tv.tok.R;
import tv.tok.TokTvConfig;

public class WeChatShare {

	private static final String UTIL_WECHAT_INTENT_PACKAGE = "com.tencent.mm";
	
	private static final String logTag = TokTvConfig.logTag + ".WeChatUtils";

	
	/** Returns if WeChat is installed and available on the device. */
	public static boolean isWeChatInstalled(Context activity) {
		boolean result = false;
		PackageManager packageManager = activity.getPackageManager();

		try {
			packageManager.getApplicationInfo(UTIL_WECHAT_INTENT_PACKAGE, PackageManager.GET_META_DATA);
			result = true;
		} catch (Exception e) {
			// WeChat not found
		}

		return result;
	}
	
	/** Share a text and/or a file on WeChat. */
	public static boolean shareToWeChat(Context context, String text, File file, String mediaType) {
		boolean result = false;
		
		Intent intent;
		intent = findWeChatShareIntent(context, mediaType);

		// A null intent means no WeChat activity accepts this media type; the user is told the app
		// is missing and the method returns false.
		if (intent == null) {
			Toast.makeText(context, R.string.toktv_wechat_missing_app, Toast.LENGTH_LONG).show();
		} else {
			try {
				if (text != null) {
					intent.putExtra(Intent.EXTRA_TEXT, text);
				}
				if (file != null) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					intent.setType(mediaType);
				}

				// Because the intent is pinned to one package, the chooser lists only that app's
				// matching activities.
				context.startActivity(Intent.createChooser(intent, context.getString(R.string.toktv_share)));
				result = true;
			} catch (Throwable t) {
				Log.e(logTag, "error launching instagram send intent", t);
				Toast.makeText(context, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
			}
		}
		
		return result;
	}
	

	/** Finds the WeChat share intent, or null if WeChat cannot handle it. */
	private static Intent findWeChatShareIntent(Context context, String mediaType) {
		Intent result = null;

		Intent test = new Intent(Intent.ACTION_SEND);
		test.setType(mediaType);
		// MATCH_DEFAULT_ONLY limits the query to activities that accept intents in the default
		// category, as startActivity requires.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resInfo) {
			String p = info.activityInfo.packageName;

			if (p.equals(UTIL_WECHAT_INTENT_PACKAGE)) {
				result = test;
				// Pinning the package stops other apps from handling the share; the loop stops at
				// the first match.
				test.setPackage(p);
				break;
			}
		}

		return result;
	}
	
}
