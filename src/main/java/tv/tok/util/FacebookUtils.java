/*
 * Helpers around the Facebook app and the Graph API: detect the installed app, share text or a
 * file through it, fetch the token user's profile and download a profile picture. The two
 * asynchronous calls report through ProfileCallback and BitmapCallback, while share failures are
 * shown as toasts.
 */
package tv.tok.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.tok.R;
import tv.tok.TokTvConfig;

public class FacebookUtils {
	private static final String tag = TokTvConfig.logTag + ".FacebookUtils";

	/**
	 * Any failure to look up the app package, normally NameNotFoundException, yields false.
	 */
	public static boolean isFacebookInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean found = false;
		try {
			pm.getApplicationInfo("com.facebook.katana", PackageManager.GET_META_DATA);
			found = true;
		} catch (Exception e) {}
		return found;
	}

	/**
	 * Returns true only when the chooser was started. When no Facebook activity handles
	 * ACTION_SEND for the MIME type, it shows a toast and returns false. The description is sent
	 * as both text and subject, and the file as a file Uri.
	 */
	public static boolean shareToFacebook(Context context, String description, File file, String mimeType) {
		boolean status = false;

		Intent shareIntent = createShareIntent(context, mimeType);
		if (shareIntent == null) {
			Toast.makeText(context, R.string.toktv_facebook_missing_app, Toast.LENGTH_LONG).show();
		} else {
			try {
				if (description != null) {
					shareIntent.putExtra(Intent.EXTRA_TEXT, description);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, description);
				}
				if (file != null) {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					shareIntent.setType(mimeType);
				}
				context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.toktv_share)));
				status = true;
			} catch (Throwable t) {
				Log.e(tag, "error launching facebook send intent", t);
				Toast.makeText(context, R.string.toktv_toast_general_error, Toast.LENGTH_LONG).show();
			}
		}

		return status;
	}

	/**
	 * Returns an ACTION_SEND intent bound to the Facebook app package when one of that app's
	 * activities accepts the MIME type, and null otherwise. Binding the package narrows the
	 * chooser to that app.
	 */
	private static Intent createShareIntent(Context context, String mimeType) {
		Intent launchIntent = null;

		Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
		targetIntent.setType(mimeType);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo app : activityList) {
			String packageName = app.activityInfo.packageName;
			if (packageName.equals("com.facebook.katana")) {
				targetIntent.setPackage(packageName);
				launchIntent = targetIntent;
				break;
			}
		}

		return launchIntent;
	}

	/**
	 * Asynchronously requests the first_name, last_name and email fields for the token's user. A
	 * missing id or name leads to onError, and a missing email is replaced by an address built
	 * from the id. A failed request reports the SDK error message, which may be null. Nothing is
	 * reported when callback is null.
	 */
	public static void fetchProfile(AccessToken token, final ProfileCallback callback) {
		GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject graphObject, GraphResponse response) {
				if (graphObject != null) {
					if (callback != null) {
						try {
							String id = graphObject.getString("id");
							
							String firstName = graphObject.getString("first_name");
							String lastName = graphObject.getString("last_name");
							String email = graphObject.optString("email", null);
							if (email == null) {
								email = id + "@facebook.com";
							}
							
							callback.onProfile(id, firstName, lastName, email);
						} catch (JSONException e) {
							Log.e(tag, "invalid facebook graph api response", e);
							callback.onError("invalid facebook response");
							return;
						}
					}
				} else {
					if (callback != null) {
						FacebookRequestError error = response.getError();
						String msg = error != null ? error.getErrorMessage() : null;
						callback.onError(msg);
					}
				}
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "first_name,last_name,email");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Downloads, on a background thread, a square picture whose side comes from the
	 * toktv_profile_picture_side resource. onPostExecute then calls back on the main thread with
	 * the bitmap or an error.
	 */
	public static void loadProfilePicture(final Context context, final String fbUserId, final BitmapCallback callback) {
		AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
			private Exception error;

			@Override
			protected Bitmap doInBackground(Void... params) {
				int dimension = context.getResources().getInteger(R.integer.toktv_profile_picture_side);

				Bitmap bitmap = null;
				try {
					URL imageUrl = new URL("https://graph.facebook.com/" + fbUserId + "/picture?width=" + dimension + "&height=" + dimension);
					InputStream in = imageUrl.openConnection().getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.e(tag, e.getMessage(), e);
					// Kept so onPostExecute can report the real cause; a null bitmap with no
					// exception becomes a generic "cannot load bitmap" error.
					error = e;
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (callback != null) {
					if (bitmap != null) {
						callback.onBitmap(bitmap);
					} else {
						callback.onError(error != null ? error : new Exception("cannot load bitmap"));
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * fetchProfile calls onProfile when all required fields parse and onError otherwise.
	 */
	public interface ProfileCallback {
		public void onProfile(String id, String firstName, String lastName, String email);

		public void onError(String message);

	}

	public interface BitmapCallback {

		public void onBitmap(Bitmap bitmap);

		public void onError(Exception error);

	}
}
