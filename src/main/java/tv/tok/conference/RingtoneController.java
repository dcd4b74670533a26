/*
 * Rings for an incoming conference invite from one inviter. start plays the ringtone and vibrates
 * every three seconds, switches the audio mode, registers a broadcast receiver and opens
 * RingtoneActivity. Broadcasts on ACTION_RINGTONE_EVENT carry an event extra. Accept, reject and
 * reject_message end ringing with a listener callback, while activity start and stop events swap
 * between the activity and an ongoing notification. stopRinging undoes each step of start, and
 * every event handler acts only while ringing, so late or repeated events after a stop are
 * ignored. setInviter must be called before start.
 */
package tv.tok.conference;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.tok.R;
import tv.tok.SocialLoginManager;
import tv.tok.TokTvConfig;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.ColorResources;
import tv.tok.util.VibrationHelper;
import tv.tok.sysnotification.SystemNotification;
import tv.tok.ui.conference.RingtoneActivity;
import tv.tok.user.User;
import tv.tok.xmpp.TokTvClient;

public class RingtoneController
{
    private static final Handler mainHandler = new Handler( Looper.getMainLooper() );

    /**
     * Includes TokTvConfig.versionName, so only broadcasts built with the same value match the
     * receiver's filter.
     */
    public static final String ACTION_RINGTONE_EVENT = "toktv_ringtone_event:" + TokTvConfig.versionName;

    public interface RingtoneListener
    {
        void onAccept();
        void onReject();
        void onRejectWithMessage();
    }

    private RingtoneListener listener;
    /**
     * Dispatches on the event extra and ignores an unknown or missing event. It is registered in
     * start and unregistered in stopRinging.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            if ( ACTION_RINGTONE_EVENT.equals( intent.getAction() ) )
            {
                String event = intent.getStringExtra( "event" );
                if ( "accept".equals( event ) )
                {
                    RingtoneController.this.onAccept();
                }
                else if ( "reject".equals( event ) )
                {
                    RingtoneController.this.onReject();
                }
                else if ( "reject_message".equals( event ) )
                {
                    RingtoneController.this.onRejectWithMessage();
                }
                else if ( "ringtone_activity_started".equals( event ) )
                {
                    RingtoneController.this.onRingtoneActivityStarted();
                }
                else if ( "ringtone_activity_stopped".equals( event ) )
                {
                    RingtoneController.this.onRingtoneActivityStopped();
                }
            }
        }
    };
    private Context context;
    /**
     * Reposts itself every 3000 ms on the main thread, replaying the ringtone and vibration until
     * stopRinging removes it.
     */
    private final Runnable ringtoneLoop = new Runnable()
    {
        @Override
        public void run()
        {
            RingtoneController.this.ringtone.play();
            VibrationHelper.vibrateIfNotSilent( RingtoneController.this.context );
            mainHandler.postDelayed( this, 3000 );
        }
    };
    private boolean ringing = false;
    private boolean activityStarted = false;
    private boolean notificationShown = false;
    private Ringtone ringtone;
    /**
     * Mode saved by enterRingtoneAudioMode and put back by restoreAudioMode.
     */
    private int previousAudioMode;
    private User inviter;

