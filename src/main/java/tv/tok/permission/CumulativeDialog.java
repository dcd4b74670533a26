/*
 * Shows a one-time onboarding dialog that lets the user grant camera, microphone, contacts and,
 * when configured, location permission from one screen. The static showIfNeeded reads the resource
 * flags, the manifest and the stored preferences once per process into static fields. It then
 * builds and shows the dialog only if a covered permission is missing and the dialog has not been
 * shown before. Each row passes its permission to PermissionManager, and grant callbacks refresh
 * the rows. The dialog closes itself once every shown permission is held, and dismissal reports
 * the outcome to analytics.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.util.ColorResources;
import tv.tok.util.StringUtils;

class CumulativeDialog extends Dialog {

	/**
	 * The first showIfNeeded call fills this static state and later calls reuse it for the rest of
	 * the process. dialogRequested and locationEnabled stay null when the resource flag disables
	 * the dialog, so every read of them comes after a dialogEnabled check.
	 */
	private static Boolean dialogEnabled;
	private static Boolean dialogRequested;
	private static Boolean locationEnabled;
	/**
	 * Holds fine or coarse location, whichever the manifest lists first. It stays null when
	 * neither is requested or the package lookup fails.
	 */
	private static String locationPermission;

	private Activity activity;
	private int orientation;
	/**
	 * Denominator for the completion percentage. It must match the rows that updateGrantedState
	 * counts.
	 */
	private int totalPermissions = 0;
	private int grantedPermissions = 0;

	private CumulativeDialog(Activity activity) {
		super(activity, R.style.TokTv_AppTheme_Translucent);

		this.activity = activity;
		// 4 rows with location, 3 without. This must agree with updateGrantedState, because
		// onGranted compares the two counts to detect completion.
		this.totalPermissions = locationEnabled ? 4 : 3;
		buildLayout();
	}

	@SuppressWarnings("deprecation")
	static void showIfNeeded(Activity activity) {

		// Configuration is computed only once; later calls go straight to the permission check
		// using the cached values.
		if (dialogEnabled == null) {

			Resources resources = activity.getResources();
			dialogEnabled = resources.getBoolean(R.bool.toktv_permissions_dialog_enabled);
			if (dialogEnabled) {
				PackageManager packageManager = activity.getPackageManager();
				try {
					PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
					// Scans the requested permissions in manifest order and stops at the first
					// location entry, so if coarse comes before fine, coarse is used.
					for (String permission : info.requestedPermissions) {
						if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
							locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
							break;
						} else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
							locationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
							break;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {

				}
				// The location row appears only when the manifest requests a location permission,
				// the resource flag enables it, and debug mode is off.
				locationEnabled = (locationPermission != null) && resources.getBoolean(R.bool.toktv_permissions_dialog_location_enabled) && !TokTvConfig.debugEnabled;
				SharedPreferences prefs = TokTvConfig.getUserPreferences(activity);
				dialogRequested = prefs.getBoolean("permissions.cumulativeDialogRequested", false);
			}
		}
		if (dialogEnabled && !dialogRequested) {
			boolean camera = PermissionManager.isGranted(activity, Manifest.permission.CAMERA);
			boolean microphone = PermissionManager.isGranted(activity, Manifest.permission.RECORD_AUDIO);
			boolean contacts = PermissionManager.isGranted(activity, Manifest.permission.READ_CONTACTS);
			boolean location = locationPermission != null && PermissionManager.isGranted(activity, locationPermission);
			// Location counts as missing only when its row is enabled. If every shown permission
			// is already granted, no dialog is built and the flag stays unset, so a later call can
			// still show the dialog.
			if (!camera || !microphone || !contacts || (locationEnabled && !location)) {
				CumulativeDialog dialog = new CumulativeDialog(activity);
				dialog.show();
				// Both the cached field and the stored preference are set. The field stops further
				// dialogs in this process, because the cache is never reread. The preference stops
				// them in later processes, even if the user grants nothing.
				dialogRequested = true;
				SharedPreferences prefs = TokTvConfig.getUserPreferences(activity);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("permissions.cumulativeDialogRequested", true);
				editor.apply();
			}
		}
	}

	/**
	 * Inflates the content, applies optional theme overrides for image, title and message, wires
	 * the rows and refreshes their state. It runs from the constructor and again after each
	 * orientation change, and each run replaces the whole view tree.
	 */
	private void buildLayout() {
		Resources resources = activity.getResources();
		// Remembered so the layout listener can tell when the configuration's orientation differs
		// from the one this build used.
		orientation = resources.getConfiguration().orientation;

		setContentView(R.layout.toktv_dialog_permissions);
		View root = findViewById(R.id.toktv_root);

		// Indices 0 to 2 of the returned array follow the order of this attribute list, and the
		// hasValue checks below depend on that order.
		TypedArray attrs = activity.obtainStyledAttributes(R.style.TokTv_Permission_View_Cumulative, new int[] {
				R.attr.toktvPermissionViewImage_Cumulative,
				R.attr.toktvPermissionViewTitle_Cumulative,
				R.attr.toktvPermissionViewMessage_Cumulative });

		Drawable image = null;
		if (attrs.hasValue(0)) {
			image = attrs.getDrawable(0);
		} else {
			image = ColorResources.getDrawable(activity, R.drawable.toktv_permission_request_mic);
		}
		// A null image, or an empty title or message, leaves the layout's own content in place.
		if (image != null) {
			((ImageView) root.findViewById(R.id.toktv_permissions_image)).setImageDrawable(image);
		}

		String str = null;
		if (attrs.hasValue(1)) {
			str = attrs.getString(1);
		} else {
			str = resources.getString(R.string.toktv_dialog_permissions_title);
		}
		if (!StringUtils.isEmpty(str)) {
			((TextView) root.findViewById(R.id.toktv_permissions_title)).setText(str);
		}

		if (attrs.hasValue(2)) {
			str = attrs.getString(2);
		} else {
			str = resources.getString(R.string.toktv_dialog_permissions_message);
		}
		if (!StringUtils.isEmpty(str)) {
			((TextView) root.findViewById(R.id.toktv_permissions_message)).setText(str);
		}

		// The array must be recycled once all reads are done; nothing reads from it past this
		// point.
		attrs.recycle();

		// rebuild the layout when the orientation changes
		root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
																 int oldBottom) {

				// Only a changed orientation triggers a rebuild; ordinary relayouts in the same
				// orientation do nothing.
				if (orientation != activity.getResources().getConfiguration().orientation) {
					// Posting defers setContentView until the current layout pass has returned,
					// instead of replacing the view tree inside its own layout callback. The
					// rebuild records the new orientation, so this check stops firing.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							buildLayout();
						}
					});
				}
			}
		});

		findViewById(R.id.toktv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog.cancel ends in dismiss, so closing with this button also reports
				// analytics.
				cancel();
			}
		});

		findViewById(R.id.toktv_permission_cam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermission(Manifest.permission.CAMERA);
			}
		});

		findViewById(R.id.toktv_permission_mic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermission(Manifest.permission.RECORD_AUDIO);
			}
		});

		findViewById(R.id.toktv_permission_contacts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermission(Manifest.permission.READ_CONTACTS);
			}
		});

		if (locationEnabled) {
			findViewById(R.id.toktv_permission_location).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPermission(locationPermission);
				}
			});
		} else {
			// When location is off, the row is hidden and never bound, which matches a total of 3.
			findViewById(R.id.toktv_permission_location).setVisibility(View.GONE);
		}
		updateGrantedState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed each time the dialog starts, so the rows reflect grants made elsewhere, such
		// as in system settings.
		updateGrantedState();
	}

	private void updateGrantedState() {
		// Recounted from zero on every call, so repeated refreshes never inflate the count.
		// Granted rows become unclickable and switch to the granted icon.
		grantedPermissions = 0;
		if (PermissionManager.isGranted(activity, Manifest.permission.CAMERA)) {
			findViewById(R.id.toktv_permission_cam).setClickable(false);
			findViewById(R.id.toktv_permission_cam_icon).setVisibility(View.INVISIBLE);
			findViewById(R.id.toktv_permission_cam_granted_icon).setVisibility(View.VISIBLE);
			++grantedPermissions;
		} else {
			findViewById(R.id.toktv_permission_cam).setClickable(true);
			findViewById(R.id.toktv_permission_cam_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.toktv_permission_cam_granted_icon).setVisibility(View.INVISIBLE);
		}
		if (PermissionManager.isGranted(activity, Manifest.permission.RECORD_AUDIO)) {
			findViewById(R.id.toktv_permission_mic).setClickable(false);
			findViewById(R.id.toktv_permission_mic_icon).setVisibility(View.INVISIBLE);
			findViewById(R.id.toktv_permission_mic_granted_icon).setVisibility(View.VISIBLE);
			++grantedPermissions;
		} else {
			findViewById(R.id.toktv_permission_mic).setClickable(true);
			findViewById(R.id.toktv_permission_mic_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.toktv_permission_mic_granted_icon).setVisibility(View.INVISIBLE);
		}
		if (PermissionManager.isGranted(activity, Manifest.permission.READ_CONTACTS)) {
			findViewById(R.id.toktv_permission_contacts).setClickable(false);
			findViewById(R.id.toktv_permission_contacts_icon).setVisibility(View.INVISIBLE);
			findViewById(R.id.toktv_permission_contacts_granted_icon).setVisibility(View.VISIBLE);
			++grantedPermissions;
		} else {
			findViewById(R.id.toktv_permission_contacts).setClickable(true);
			findViewById(R.id.toktv_permission_contacts_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.toktv_permission_contacts_granted_icon).setVisibility(View.INVISIBLE);
		}
		// Location is checked and counted only when its row is shown, which keeps the count within
		// totalPermissions.
		if (locationEnabled) {
			if (PermissionManager.isGranted(activity, locationPermission)) {
				findViewById(R.id.toktv_permission_location).setClickable(false);
				findViewById(R.id.toktv_permission_location_icon).setVisibility(View.INVISIBLE);
				findViewById(R.id.toktv_permission_location_granted_icon).setVisibility(View.VISIBLE);
				++grantedPermissions;
			} else {
				findViewById(R.id.toktv_permission_location).setClickable(true);
				findViewById(R.id.toktv_permission_location_icon).setVisibility(View.VISIBLE);
				findViewById(R.id.toktv_permission_location_granted_icon).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Share of covered permissions granted at the last refresh, rounded: 2 of 4 gives 0.5 ×
		// 100 = 50, and 1 of 3 gives 33.33, rounded to 33. The per-permission events below instead
		// query the current state.
		long percentage = Math.round(((float) grantedPermissions / (float) totalPermissions) * 100F);
		TokTvAnalyticsHelper.trackEvent(activity, "User", "PermissionOnboarding", "DialogShown", Long.valueOf(percentage));
		if (PermissionManager.isGranted(activity, Manifest.permission.CAMERA)) {
			TokTvAnalyticsHelper.trackEvent(activity, "User", "PermissionOnboarding", "CameraGranted");
		}
		if (PermissionManager.isGranted(activity, Manifest.permission.RECORD_AUDIO)) {
			TokTvAnalyticsHelper.trackEvent(activity, "User", "PermissionOnboarding", "MicrophoneGranted");
		}
		if (PermissionManager.isGranted(activity, Manifest.permission.READ_CONTACTS)) {
			TokTvAnalyticsHelper.trackEvent(activity, "User", "PermissionOnboarding", "ContactsGranted");
		}
		if (locationEnabled && PermissionManager.isGranted(activity, locationPermission)) {
			TokTvAnalyticsHelper.trackEvent(activity, "User", "PermissionOnboarding", "LocationGranted");
		}
	}

	@SuppressWarnings("deprecation")
	private void requestPermission(final String permission) {
		// Requests go through PermissionManager, so the callback fires at once when the permission
		// is already held.
		PermissionManager.requestPermission(activity, permission, new PermissionManager.PermissionCallback() {
			@Override
			public void onGranted() {
				updateGrantedState();
				// Closes the dialog automatically once every shown row is granted, for example 4
				// of 4 with location enabled.
				if (totalPermissions == grantedPermissions) {
					dismiss();
				}
			}

			@Override
			public void onDenied() {
				// permanently denied: open the app's system settings instead
				if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
					// Opens this app's details page in system settings, in a new task kept out of
					// recents. A failure to launch is ignored and the dialog stays open.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					try {
						activity.startActivity(intent);
					} catch (Throwable ignore) {

					}
				}
			}
		});
	}
}
