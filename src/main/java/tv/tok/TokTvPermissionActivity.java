/*
 * Requests one runtime permission named in the toktv.permission extra. It finishes with RESULT_OK
 * when the permission is already granted or the user grants it, and with RESULT_CANCELED
 * otherwise. The result intent carries the permission name back, except when no permission was
 * supplied. Window flags let the prompt show over the lock screen and wake the display.
 */
package tv.tok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class TokTvPermissionActivity extends AppCompatActivity
{
  private String pendingPermission;

  @Override
  protected void attachBaseContext(Context newBase)
  {
    // The base context is passed through TokTv.onAttachBaseContext before the activity uses it.
    super.attachBaseContext(TokTv.onAttachBaseContext(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    super.onCreate(savedInstanceState);

    String permission = getIntent().getStringExtra("toktv.permission");
    // A missing extra cancels at once with no result data.
    if(permission == null)
    {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
    else
    {
      if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
      {
        Intent data = new Intent();
        data.putExtra("toktv.permission", permission);
        setResult(Activity.RESULT_OK, data);
        finish();
      }
      else
      {
        // Kept so the result callback can check that the answered permission is the one that was
        // requested.
        pendingPermission = permission;

        setContentView(R.layout.toktv_activity_permission);
        // Uses request code 0. Only the first entry of the result arrays is examined.
        ActivityCompat.requestPermissions(this, new String[] { permission }, 0);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    Intent data = new Intent();
    data.putExtra("toktv.permission", pendingPermission);

    // Empty result arrays, which Android delivers when the request is interrupted, count as a
    // denial, as does a first entry naming another permission.
    if(permissions.length != 0
      && grantResults.length != 0
      && permissions[0].equals(pendingPermission)
      && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    {
      setResult(Activity.RESULT_OK, data);
    }
    else
    {
      setResult(Activity.RESULT_CANCELED, data);
    }

    finish();
  }

  /**
   * Back presses are ignored, so the activity finishes only after the permission result arrives.
   */
  @Override
  public void onBackPressed()
  {
  }
}