    RingtoneController( Context context )
    {
        this.context = context;
        // Loads the bundled tok_invite sound through an android.resource URI built from the app
        // package name and the resource id.
        this.ringtone = RingtoneManager.getRingtone( this.context, Uri.parse( "android.resource://" + TokTvConfig.appPackageName + "/" + R.raw.tok_invite ) );

        // Audio attributes need API 21; on older releases the ringtone keeps its default
        // attributes.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            this.ringtone.setAudioAttributes( new AudioAttributes.Builder()
                    .setUsage( AudioAttributes.USAGE_NOTIFICATION_RINGTONE )
                    .build() );
        }
    }

    void setListener( RingtoneListener listener )
    {
        this.listener = listener;
    }

    void setInviter( User inviter )
    {
        this.inviter = inviter;
    }

    /**
     * The ringing guard makes a second start a no-op. inviter.getId is read here, so a null
     * inviter fails.
     */
    void start()
    {
        if ( !this.ringing )
        {
            this.ringing = true;
            TokTvClient.getInstance().registerRingtone( this );
            enterRingtoneAudioMode();
            mainHandler.post( this.ringtoneLoop );
            registerEventReceiver();

            Intent intent = new Intent( this.context, RingtoneActivity.class );
            intent.putExtra( "inviter", this.inviter.getId() );
            ActivityLauncher.startWithOrientation( this.context, intent );
        }
    }

    /**
     * Works only while ringing: it stops ringing and posts a missed-invite system notification in
     * its place. iconRes stays 0 if the package lookup fails. Tapping opens the pending intent
     * from SocialLoginManager, or the app's launch intent when that is null.
     */
    void showMissedInvite()
    {
        if ( this.ringing )
        {
            stopRinging();

            int iconRes = 0;
            try
            {
                iconRes = this.context.getPackageManager().getPackageInfo( this.context.getPackageName(), 0 ).applicationInfo.icon;
            }
            catch ( Exception ex ) {}
            String title = this.context.getString( R.string.toktv_app_name );
            String message = this.context.getString( R.string.toktv_notification_missed_conference_invite, this.inviter.getDisplayName() );
            Intent launchIntent = SocialLoginManager.getInstance().getPendingIntent();
            if ( launchIntent == null )
            {
                launchIntent = this.context.getPackageManager().getLaunchIntentForPackage( TokTvConfig.appPackageName );
            }
            SystemNotification.showNotification( this.context, SystemNotification.Type.MISSED_INVITE, iconRes, title, message, null, null, launchIntent );
        }
    }

    /**
     * Reverses start. The loop is removed before the sound stops so it cannot replay, then the
     * audio mode, receiver and notification are cleaned up. Callers check ringing first, because
     * the receiver is registered only while ringing. The activity is told to finish only if it
     * reported itself started.
     */
    private void stopRinging()
    {
        this.ringing = false;
        mainHandler.removeCallbacks( this.ringtoneLoop );
        this.ringtone.stop();
        restoreAudioMode();
        this.context.unregisterReceiver( this.eventReceiver );
        cancelIncomingNotification();

        if ( this.activityStarted )
        {
            this.context.sendBroadcast( new Intent( RingtoneActivity.ACTION_FINISH ) );
        }

        TokTvClient.getInstance().unregisterRingtone( this );
    }

    private void registerEventReceiver()
    {
        IntentFilter filter = new IntentFilter( ACTION_RINGTONE_EVENT );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
        {
            // only broadcasts from this app are delivered
            this.context.registerReceiver( this.eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED );
        }
        else
        {
            // Older releases lack the receiver export flag, so the plain overload is used.
            this.context.registerReceiver( this.eventReceiver, filter );
        }
    }

    private void enterRingtoneAudioMode()
    {
        AudioManager am = (AudioManager) this.context.getSystemService( Context.AUDIO_SERVICE );
        this.previousAudioMode = am.getMode();
        am.setMode( AudioManager.MODE_RINGTONE );
    }

    private void restoreAudioMode()
    {
        AudioManager am = (AudioManager) this.context.getSystemService( Context.AUDIO_SERVICE );
        // Restores only if the mode is still MODE_RINGTONE, so a mode set by something else during
        // ringing is left alone.
        if ( am.getMode() == AudioManager.MODE_RINGTONE )
        {
            am.setMode( this.previousAudioMode );
        }
    }

    /**
     * Shown when RingtoneActivity stops while still ringing, and only once until cancelled. Accept
     * and reject become broadcasts limited to this package, which eventReceiver handles. Request
     * codes 0 and 1 keep the two PendingIntents apart, because intents that share an action and
     * differ only in extras would otherwise match.
     */
    private void showIncomingNotification()
    {
        if ( !this.notificationShown )
        {
            this.notificationShown = true;

            String info = this.context.getString( R.string.toktv_notification_incoming_conference_invite, this.inviter.getDisplayName() );

            Intent intent = new Intent( this.context, RingtoneActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            Intent acceptIntent = new Intent( ACTION_RINGTONE_EVENT );
            acceptIntent.setPackage( this.context.getPackageName() );
            acceptIntent.putExtra( "event", "accept" );
            Intent rejectIntent = new Intent( ACTION_RINGTONE_EVENT );
            rejectIntent.setPackage( this.context.getPackageName() );
            rejectIntent.putExtra( "event", "reject" );

            NotificationCompat.Builder builder = buildNotification( info );
            builder.setPriority( NotificationCompat.PRIORITY_MAX );
            builder.setCategory( NotificationCompat.CATEGORY_CALL );
            builder.setVisibility( NotificationCompat.VISIBILITY_PUBLIC );
            builder.setAutoCancel( false );
            builder.setOngoing( true );
            builder.setOnlyAlertOnce( false );
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                // An empty pattern gives the notification no vibration of its own; ringtoneLoop
                // handles vibration.
                builder.setVibrate( new long[ 0 ] );
            }
            builder.setLights( ColorResources.getColor( this.context, R.color.toktv_theme_color ), 250, 500 );
            builder.setContentIntent( PendingIntent.getActivity( this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT ) );
            builder.addAction( 0, this.context.getString( R.string.toktv_accept ),
                    PendingIntent.getBroadcast( this.context, 0, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT ) );
            builder.addAction( 0, this.context.getString( R.string.toktv_reject ),
                    PendingIntent.getBroadcast( this.context, 1, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT ) );

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService( Context.NOTIFICATION_SERVICE );
            // cancelIncomingNotification cancels the same id, so at most one invite notification
            // exists at a time.
            notificationManager.notify( 4199, builder.build() );
        }
    }

    private void cancelIncomingNotification()
    {
        if ( this.notificationShown )
        {
            this.notificationShown = false;

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.cancel( 4199 );
        }
    }

    /**
     * Uses the app icon as the large icon when it exists and decodes. A failed lookup is printed,
     * and the notification keeps only the small icon.
     */
    private NotificationCompat.Builder buildNotification( String message )
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder( this.context );
        builder.setSmallIcon( R.drawable.toktv_ic_notification );

        try
        {
            PackageInfo pi = this.context.getPackageManager().getPackageInfo( this.context.getPackageName(), 0 );
            int iconRes = pi.applicationInfo.icon;
            if ( iconRes != 0 )
            {
                Bitmap icon = BitmapFactory.decodeResource( this.context.getResources(), iconRes );
                if ( icon != null )
                {
                    builder.setLargeIcon( icon );
                }
            }
        } catch ( Exception ex )
        {
            ThrowableExtension.printStackTrace( ex );
        }

        builder.setContentTitle( this.context.getString( R.string.toktv_app_name ) );
        builder.setTicker( message );
        builder.setContentText( message );

        return builder;
    }

    /**
     * Ringing stops before the listener is called, so the listener sees a reset controller and a
     * repeat accept after that is ignored.
     */
    private void onAccept()
    {
        if ( this.ringing )
        {
            stopRinging();

            if ( this.listener != null )
            {
                this.listener.onAccept();
            }
        }
    }

    private void onReject()
    {
        if ( this.ringing )
        {
            stopRinging();

            if ( this.listener != null )
            {
                this.listener.onReject();
            }
        }
    }

    private void onRejectWithMessage()
    {
        if ( this.ringing )
        {
            stopRinging();

            if ( this.listener != null )
            {
                this.listener.onRejectWithMessage();
            }
        }
    }

    /**
     * While the activity is visible it replaces the notification; onRingtoneActivityStopped brings
     * the notification back so the invite stays reachable.
     */
    private void onRingtoneActivityStarted()
    {
        if ( this.ringing )
        {
            this.activityStarted = true;
            cancelIncomingNotification();
        }
    }

    private void onRingtoneActivityStopped()
    {
        if ( this.ringing )
        {
            this.activityStarted = false;
            showIncomingNotification();
        }
    }
}
