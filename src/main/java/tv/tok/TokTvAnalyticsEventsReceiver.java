/*
 * Abstract sink for analytics events forwarded to the host app. Subclasses implement only the
 * five-argument method, and the two final overloads call it with null for the label and value they
 * omit.
 */
package tv.tok;

import android.content.Context;

public abstract class TokTvAnalyticsEventsReceiver
{
  public abstract void trackEvent(Context context, String category, String action, String label, Long value);

  public final void trackEvent(Context context, String category, String action, String label)
  {
    trackEvent(context, category, action, label, null);
  }

  public final void trackEvent(Context context, String category, String action)
  {
    trackEvent(context, category, action, null, null);
  }
}
