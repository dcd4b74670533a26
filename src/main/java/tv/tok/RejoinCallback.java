package tv.tok;

/**
 * The answer to a call request or to the offer of joining a running call again.
 */
public interface RejoinCallback
{
  void accept();

  void reject();
}
