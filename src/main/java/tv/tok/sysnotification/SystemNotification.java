/*
 * Builds and posts a status-bar notification for one of two kinds of event, so a newer
 * notification of a kind replaces the older one of that kind. showNotificationFromUrl turns a
 * sound reference into a local sound URI, downloading it first when it is an http(s) address, and
 * then calls showNotification. Unread MESSAGE notifications are counted in shared static state.
 * The deletion broadcast that showNotification attaches carries the type, and
 * onNotificationDeleted resets that count.
 */
package tv.tok.sysnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.media.FileDownloader;
import tv.tok.media.SoundPlayer;
import tv.tok.util.IoUtils;
import tv.tok.util.StringUtils;

/**
 * Shows system notifications.
 */
public class SystemNotification {

	/**
	 * Each constant's ordinal picks the notification id and the deletion request code, so changing
	 * the order changes both.
	 */
	public static enum Type {
		MESSAGE,
		MISSED_INVITE
	};
	
	/**
	 * Number of MESSAGE notifications shown since the last MESSAGE deletion; onNotificationDeleted
	 * sets it back to 0.
	 */
	private static int messageCount = 0;
	
	/** Shows a system notification. */
	public static void showNotification(final Context context, final Type type, final int largeIconRes, final String title, final String content, final Uri privateSound, final long[] vibrate, final Intent intent) {
		String contentText = StringUtils.clean(content);
		
		// From the second unread message on, the text becomes a count: a third message shows the
		// new-messages string with 3 instead of its own content.
		if (Type.MESSAGE.equals(type)) {
			messageCount ++;
			
			if (messageCount > 1) {
				contentText = context.getString(R.string.toktv_notification_new_messages, messageCount);
			}
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);		

		mBuilder.setSmallIcon(R.drawable.toktv_ic_notification);
		// Zero means no large icon.
		if (largeIconRes != 0) {
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));
		}
		mBuilder.setTicker(contentText);
		
		if (vibrate != null) {
			mBuilder.setVibrate(vibrate);
		}
		
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(contentText);
		
		if (intent != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT makes a matching earlier pending intent take
			// this intent's extras; FLAG_ONE_SHOT lets it fire once.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
		}

		// notification deletion, one request code per type so each type keeps its own extras
		{
			Intent deletionIntent = new Intent(context, SystemNotificationDeleteReceiver.class);
			// The ordinal stored under "notificationType" is the value onNotificationDeleted reads
			// back to find the type.
			deletionIntent.putExtra("notificationType", type.ordinal());
	        PendingIntent notificationDeletionIntent = PendingIntent.getBroadcast(context, type.ordinal(), deletionIntent, PendingIntent.FLAG_ONE_SHOT);
	        mBuilder.setDeleteIntent(notificationDeletionIntent);
		}
		
		// custom sound, else the default notification sound
		if (privateSound != null) {
			mBuilder.setSound(privateSound);
		} else {
			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
	
		// The notification goes away when tapped.
		mBuilder.setAutoCancel(true);
		
		try {
			NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is 4200 for MESSAGE and 4201 for MISSED_INVITE, so each type replaces its own
			// previous notification; any failure here is only printed.
			notifManager.notify(type.ordinal() + 4200, mBuilder.build());
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/** Shows a system notification. The sound is either an url to download or the name of a bundled sound. */
	public static void showNotificationFromUrl(final Context context, final Type type, final int largeIconRes, final String title, final String content, final String privateSoundUrl, final long[] vibrate, final Intent intent) {
		// Stays null when no reference is given, which means the default sound.
		Uri privateSound = null;
		
		if (privateSoundUrl != null) {
			// Remote sounds are fetched asynchronously, and the notification is shown only from
			// the download callback.
			if (privateSoundUrl.startsWith("http://") || privateSoundUrl.startsWith("https://")) {
				FileDownloader.download(context, privateSoundUrl, new FileDownloader.DownloadCallback() {
					@Override
					public void onDownloaded(final File file) {
						try {
							// The download is copied into a new "gcm" temp file, and that copy's
							// file URI is used as the sound.
							File cacheFile = File.createTempFile("gcm", "", TokTvConfig.getTempDir(context, true));
							IoUtils.copyFile(file, cacheFile);

							showNotification(context, type, largeIconRes, title, content, Uri.fromFile(cacheFile), vibrate, intent);
						} catch (Throwable t) {
							ThrowableExtension.printStackTrace(t);
							showNotification(context, type, largeIconRes, title, content, null, vibrate, intent);
						}
					}
					@Override
					public void onFailed() {
						showNotification(context, type, largeIconRes, title, content, null, vibrate, intent);
					}
				});
				// Returning here keeps the notification from being shown twice.
				return;
			} else {
				// "invite" and any name starting with "invite.", such as "invite.mp3", both map to
				// the bundled "tok_invite" sound.
				if (privateSoundUrl.equals("invite") || (privateSoundUrl.startsWith("invite."))) {
					privateSound = SoundPlayer.getSoundUri("tok_invite");
				} else {
					privateSound = SoundPlayer.getSoundUri(privateSoundUrl);
				}
			}
		}
		
		showNotification(context, type, largeIconRes, title, content, privateSound, vibrate, intent);
	}
	
	/** Called when a notification is deleted. */
	public static void onNotificationDeleted(Intent intent) {
		// A missing extra gives -1, which the range check below ignores, as it does any value
		// outside the enum.
		int typeValue = intent.getIntExtra("notificationType", -1);
		
		Type[] values = Type.values();
		if (typeValue >= 0 && typeValue < values.length) {
			Type type = values[typeValue];
			// Only message deletions reset the counter, so the next message shows its own text
			// again.
			if (Type.MESSAGE.equals(type)) {
				messageCount = 0;
			}
		}
	}
	
}
