/*
 * Starts activities and passes along the caller's screen orientation as the int extra
 * "orientation", holding an ActivityInfo SCREEN_ORIENTATION constant. Each overload fills the
 * extra from its Activity (or the fragment's activity) and starts the intent, for a result when a
 * request code is given. getOrientation keeps an orientation the caller has fixed; otherwise it
 * works one out from the configuration and the display rotation.
 */
package tv.tok.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.Surface;
import android.view.WindowManager;

public class ActivityLauncher {

	public static void startWithOrientation(Context context, Intent intent) {
		intent.putExtra("orientation", getOrientation(context));
		if (context instanceof Activity) {
			startWithOrientation((Activity)context, intent);
		} else {
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void startWithOrientation(Activity activity, Intent intent) {
		intent.putExtra("orientation", getOrientation(activity));
		activity.startActivity(intent);
	}

	public static void startWithOrientationForResult(Activity activity, Intent intent, int requestCode) {
		intent.putExtra("orientation", getOrientation(activity));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startWithOrientation(Fragment fragment, Intent intent) {
		intent.putExtra("orientation", getOrientation(fragment.getActivity()));
		fragment.startActivity(intent);
	}

	public static void startWithOrientationForResult(Fragment fragment, Intent intent, int requestCode) {
		intent.putExtra("orientation", getOrientation(fragment.getActivity()));
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * A context that is not an Activity has no requested orientation, so it always takes the
	 * derived branch. Requested values other than the four fixed ones, such as sensor modes, take
	 * it too.
	 */
	private static int getOrientation(Context context) {
		int orientation;

		int userOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if (context instanceof Activity) {
			userOrientation = ((Activity)context).getRequestedOrientation();
		}

		if (userOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (userOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (userOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (userOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else {
			// derive the orientation from the current configuration and display rotation
			boolean isLandscapeRotation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			// In landscape, rotations 0 and 90 map to LANDSCAPE and rotations 180 and 270 to
			// REVERSE_LANDSCAPE; for example, landscape at ROTATION_270 gives REVERSE_LANDSCAPE.
			if (isLandscapeRotation) {
				if (rotation == Surface.ROTATION_0) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else if (rotation == Surface.ROTATION_90) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else if (rotation == Surface.ROTATION_180) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			} else {
				// In portrait, rotations 0 and 270 map to PORTRAIT and rotations 90 and 180 to
				// REVERSE_PORTRAIT; for example, portrait at ROTATION_90 gives REVERSE_PORTRAIT.
				if (rotation == Surface.ROTATION_0) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				} else if (rotation == Surface.ROTATION_90) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else if (rotation == Surface.ROTATION_180) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			}

		}

		return orientation;
	}
}
