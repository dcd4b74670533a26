/*
 * Starts an activity from any context: an Activity gets a scale-up transition from the tapped
 * view, while any other context starts it in a new task.
 */
package csl.game9h.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

public final class ActivityLauncher {

    /**
     * Starts the activity growing out of sharedView when the context is an Activity.
     */
    public static void start(Context context, Intent intent, View sharedView) {
        if (context instanceof Activity) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0,
                    sharedView.getWidth(), sharedView.getHeight());
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else {
            // A context that is not an Activity has no task to join, so the platform requires this
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
