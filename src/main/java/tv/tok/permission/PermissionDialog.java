/*
 * Base for translucent full-screen dialogs that explain why a runtime permission is needed. A
 * subclass passes the permission to the constructor, then calls setupView with its illustration
 * and texts. setupView wires either an allow button that issues the system request, or a settings
 * button that opens the app's detail screen. Each dismissal rechecks the permission and reports
 * granted or denied to the listener.
 */
package tv.tok.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import tv.tok.util.StringUtils;

abstract class PermissionDialog extends Dialog {

    interface PermissionListener {

        void onGranted();

        void onDenied();
    }

    /**
     * Orientation seen at the last setupView; layout changes are compared against it.
     */
    private int orientation;

    private Activity activity;

    private String permission;

    private PermissionListener listener;

    PermissionDialog(Activity activity, String permission, PermissionListener listener) {
        super(activity, R.style.TokTv_AppTheme_Translucent);

        this.activity = activity;
        this.permission = permission;
        this.listener = listener;
    }

    protected void setupView(final Drawable illustration, final String title, final String message) {
        orientation = activity.getResources().getConfiguration().orientation;

        setContentView(R.layout.toktv_dialog_permission);

        View root = findViewById(R.id.toktv_root);
        // When a layout pass sees a new orientation, the rebuild is posted so setContentView does
        // not run inside the current layout pass.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int currOrientation = activity.getResources().getConfiguration().orientation;
                if (orientation != currOrientation) {
                    // device orientation changed, rebuild the view
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupView(illustration, title, message);
                        }
                    });
                }
            }
        });

        // Null or empty values keep whatever the layout itself defines.
        if (illustration != null) {
            ImageView illustrationImage = (ImageView) findViewById(R.id.toktv_permission_illustration);
            illustrationImage.setImageDrawable(illustration);
        }

        if (!StringUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.toktv_permission_title);
            titleView.setText(title);
        }

        if (!StringUtils.isEmpty(message)) {
            TextView messageView = (TextView) findViewById(R.id.toktv_permission_message);
            messageView.setText(message);
        }

        // register click listener for the dismiss button
        findViewById(R.id.toktv_permission_deny).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

        // This returns false both before the first request and after a permanent denial, so in
        // both cases the dialog offers the settings screen instead of the allow button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            findViewById(R.id.toktv_permission_allow).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    requestPermission();
                }
            });
            findViewById(R.id.toktv_permission_appsettings).setVisibility(View.GONE);
        } else {
            findViewById(R.id.toktv_permission_allow).setVisibility(View.GONE);
            findViewById(R.id.toktv_permission_appsettings).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The permission is checked right after settings is launched, before the user
                    // can change anything there.
                    openAppSettings();
                    dismiss();
                }
            });
        }
    }

    /**
     * Every way out, including the deny button, a grant and Dialog.cancel (which ends in dismiss),
     * reports the current permission state to the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            if (PermissionManager.isGranted(activity, permission)) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    private void requestPermission() {
        // A grant closes the dialog, which then reports onGranted. A denial keeps it open so the
        // user can try again or deny.
        PermissionManager.requestPermission(activity, permission, new PermissionManager.PermissionCallback() {

            @Override
            public void onGranted() {
                dismiss();
            }

            @Override
            public void onDenied() {
                // keep dialog open
            }
        });
    }

    private void openAppSettings() {
        // Opens this app's detail page in its own task, kept out of recents; a failure to start it
        // is ignored.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            activity.startActivity(intent);
        } catch (Throwable ignore) {
            // settings screen could not be opened
        }
    }
}
