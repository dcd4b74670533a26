package tv.tok.xmpp;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Sends one IQ request, along with the expected type, and forwards the outcome to the stored
 * callback through TokTvClient$15$1.
 */
class TokTvClient$15 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final IQ request;
  final Class type;
  final TokTvClient.LogCallback callback;

  TokTvClient$15(TokTvClient paramTokTvClient, IQ paramIQ, Class paramClass, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.request = paramIQ;
    this.type = paramClass;
    this.callback = paramLogCallback;
  }

  @Override
  public void cancel()
  {
    TokTvClient.notifyError(this.client, this.callback, new Exception("operation cancelled"));
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    try
    {
      // TokTvClient$15$1 relays success and error from the request. Only a NotConnectedException
      // thrown during sending is reported directly here.
      TokTvClient.sendRequest(this.client, paramXMPPTCPConnection, this.request, this.type, new TokTvClient$15$1(this));
      return;
    }
    catch (SmackException.NotConnectedException localNotConnectedException)
    {
      TokTvClient.notifyError(this.client, this.callback, localNotConnectedException);
    }
  }
}
