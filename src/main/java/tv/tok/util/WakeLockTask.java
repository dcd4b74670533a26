/*
 * Runnable base class that holds a partial wake lock, which also wakes the device when acquired,
 * for as long as the subclass's doWork runs.
 */
package tv.tok.util;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockTask implements Runnable {
	private String wakeLockTag;
	private Context context;

	public WakeLockTask(Context context, String wakeLockTag) {
		this.context = context;
		this.wakeLockTag = wakeLockTag;
	}

	@Override
	public void run() {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, wakeLockTag);
		wakeLock.acquire();
		try {
			doWork();
		} finally {
			wakeLock.release();
		}
	}

	protected abstract void doWork();
}
