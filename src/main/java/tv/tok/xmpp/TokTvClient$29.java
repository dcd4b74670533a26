package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.tok.ServerConfig;
import tv.tok.util.NameNormalizer;

/**
 * Creates a new room owned by the current user, sets its subject and joins it. The callback
 * receives the room JID.
 */
class TokTvClient$29 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final TokTvClient.LogCallback callback;
  final String subject;

  TokTvClient$29(TokTvClient paramTokTvClient, TokTvClient.LogCallback paramLogCallback, String paramString)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.callback = paramLogCallback;
    this.subject = paramString;
  }

  @Override
  public void cancel()
  {
    TokTvClient.notifyError(this.client, this.callback, new Exception("operation cancelled"));
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    // A registered current user is required, because both the room name and the owner nickname
    // come from it.
    if (this.client.currentUser == null)
    {
      TokTvClient.notifyError(this.client, this.callback, new Exception("user not registered"));
      return;
    }
    String str1 = this.client.currentUser.getJid();
    // The name joins own JID, current time in ms and a random integer from 0 to 99999999. For
    // example, Math.random() of 0.25 gives 25000000.
    String str2 = str1 + "-" + System.currentTimeMillis() + "-" + (int)Math.floor(1.0E+008D * Math.random());
    // The normalized name is placed at the conference subdomain of the configured XMPP domain.
    String str3 = NameNormalizer.normalize(str2) + "@conference." + ServerConfig.getInstance(this.client.context).getXmppDomain();
    MultiUserChat localMultiUserChat = TokTvClient.getMultiUserChat(this.client, paramXMPPTCPConnection, str3);
    Exception localObject;
    // Only XMPPException and SmackException start the cleanup below. Runtime exceptions leave
    // execute with no callback.
    try
    {
      localMultiUserChat.create(this.client.currentUser.getNickname());
      localMultiUserChat.changeSubject(this.subject);
      TokTvClient.enterAndJoinGroupChat(this.client, paramXMPPTCPConnection, this.client.currentUser, localMultiUserChat, this.subject, null, null);
      localObject = null;
    }
    catch (XMPPException localXMPPException)
    {
      localObject = localXMPPException;
    }
    catch (SmackException localSmackException)
    {
      localObject = localSmackException;
    }
    if (localObject != null)
    {
      // undo the partially created room before reporting the failure
      try
      {
        // Each cleanup step has its own try so that one failure does not skip the rest. These
        // failures are only logged, and the callback gets the original exception.
        localMultiUserChat.leave();
      }
      catch (Exception localException4)
      {
        Log.e(TokTvClient.TAG, "unable to leave group chat " + str3, localException4);
      }
      try
      {
        localMultiUserChat.revokeMembership(str1);
      }
      catch (Exception localException3)
      {
        Log.e(TokTvClient.TAG, "unable to revoke membership from group chat " + str3, localException3);
      }
      try
      {
        BookmarkManager.getBookmarkManager(paramXMPPTCPConnection).removeBookmarkedConference(str3);
      }
      catch (Exception localException1)
      {
        Log.e(TokTvClient.TAG, "unable to delete bookmarked conference " + str3, localException1);
      }
      // The collection is guarded by its own monitor; removing the room here leaves no stale entry
      // after a failed creation.
      synchronized (this.client.groupChats)
      {
        this.client.groupChats.remove(str3);
      }
      try
      {
        localMultiUserChat.destroy(null, null);
      }
      catch (Exception localException2)
      {
        Log.e(TokTvClient.TAG, "unable to destroy group chat " + str3, localException2);
      }
      TokTvClient.notifyError(this.client, this.callback, localObject);
    }
    else
    {
      // The result is the room JID, not the subject.
      TokTvClient.notifyResult(this.client, this.callback, str3);
    }
  }
}
