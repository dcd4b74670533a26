/*
 * Keeps the chat connection registered for a fixed time after each start, then stops itself.
 * onStartCommand registers with TokTvClient and restarts a 30-second timer on the main thread. The
 * timer's stopSelf leads to onDestroy, which cancels the timer and unregisters.
 */
package tv.tok.ui.conference;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import tv.tok.xmpp.TokTvClient;

/**
 * Started by a call invite push: keeps the chat connection up for a while, so the invitation
 * itself arrives and rings.
 */
public class RingtoneService extends Service {

    /**
     * 30000 ms, which is 30 seconds.
     */
    private static final long KEEP_CONNECTED_MS = 30000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TokTvClient.getInstance().register(this);
        // Removing the pending stop before posting it again means each new start extends the
        // service to 30 seconds after the latest start.
        handler.removeCallbacks(stop);
        handler.postDelayed(stop, KEEP_CONNECTED_MS);
        // Not restarted if the system kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stop);
        TokTvClient.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only through startService.
        return null;
    }
}
