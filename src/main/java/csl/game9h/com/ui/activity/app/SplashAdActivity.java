/*
 * Shows the cached splash ad full screen with a skip control. It moves on to the news screen after
 * about 5 seconds, when skip is tapped, or at once if no ad is cached. Tapping the ad cancels the
 * timer and, depending on the link's prefix, opens an in-app web page or a csl link over a fresh
 * news screen, or just the news screen.
 */
package csl.game9h.com.ui.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cymevio.csl.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.session.SplashImageCache;
import csl.game9h.com.ui.activity.news.NewsAdActivity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.widget.CircleProgressView;

public class SplashAdActivity extends BaseActivity {

    private Handler handler;

    /**
     * Starts the ad screen with no transition animation; context must be an Activity, or the cast
     * throws.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashAdActivity.class));
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView adIV = (ImageView) findViewById(R.id.ivAdvertisement);
        CircleProgressView jumpIV = (CircleProgressView) findViewById(R.id.jumpView);

        handler = new Handler();
        SplashImageCache adManager = new SplashImageCache(this);
        Runnable openNews = new Runnable() {
            @Override
            public void run() {
                NewsActivity.start(SplashAdActivity.this);
                finish();
            }
        };

        if (adManager.isCached()) {
            // NO_CACHE makes Picasso skip its memory cache, so the image is read from the cache
            // file each time.
            Picasso.with(getApplicationContext()).load(adManager.getCacheFile()).memoryPolicy(MemoryPolicy.NO_CACHE).into(adIV);
            jumpIV.setVisibility(View.VISIBLE);
            // A 5100 ms timer to the news screen; skip and a link tap both cancel it.
            handler.postDelayed(openNews, 5100);
            jumpIV.setOnClickListener(v -> {
                handler.removeCallbacks(openNews);
                jumpIV.stop();
                NewsActivity.start(this);
                finish();
            });

            // Built once and placed first in each startActivities array, so the ad target opens on
            // top and back from it lands in the news screen.
            Intent newsIntent = new Intent(this, NewsActivity.class);
            adIV.setOnClickListener(v -> {
                String href = adManager.getHref();
                // An empty href ignores the tap and leaves the timer running.
                if (!TextUtils.isEmpty(href)) {
                    handler.removeCallbacks(openNews);
                    // The http prefix also matches https links.
                    if(href.startsWith("http")){
                        Intent adIntent = new Intent(this, NewsAdActivity.class);
                        adIntent.putExtra("extra_url", href);
                        this.startActivities(new Intent[]{newsIntent, adIntent});
                    } else if (href.startsWith("csl")) {
                        Intent adIntent = new Intent(Intent.ACTION_VIEW);
                        adIntent.setData(Uri.parse(href));
                        // The csl link is started only when some activity can handle it.
                        if (adIntent.resolveActivity(getPackageManager()) != null) {
                            this.startActivities(new Intent[]{newsIntent, adIntent});
                        }
                    } else {
                        NewsActivity.start(this);
                    }
                }
            });
        } else {
            NewsActivity.start(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the ad with back cancels the pending switch to the news screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
