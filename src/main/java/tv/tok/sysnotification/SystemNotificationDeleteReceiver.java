package tv.tok.sysnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the user dismisses an SDK notification.
 */
public class SystemNotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemNotification.onNotificationDeleted(intent);
    }
}
