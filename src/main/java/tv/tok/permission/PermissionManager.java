/*
 * Routes runtime permission requests through a shared, lock-guarded table of pending callbacks
 * keyed by permission name. requestPermission answers at once when the permission is held.
 * Otherwise it queues the callback and asks either directly from an SDK activity or through a
 * helper activity started for a result. The system result must then be passed to
 * notifyPermissionResult, or to handleActivityResult for the helper. Either one drains that
 * permission's callbacks and wakes threads blocked in waitForPermission. The public requestX
 * helpers show an explanatory dialog on denial and relay its outcome to the caller.
 */
package tv.tok.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.BaseActivity2;
import tv.tok.TokTvPermissionActivity;
import tv.tok.util.ActivityLauncher;

public class PermissionManager {

	private static final Object lock = new Object();
	/**
	 * Maps a permission to every callback waiting for its next result. An entry is created on the
	 * first queued request and removed whole when the result arrives.
	 */
	private static final Map<String, List<PermissionCallback>> pendingCallbacks = new HashMap<>();

	public static boolean isGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void showCumulativeDialog(Activity activity) {
		CumulativeDialog.showIfNeeded(activity);
	}

	/**
	 * A denial from the system is not passed on directly: the camera dialog is shown and the
	 * caller gets only that dialog's verdict. A null caller callback is allowed in every helper.
	 */
	public static void requestCamera(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.CAMERA, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new CameraPermissionDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	/**
	 * Same flow as requestCamera, but denial shows the selfie dialog instead.
	 */
	public static void requestCameraWithDialog(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.CAMERA, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new SelfiePermissionDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	public static void requestContacts(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.READ_CONTACTS, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new ContactsPermissionDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	public static void requestMicrophone(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new MicrophonePermissionDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	/**
	 * Same flow as requestMicrophone, but denial shows the call-specific microphone dialog.
	 */
	public static void requestMicrophoneWithDialog(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new MicrophoneCallPermissionDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	public static void requestStorage(Activity activity, PermissionCallback callback) {
		requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
			@Override
			public void onGranted() {
				if (callback != null) {
					callback.onGranted();
				}
			}

			@Override
			public void onDenied() {
				new StorageDialog(activity, new PermissionDialog.PermissionListener() {
					@Override
					public void onGranted() {
						if (callback != null) {
							callback.onGranted();
						}
					}

					@Override
					public void onDenied() {
						if (callback != null) {
							callback.onDenied();
						}
					}
				}).show();
			}
		});
	}

	/**
	 * An already held permission calls back synchronously, without queuing anything or prompting
	 * the user.
	 */
	static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
		if (isGranted(activity, permission)) {
			if (callback != null) {
				callback.onGranted();
			}
			return;
		}
		queuePermissionRequest(activity, permission, callback);
	}

	private static void queuePermissionRequest(Activity activity, String permission, PermissionCallback callback) {
		// A null callback is not queued, but the system request is still made. Repeated requests
		// for the same permission before a result is delivered add to the same list, and the
		// single result answers all of them.
		if (callback != null) {
			synchronized (lock) {
				List<PermissionCallback> callbacks = pendingCallbacks.get(permission);
				if (callbacks == null) {
					callbacks = new ArrayList<PermissionCallback>();
					pendingCallbacks.put(permission, callbacks);
				}
				callbacks.add(callback);
			}
		}
		// Activities of the SDK request directly; any other activity goes through a helper activity
		if (activity instanceof BaseActivity2) {
			// Uses request code 0; the SDK activity that receives the result must call
			// notifyPermissionResult.
			ActivityCompat.requestPermissions(activity, new String[] { permission }, 0);
		} else {
			Intent intent = new Intent(activity, TokTvPermissionActivity.class);
			intent.putExtra("toktv.permission", permission);
			// Uses request code 4202; the launching activity is expected to pass the result to
			// handleActivityResult, which reads the permission back from the "toktv.permission"
			// extra.
			ActivityLauncher.startWithOrientationForResult(activity, intent, 4202);
		}
	}

	public static void notifyPermissionResult(String permission, boolean granted) {
		List<PermissionCallback> callbacks;
		synchronized (lock) {
			// Removing the list under the lock means each queued callback runs only once. The
			// callbacks run after the lock is released, and a callback that requests the same
			// permission again starts a new list.
			callbacks = pendingCallbacks.remove(permission);
		}
		if (callbacks != null) {
			for (PermissionCallback callback : callbacks) {
				if (granted) {
					callback.onGranted();
				} else {
					callback.onDenied();
				}
			}
		}
		synchronized (lock) {
			// Wakes every waiter on each result. Waiters recheck the actual permission, so a
			// denial sends them back to waiting.
			lock.notifyAll();
		}
	}

	public static void handleActivityResult(int resultCode, Intent data) {
		// Only RESULT_OK counts as granted. Without the permission extra, nothing is notified and
		// the pending callbacks stay queued.
		boolean granted = resultCode == Activity.RESULT_OK;
		String permission = data != null ? data.getStringExtra("toktv.permission") : null;
		if (permission != null) {
			notifyPermissionResult(permission, granted);
		}
	}

	/**
	 * Blocks until the permission is held and returns at once if it already is. There is no
	 * timeout, so it must not block the thread that would deliver the result.
	 */
	public static void waitForPermission(Context context, String permission) throws InterruptedException {
		// Checked under the lock, so a result notified between the check and the wait is not lost.
		synchronized (lock) {
			while (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				lock.wait();
			}
		}
	}

	/**
	 * For each delivered result, every queued callback receives one of these two calls.
	 */
	public interface PermissionCallback {

		void onGranted();

		void onDenied();
	}
}
