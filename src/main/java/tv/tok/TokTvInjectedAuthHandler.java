/*
 * Lets the host app perform login and logout when the library requests them.
 */
package tv.tok;

public interface TokTvInjectedAuthHandler
{
  public void onLoginActionRequested();
  public void onLogoutActionRequested();
}
