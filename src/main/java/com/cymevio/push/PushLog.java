/*
 * Writes push diagnostics to logcat under the tag "PushManager", with the ROM type left-padded to
 * eight characters.
 */
package com.cymevio.push;

import android.util.Log;

/**
 * 打印类
 */
public final class PushLog {
	private static boolean enabled = true;

	public static void log(RomType romType, String message) {
		if (enabled) {
			Log.i("PushManager", String.format("%-8s%s", romType.toString(), message));
		}
	}
}
