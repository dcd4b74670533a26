/*
 * Callback for the app to hear when a call starts and ends.
 */
package tv.tok;

public interface TokTvCallListener
{
  public void onCallStarted();
  public void onCallEnded();
}
