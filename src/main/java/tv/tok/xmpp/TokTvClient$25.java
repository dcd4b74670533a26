package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.extroster.ExtRosterUser;

/**
 * Removes a user from the roster with a set IQ holding one item of type remove. It then sets the
 * local friend status to NONE.
 */
class TokTvClient$25 extends TokTvClient.ConnectionTask {
	final TokTvClient client;
	final User user;
	final TokTvClient.LogCallback callback;

	TokTvClient$25(TokTvClient paramTokTvClient, User paramUser,
			TokTvClient.LogCallback paramLogCallback) {
		paramTokTvClient.super();
		this.client = paramTokTvClient;
		this.user = paramUser;
		this.callback = paramLogCallback;
	}

	@Override
	public void cancel() {
		TokTvClient.notifyError(this.client, this.callback, new Exception(
				"operation cancelled"));
	}

	@Override
	public void execute(XMPPTCPConnection paramXMPPTCPConnection) {
		try {
			// The item name is null; the JID alone identifies the entry to remove.
			RosterPacket.Item localItem = new RosterPacket.Item(this.user.getJid(),
					null);
			localItem.setItemType(RosterPacket.ItemType.remove);
			RosterPacket localRosterPacket = new RosterPacket();
			localRosterPacket.setType(IQ.Type.set);
			localRosterPacket.addRosterItem(localItem);
			TokTvClient.sendIq(this.client, paramXMPPTCPConnection,
					localRosterPacket);
		} catch (Exception localException) {
			Log.e(TokTvClient.TAG, "error while removing friend from roster",
					localException);
			TokTvClient.notifyError(this.client, this.callback, localException);
			return;
		}
		UserManager.setFriendStatus(this.client.context, this.user,
				ExtRosterUser.FriendStatus.NONE);
		// Success is posted 1000 ms later rather than reported at once. By then the local status
		// is already NONE.
		TokTvClient.handler.postDelayed(new TokTvClient$25$1(this), 1000L);
	}
}
