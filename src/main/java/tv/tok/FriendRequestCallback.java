package tv.tok;

/**
 * The answer to a friendship request shown to the user.
 */
public interface FriendRequestCallback
{
  void accept();

  void reject();
}
