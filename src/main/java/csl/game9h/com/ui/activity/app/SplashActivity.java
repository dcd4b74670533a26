/*
 * Runs the launch screen. It shows a bundled splash image, starts four jobs, and after 2 seconds
 * opens either the splash ad screen or the news screen. The jobs fill the static WebUrls values
 * from the app config, check the stored session token together with the push token, refresh the
 * cached splash image, and call CircleRepository.load. The hand-off is gated only by the fixed
 * delay and does not wait for any request to finish.
 */
package csl.game9h.com.ui.activity.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.cymevio.push.PushManager;

import csl.game9h.com.WebUrls;
import csl.game9h.com.data.repository.CircleRepository;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.SplashImageCache;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.ivSplash)
    ImageView splashIV;

    private Handler handler = new Handler();

    /**
     * Kept so onDestroy can cancel the pending launch; it is null if onCreate returned early.
     */
    private Runnable launchRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A splash that is not the task root sits on top of an already running task, so it closes
        // instead of starting the app a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        ButterKnife.bind(this);
        loadAppConfig();
        registerPushToken();
        loadSplashImage();
        loadCircleColors();
    }

    private void loadAppConfig() {
        RetrofitManager.getInstance().getAppService()
                .getAppConfig()
                .subscribe(response -> {
                    if (response.requestSuccess() && response.data != null) {
                        // These values are overwritten only when the request succeeds with data;
                        // otherwise the previous static values stay as they were.
                        WebUrls.adListUrl = response.data.ad_list;
                        WebUrls.bestUrl = response.data.best_of_year;
                        WebUrls.aclGoalUrl = response.data.acl_goal;
                        WebUrls.aclMatchUrl = response.data.acl_match;
                        WebUrls.aclGoal2Url = response.data.acl_goal_v2;
                        WebUrls.aclMatch2Url = response.data.acl_match_v2;
                        WebUrls.aboutUsUrl = response.data.about_us;
                        WebUrls.termsUrl = response.data.terms;
                        WebUrls.seasonYear = response.data.league_year;
                        // The league year is also stored so the error path below can restore it on
                        // a later start.
                        PrefUtils.setLeagueYear(this, response.data.league_year);
                        WebUrls.aboutCslUrl = response.data.about_csl;
                        WebUrls.quizUrl = response.data.quiz;
                        WebUrls.drawUrl = response.data.draw;
                        WebUrls.emptyUrl = response.data.bestplay;
                        WebUrls.quizShareUrl = response.data.quiz_share;
                        WebUrls.drawShareUrl = response.data.roulette_share;
                        WebUrls.currentUrl = response.data.toktvSwitch;
                    }
                }, e -> {
                    e.printStackTrace();
                    // Only a thrown error falls back to the stored year; a response that is merely
                    // unsuccessful leaves seasonYear unchanged.
                    String lastYear = PrefUtils.getLeagueYear(this);
                    if (!TextUtils.isEmpty(lastYear)) {
                        WebUrls.seasonYear = lastYear;
                    }
                });
    }

    private void registerPushToken() {
        String token = PushManager.getInstance().getToken();
        // The stored session token is sent with the current push token. A rejected response logs
        // the user out, while a network error only prints and keeps the session.
        RetrofitManager.getInstance().getUserApi()
                .loginByToken(UserSession.getInstance().getToken(), token, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.requestSuccess()) {
                        UserSession.getInstance().logout();
                    } else {
                        UserSession.getInstance().flushUserData();
                        UserSession.getInstance().markMessagesRead();
                    }
                }, Throwable::printStackTrace);
    }

    private void loadSplashImage() {

        splashIV.setImageResource(R.drawable.img_splashdd);

        SplashImageCache adManager = new SplashImageCache(this);
        RetrofitManager.getInstance().getAppService()
                .getSplashImage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response -> {
                    if (response.requestSuccess()) {
                        if (response.data != null) {
                            adManager.cacheSplashImage(response.data);
                        } else {
                            // A successful reply with no image clears the cache 10,000 ms later,
                            // well after the 2,000 ms launch check, so an image cached on an
                            // earlier run is still used this time.
                            handler.postDelayed(adManager::clear, 1000 * 10);
                        }
                    }
                }), Throwable::printStackTrace);

        launchRunnable = () -> {
            if (adManager.isCached()) {
                SplashAdActivity.start(this);
            } else {
                NewsActivity.start(this);
            }
            finish();
        };
        handler.postDelayed(launchRunnable, 2000);
    }

    private void loadCircleColors() {
        new CircleRepository().load();
    }

    @Override
    protected void onDestroy() {
        // Cancels only the launch step, so leaving the splash early opens no other screen; a cache
        // clear already posted still runs.
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }
}
