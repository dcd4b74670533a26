package csl.game9h.com;

import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;

import com.liulishuo.share.b;
import com.mcxiaoke.packer.helper.PackerNg;
import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.orhanobut.logger.LogLevel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.m;
import com.squareup.picasso.o;
import com.umeng.analytics.MobclickAgent;

import csl.game9h.com.data.DataBaseHolder;
import csl.game9h.com.rest.OkHttpClientFactory;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.utils.image.transform.ImageTransformer;

import tv.tok.TokTv;

public class CslApplication extends MultiDexApplication {

  private com.squareup.picasso.d imageCache;

  @Override public void onCreate() {
    super.onCreate();

    TokTv.onApplicationCreate(this);

    if (com.squareup.a.a_2.a(this)) {
      return;
    }

    String channel =
        PackerNg.a(this, getString(R.string.default_flavor));

    MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
        getString(R.string.umeng_app_key), channel));

    RetrofitManager.getInstance().initialize(this);
    DataBaseHolder.getInstance().init(this);

    UserSession.getInstance().init(this);
    PushManager.getInstance().init(this);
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

    com.liulishuo.share.a_2.a(this, new b.a_2().a(getString(tv.tok.R.string.app_name))
        .b(getString(R.string.wechat_app_id),
            getString(R.string.wechat_app_secret))
        .a(getString(R.string.weibo_key),
            getString(R.string.weibo_redirect_url),
            getString(R.string.weibo_scope))
        .a(getString(R.string.qq_app_id), "")
        .a(false)
        .a());

    io.fabric.sdk.android.c.a(this, new com.crashlytics.android.a_2());

    com.orhanobut.logger.a_2.a("").a(LogLevel.NONE);
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);

    if (level == TRIM_MEMORY_UI_HIDDEN
        || level == TRIM_MEMORY_BACKGROUND) {
      imageCache.c();
    }
  }

  @Override public void onTerminate() {
    super.onTerminate();
    TokTv.onApplicationTerminate(this);
  }

  private void initPicasso() {
    imageCache = new m(this);
    Picasso.a(new Picasso.a_2(this)
        .a(new o(OkHttpClientFactory.getClient(this)))
        .a(imageCache)
        .a(false)
        .a(new ImageTransformer())
        .a());
  }
}
