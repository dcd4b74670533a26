package tv.tok;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface the host's push receiver binds to: it hands each TokTV push to the SDK.
 */
public interface PushService extends IInterface
{
  /**
   * @return true when the SDK handled the push
   */
  boolean onPush(String type, String json, int iconId, String title, String intentClassName) throws RemoteException;

  abstract class PushServiceStub extends Binder implements PushService
  {
    @Override
    public IBinder asBinder()
    {
      return this;
    }
  }
}
