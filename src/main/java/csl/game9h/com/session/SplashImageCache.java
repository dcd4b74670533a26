/*
 * Keeps the launch splash image as a file in the app cache directory, with its link target in
 * preferences. The constructor restores the stored URL and href and derives the file from the
 * URL's last path segment. cacheSplashImage saves the new href at once and downloads through
 * Picasso only when the URL changed or the file is missing. The load callback writes a JPEG and
 * only then records the URL, so a stored URL means a write has finished.
 */
package csl.game9h.com.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import csl.game9h.com.rest.entity.app.SplashImage;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashImageCache {
  private Context appContext;

  private File cacheFile;
  private String cachedImageUrl;
  private String cachedHref;

  private String imageUrl;

  public SplashImageCache(Context context) {
    appContext = context.getApplicationContext();
    cachedImageUrl = PrefUtils.getSplashImageUrl(context);
    cachedHref = PrefUtils.getSplashImageHref(context);

    if (!TextUtils.isEmpty(cachedImageUrl)) {
      // The substring keeps the slash: for example, ".../img/splash.jpg" gives "/splash.jpg",
      // which File resolves inside the cache directory. A URL with no slash makes substring(-1)
      // throw StringIndexOutOfBoundsException.
      cacheFile = new File(appContext.getCacheDir(),
          cachedImageUrl.substring(cachedImageUrl.lastIndexOf("/")));
    }
  }

  public String getHref() {
    return cachedHref;
  }

  public File getCacheFile() {
    return cacheFile;
  }

  public void cacheSplashImage(SplashImage splashImage) {
    String url = splashImage.image;
    // The href is saved before the URL is checked, even when the URL is empty, so a later instance
    // can pair the new href with the old image.
    PrefUtils.setSplashImageHref(appContext, splashImage.href);

    if (!TextUtils.isEmpty(url)) {
      cacheFile = new File(appContext.getCacheDir(),
          url.substring(url.lastIndexOf("/")));
      imageUrl = url;
      String cachedImageUrl =
          PrefUtils.getSplashImageUrl(appContext);
      // The download is skipped only when the URL matches the recorded one and the file is
      // non-empty; otherwise the download overwrites the file.
      if (!(TextUtils.equals(imageUrl, cachedImageUrl) && isCached())) {
        Picasso.with(appContext)
            .load(imageUrl)
            .resize(DensityUtils.getScreenWidth(appContext), 0)
            .memoryPolicy(MemoryPolicy.NO_STORE)
            .priority(Picasso.Priority.HIGH)
            .into(loadCallback);
        // Picasso holds Targets only weakly, so this list keeps the callback reachable until it
        // fires.
        pendingTargets.add(loadCallback);
      }
    }
  }

  public boolean isCached() {
    // A zero-byte file left by an interrupted write does not count as cached.
    return cacheFile != null && cacheFile.exists()
        && cacheFile.length() > 0;
  }

  public void clear() {
    if (cacheFile != null) {
      cacheFile.delete();
      cacheFile = null;
    }
    // Empty strings are stored, so a new instance sees an empty URL and leaves cacheFile null.
    PrefUtils.setSplashImageHref(appContext, "");
    PrefUtils.setSplashImageUrl(appContext, "");
    cachedImageUrl = null;
    cachedHref = null;
  }

  /**
   * The list is static and shared by every instance, so either callback clearing it drops all
   * pending targets, not just its own.
   */
  private static List<Target> pendingTargets = new ArrayList<>();

  private Target loadCallback = new Target() {
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      FileOutputStream out = null;
      try {
        // If opening the file throws, the URL is not recorded and the target stays in
        // pendingTargets.
        out = new FileOutputStream(cacheFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The URL is recorded only after compress returns, which marks the file as a complete copy
        // of that URL.
        PrefUtils.setSplashImageUrl(appContext, imageUrl);
        out.close();
        pendingTargets.clear();
      } catch (IOException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }

    @Override public void onBitmapFailed(Drawable errorDrawable) {
      pendingTargets.clear();
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
  };
}
