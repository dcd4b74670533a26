/*
 * Sends advertising events through TokTvClient and throttles repeats of the same event. Each
 * action and its parameters form a key, scoped by the current user key and stored in
 * SharedPreferences with a wall-clock expiry. isLogDue reads that expiry before sending. recordLog
 * writes it only after a successful response whose expireAfter is positive. A failed send stores
 * nothing, so the next identical call sends again.
 */
package tv.tok.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import tv.tok.TokTvSettings;
import tv.tok.TokTvConfig;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.logadvertising.LogAdvertisingEvent;
import tv.tok.xmpp.logadvertising.LogAdvertisingResponse;

public class AdLogger
{

    private static final String logTag = TokTvConfig.logTag + ".AdLogger";

    public static void logEvent(@NonNull final Context context,
                                @NonNull final LogAdvertisingEvent action,
                                @NonNull final Map<String, String> parameters)
    {
        if( isLogDue( context, action, parameters ) )
        {
            TokTvClient.getInstance().logAdvertisingEvent( action, parameters, new TokTvClient.LogCallback()
            {

                @Override
                public void onError(Object error)
                {
                    handleError( (Exception)error );
                }

                @Override
                public void onSuccess(Object result)
                {
                    handleSuccess( (LogAdvertisingResponse)result );
                }

                public void handleSuccess(LogAdvertisingResponse logAdvertisingResponse)
                {
                    TokTvConfig.logDebug( logTag, "action successfully logged: " + action );
                    int expireAfter = logAdvertisingResponse.getExpireAfter();
                    // An expireAfter of zero or less stores no record, so the next identical event
                    // is sent at once.
                    if( expireAfter > 0 )
                    {
                        recordLog( context, action, parameters, expireAfter );
                    }
                }

                public void handleError(Exception ex)
                {
                    // Errors are only logged, and no expiry is recorded.
                    Log.e( logTag, "unable to log action " + ex, ex );
                }
            } );
        }
        else
        {
            TokTvConfig.logDebug( logTag, "action " + action + " log skipped (not expired)" );
        }
    }

    public static void logEventWithId(@NonNull Context context,
                                      @NonNull LogAdvertisingEvent action,
                                      @NonNull String adId)
    {
        // A single "id" parameter gives a key such as the encoded action name followed by "&id="
        // and the encoded id.
        logEvent( context, action, Collections.singletonMap( "id", adId ) );
    }

    // A logged event is skipped until the expiry time stored for its key has passed
    private static boolean isLogDue(@NonNull Context context, @NonNull LogAdvertisingEvent action, @NonNull Map<String, String> parameters)
    {
        SharedPreferences pref = TokTvConfig.getPreferences( context );
        // The user key in the preference name keeps throttling separate per user. A key never
        // stored reads as 0, which is never later than now, so the first occurrence of an event is
        // always due.
        long expiry = pref.getLong( "logAdvertising." + TokTvSettings.getInstance(context).getUserKey()
                + "." + buildKey( action, parameters ), 0 );
        // Uses System.currentTimeMillis() to match recordLog, so changing the device clock moves
        // the throttling window.
        return expiry <= System.currentTimeMillis();
    }

    private static void recordLog(@NonNull Context context, @NonNull LogAdvertisingEvent action,
                                  @NonNull Map<String, String> parameters, int expireInSeconds)
    {
        SharedPreferences pref = TokTvConfig.getPreferences( context );
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong( "logAdvertising." + TokTvSettings.getInstance(context).getUserKey()
                + "." + buildKey( action, parameters ), System.currentTimeMillis() + expireInSeconds * 1000L );
        // apply() commits in memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Parameters are appended in the map's iteration order, so the same pairs iterated in a
     * different order produce a different key and are throttled separately.
     */
    private static String buildKey(@NonNull LogAdvertisingEvent action, @NonNull Map<String, String> parameters)
    {
        StringBuilder sb = new StringBuilder();
        // Each part is URL-encoded so an '&' or '=' inside a name or value cannot be confused with
        // the separators added here.
        sb.append( urlEncode( action.name() ) );
        for(Map.Entry<String, String> entry : parameters.entrySet())
        {
            sb.append( '&' );
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append( urlEncode( key ) );
            sb.append( '=' );
            sb.append( urlEncode( value ) );
        }
        return sb.toString();
    }

    private static String urlEncode(String str)
    {
        try
        {
            return URLEncoder.encode( str, "UTF-8" );
        }
        catch( UnsupportedEncodingException e )
        {
            // Java platforms are required to support UTF-8, so this fallback to the raw string is
            // not reached in practice.
            return str;
        }
    }
}
