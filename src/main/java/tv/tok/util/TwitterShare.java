/*
 * Shares text and/or a file through the installed Twitter app. findTwitterShareIntent asks the
 * package manager which activities accept ACTION_SEND for the media type and, if one belongs to
 * the Twitter package, pins the intent to that package. shareToTwitter adds the extras and
 * launches the intent through a chooser. It returns true only when the launch call succeeds, and
 * shows a toast in every other case.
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

public class TwitterShare {

	private static final String UTIL_TWITTER_INTENT_PACKAGE = "com.twitter.android";
	
	private static final String logTag = TokTvConfig.logTag + ".TwitterUtils";

	
	/** Returns if Twitter is installed and available on the device. */
	public static boolean isTwitterInstalled(Context activity) {
		boolean result = false;
		PackageManager packageManager = activity.getPackageManager();

		try {
			packageManager.getApplicationInfo(UTIL_TWITTER_INTENT_PACKAGE, PackageManager.GET_META_DATA);
			result = true;
		} catch (Exception e) {
			// Twitter not found
		}

		return result;
	}
	
	/** Share a text and/or a file on Twitter. */
	public static boolean shareToTwitter(Context context, String text, File file, String mediaType) {
		boolean result = false;
		
		Intent intent;
		intent = findTwitterShareIntent(context, mediaType);

		// A null intent means no Twitter activity accepts this media type; the user is told the
		// app is missing and the method returns false.
		if (intent == null) {
			Toast.makeText(context, R.string.toktv_twitter_missing_app, Toast.LENGTH_LONG).show();
		} else {
			try {
				if (text != null) {
					intent.putExtra(Intent.EXTRA_TEXT, text);
				}
				if (file != null) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}

				// Because the intent is pinned to one package, the chooser lists only that app's
				// matching activities.
				context.startActivity(Intent.createChooser(intent, context.getString(R.string.toktv_share)));
				result = true;
			} catch (Throwable t) {
				Log.e(logTag, "error launching twitter send intent", t);
				Toast.makeText(context, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
			}
		}
		
		return result;
	}
	

	/** Finds the Twitter share intent, or null if Twitter cannot handle it. */
	private static Intent findTwitterShareIntent(Context context, String mediaType) {
		Intent result = null;

		Intent test = new Intent(Intent.ACTION_SEND);
		test.setType(mediaType);
		// MATCH_DEFAULT_ONLY limits the query to activities that accept intents in the default
		// category, as startActivity requires.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resInfo) {
			String p = info.activityInfo.packageName;

			if (p.equals(UTIL_TWITTER_INTENT_PACKAGE)) {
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
