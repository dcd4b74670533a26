package tv.tok;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal spinner shown while the SDK waits for the server.
 */
public class LoadingDialog extends ProgressDialog
{
  public LoadingDialog(Activity activity)
  {
    super(activity, R.style.TokTv_Dialog);
    setCancelable(false);
    setIndeterminate(true);
  }

  @Override
  public void show()
  {
    if(!isShowing())
    {
      super.show();
    }
  }

  @Override
  public void dismiss()
  {
    if(isShowing())
    {
      super.dismiss();
    }
  }
}
