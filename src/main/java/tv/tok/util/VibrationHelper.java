package tv.tok.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;

/**
 * Helper for making vibrations.
 */
public class VibrationHelper {

	/**
	 * Pattern in ms: start at once, buzz 200, pause 100, buzz 300, for 600 ms in all.
	 */
	private final static long[] vibratePattern = new long[] { 0, 200, 100, 300 };
	
	private final static Object lock = new Object();
	private static long lastVibrateTime = 0;

	
	/** Vibrates the device with some specific vibrate pattern if the phone is not set to silent mode. */
	public static void vibrateIfNotSilent(Context context) {
		// prevents multiple vibrations within one second
		synchronized (lock) {
			final long now = SystemClock.elapsedRealtime();
			// The clock is elapsedRealtime, so wall-clock changes do not affect this. The time is
			// stored even when silent mode skips the buzz, so a call 500 ms later is still
			// dropped.
			if (now - lastVibrateTime < 1000) {
				return;
			}
			lastVibrateTime = now;
		}
		
		// check ringer mode
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the pattern once.
			vibrator.vibrate(vibratePattern, -1);
		}
	}
	
}
