/*
 * Sets up the app's process-wide services when the Android application starts, in a fixed order:
 * TokTv first, then an early return inside LeakCanary's analyzer process, then analytics,
 * networking and database, the user session, push handling, the Picasso image loader, social
 * sharing, crash reporting and logging. The imageCache field ties initPicasso, which creates it,
 * to onTrimMemory, which empties it when the app's UI is hidden or the app moves to the
 * background.
 */
package csl.game9h.com;

import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;

import com.liulishuo.share.ShareBlock;
import com.liulishuo.share.ShareBlockConfig;
import com.mcxiaoke.packer.helper.PackerNg;
import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import csl.game9h.com.data.DataBaseHolder;
import csl.game9h.com.rest.OkHttpClientFactory;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.image.transform.ImageTransformer;

import tv.tok.TokTv;

public class CslApplication extends MultiDexApplication {

  /**
   * The same LruCache that is given to the Picasso singleton, so clearing it frees every in-memory
   * image Picasso holds.
   */
  private Cache imageCache;

  @Override public void onCreate() {
    super.onCreate();

    TokTv.onApplicationCreate(this);

    // In LeakCanary's heap-analysis process, all later setup is skipped and TokTv is the only
    // service that gets initialized.
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return;
    }

    // PackerNg reads the channel stored in the package and falls back to the default_flavor
    // string; analytics uses it to split statistics by channel.
    String channel =
        PackerNg.getMarket(this, getString(R.string.default_flavor));

    MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
        getString(R.string.umeng_app_key), channel));

    // RetrofitManager has to be initialized before UserSession.init, because init starts an
    // unread-count request through it.
    RetrofitManager.getInstance().initialize(this);
    DataBaseHolder.getInstance().init(this);

    UserSession.getInstance().init(this);
    PushManager.getInstance().init(this);
    // The push callback starts from the Application context rather than an Activity, so
    // FLAG_ACTIVITY_NEW_TASK is required. The resolveActivity check drops URLs that no installed
    // app can open, which would otherwise make startActivity throw ActivityNotFoundException.
    PushManager.getInstance().setCallback(url -> {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setData(Uri.parse(url));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      }
    });

    initPicasso();

    ShareBlock.init(this, new ShareBlockConfig.Builder().appName(getString(tv.tok.R.string.app_name))
        .weiXin(getString(R.string.wechat_app_id),
            getString(R.string.wechat_app_secret))
        .weiBo(getString(R.string.weibo_key),
            getString(R.string.weibo_redirect_url),
            getString(R.string.weibo_scope))
        .qq(getString(R.string.qq_app_id), "")
        .debug(false)
        .build());

    Fabric.with(this, new Crashlytics());

    Logger.init().logLevel(LogLevel.NONE);
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);

    // Only these two levels clear the cache; every other trim level leaves cached images in place.
    if (level == TRIM_MEMORY_UI_HIDDEN
        || level == TRIM_MEMORY_BACKGROUND) {
      imageCache.clear();
    }
  }

  @Override public void onTerminate() {
    super.onTerminate();
    TokTv.onApplicationTerminate(this);
  }

  /**
   * Picasso.setSingletonInstance throws if a singleton already exists, so this may run only once
   * per process. Later Picasso.with calls, such as the one in SplashImageCache, get this
   * OkHttp-backed instance with its ImageTransformer request transformer.
   */
  private void initPicasso() {
    imageCache = new LruCache(this);
    Picasso.setSingletonInstance(new Picasso.Builder(this)
        .downloader(new OkHttp3Downloader(OkHttpClientFactory.getClient(this)))
        .memoryCache(imageCache)
        .indicatorsEnabled(false)
        .requestTransformer(new ImageTransformer())
        .build());
  }
}
