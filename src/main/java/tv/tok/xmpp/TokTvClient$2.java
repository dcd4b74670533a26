package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import tv.tok.DebugLogger;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.util.StringUtils;

/**
 * Loads the vCard of the given user, but stores the avatar hash on the client and the names and
 * avatar on the client's current user.
 */
class TokTvClient$2 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final User user;

  TokTvClient$2(TokTvClient paramTokTvClient, User paramUser)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.user = paramUser;
  }

  @Override
  public void cancel()
  {
    // nothing to report when loading the vCard is cancelled
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    VCard localVCard;
    try
    {
      localVCard = VCardManager.getInstanceFor(paramXMPPTCPConnection).loadVCard(this.user.getJid());
    }
    catch (ClassCastException localClassCastException)
    {
      DebugLogger.logDebug(TokTvClient.TAG, "no vcard for user " + this.user.getId(), localClassCastException);
      return;
    }
    catch (XMPPException.XMPPErrorException localXMPPErrorException)
    {
      // Only an item_not_found error is logged. Any other server error ends the task silently, and
      // the profile is left unchanged.
      XMPPError localXMPPError = localXMPPErrorException.getXMPPError();
      if ((localXMPPError != null) && (XMPPError.Condition.item_not_found.equals(localXMPPError.getCondition())))
      {
        Log.e(TokTvClient.TAG, "no vcard for user " + this.user.getId(), localXMPPErrorException);
        DebugLogger.logDebug(TokTvClient.TAG, "no vcard for user " + this.user.getId(), localXMPPErrorException);
      }
      return;
    }
    catch (Exception localException)
    {
      DebugLogger.logDebug(TokTvClient.TAG, "unable to load vcard for user " + this.user.getId(), localException);
      return;
    }
    // Blank and missing fields both become null, so updateProfile never sees an empty or
    // whitespace-only name or hash.
    this.client.avatarHash = StringUtils.nullIfEmpty(localVCard.getAvatarHash());
    String str1 = StringUtils.nullIfEmpty(StringUtils.trim(localVCard.getFirstName()));
    String str2 = StringUtils.nullIfEmpty(StringUtils.trim(localVCard.getLastName()));
    String str3 = StringUtils.nullIfEmpty(StringUtils.trim(localVCard.getNickName()));
    byte[] arrayOfByte = localVCard.getAvatar();
    UserManager.updateProfile(this.client.context, this.client.currentUser, str1, str2, str3, arrayOfByte);
  }
}
