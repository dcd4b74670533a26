/*
 * Sends each analytics event along two internal paths: a hit to the AnalyticsTracker singleton and
 * a record to the AnalyticsRecorder singleton. For events, it can also forward to the
 * TokTvAnalyticsEventsReceiver that the app registered. Before any hit built here is sent, custom
 * dimensions are copied onto it from the current user's preferences. Overloads without a
 * trackExternally flag pass true. trackSDKInit passes false and throttles itself with a timestamp
 * kept in the library preferences.
 */
package tv.tok;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import tv.tok.ga.AnalyticsEventHit;
import tv.tok.ga.AnalyticsHit;
import tv.tok.ga.AnalyticsTracker;
import tv.tok.ga.ScreenViewHit;
import tv.tok.metrics.AnalyticsEventRecord;
import tv.tok.metrics.AnalyticsRecorder;
import tv.tok.metrics.ScreenViewRecord;

public class TokTvAnalyticsHelper
{
  public static void trackEvent(Context context, String category, String action, String label, Long value, boolean trackExternally)
  {
    AnalyticsEventHit hit = new AnalyticsEventHit(category, action, label, value);
    applyCustomDimensions(context, hit);
    AnalyticsTracker.getInstance().send(hit);

    AnalyticsEventRecord record = new AnalyticsEventRecord(category, action, label, value);
    AnalyticsRecorder.getInstance().record(record);

    // Forwarding is skipped when the caller opts out or no receiver is registered. Otherwise the
    // receiver gets the same arguments as the internal tracker and recorder.
    if(trackExternally)
    {
      TokTvAnalyticsEventsReceiver receiver = TokTv.getAnalyticsEventsReceiver();
      if(receiver != null)
      {
        receiver.trackEvent(context, category, action, label, value);
      }
    }
  }

  public static void trackEvent(Context context, String category, String action, String label, Long value)
  {
    trackEvent(context, category, action, label, value, true);
  }

  public static void trackEvent(Context context, String category, String action, String label, boolean trackExternally)
  {
    AnalyticsEventHit hit = new AnalyticsEventHit(category, action, label);
    applyCustomDimensions(context, hit);
    AnalyticsTracker.getInstance().send(hit);

    AnalyticsEventRecord record = new AnalyticsEventRecord(category, action, label);
    AnalyticsRecorder.getInstance().record(record);

    if(trackExternally)
    {
      TokTvAnalyticsEventsReceiver receiver = TokTv.getAnalyticsEventsReceiver();
      if(receiver != null)
      {
        receiver.trackEvent(context, category, action, label);
      }
    }
  }

  public static void trackEvent(Context context, String category, String action, String label)
  {
    trackEvent(context, category, action, label, true);
  }

  public static void trackEvent(Context context, String category, String action, boolean trackExternally)
  {
    AnalyticsEventHit hit = new AnalyticsEventHit(category, action);
    applyCustomDimensions(context, hit);
    AnalyticsTracker.getInstance().send(hit);

    AnalyticsEventRecord record = new AnalyticsEventRecord(category, action);
    AnalyticsRecorder.getInstance().record(record);

    if(trackExternally)
    {
      TokTvAnalyticsEventsReceiver receiver = TokTv.getAnalyticsEventsReceiver();
      if(receiver != null)
      {
        receiver.trackEvent(context, category, action);
      }
    }
  }

  public static void trackEvent(Context context, String category, String action)
  {
    trackEvent(context, category, action, true);
  }

  /**
   * Screen views go only to the internal tracker and recorder, never to the external receiver.
   */
  public static void trackScreenView(Context context, String screen)
  {
    ScreenViewHit hit = new ScreenViewHit(screen);
    applyCustomDimensions(context, hit);
    AnalyticsTracker.getInstance().send(hit);

    ScreenViewRecord record = new ScreenViewRecord(screen);
    AnalyticsRecorder.getInstance().record(record);
  }

  /**
   * Sends at most one SDK init event per 24 hours per install. With no stored time, the default of
   * 0 makes the first call send. Example: if the last send was at time t, a call at t plus 23
   * hours is skipped, and a call at t plus 25 hours sends and stores the new time. trackExternally
   * is false, so the app's receiver never sees this event.
   */
  static void trackSDKInit(Context context)
  {
    SharedPreferences prefs = TokTvConfig.getPreferences(context);

    long now = System.currentTimeMillis();
    long lastTime = prefs.getLong("analytics.initLastTime", 0L);
    // 24*60*60*1000 is 86,400,000 ms, which fits in an int before it is compared with the long
    // difference.
    if(now - lastTime > 24*60*60*1000)
    {
      trackEvent(context, "SDK", "init", false);
      prefs.edit().putLong("analytics.initLastTime", now).apply();
    }
  }

  /**
   * Scans every entry of the user-scoped preferences for keys of the form
   * ga.customDimensionValue.N and sets dimension N to the value's string form. Example: key
   * ga.customDimensionValue.3 with the Integer value 42 sets dimension 3 to "42". Null values are
   * skipped.
   */
  private static void applyCustomDimensions(Context context, AnalyticsHit hit)
  {
    for(Map.Entry<String, ?> entry : TokTvConfig.getUserPreferences(context).getAll().entrySet())
    {
      String key = entry.getKey();
      Object value = entry.getValue();
      if(key.startsWith("ga.customDimensionValue.") && value != null)
      {
        int dimension;
        try
        {
          dimension = Integer.parseInt(key.substring("ga.customDimensionValue.".length()));
          // Indices of zero or below are skipped, and so are suffixes that do not parse as
          // integers (the catch below). A malformed key is dropped without affecting the rest of
          // the hit.
          if(dimension <= 0)
          {
            continue;
          }
        }
        catch(Exception e)
        {
          continue;
        }

        hit.setCustomDimension(dimension, value.toString());
      }
    }
  }
}
