/*
 * Resolves the API base address from string resources. getServerUrl is the only public entry point
 * and picks between the production and test resources.
 */
package csl.game9h.com;

import android.content.Context;
import android.text.TextUtils;

import com.cymevio.csl.R;

import csl.game9h.com.utils.PrefUtils;

public final class ServerConfig {

  public static String getServerUrl(Context context) {
    // the test server is only used outside release builds
    return !TextUtils.equals("release", "release")
        && PrefUtils.isTestServer(context)
        ? getTestUrl(context) : getProductionUrl(context);
  }

  private static String getProductionUrl(Context context) {
    return context.getString(R.string.SERVER_PRODUCTION);
  }

  private static String getTestUrl(Context context) {
    return context.getString(R.string.SERVER_TEST);
  }
}
