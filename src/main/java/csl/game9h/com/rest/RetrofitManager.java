/*
 * Holds one Retrofit instance built on the shared OkHttpClient and creates the API interfaces from
 * it. initialize(Context) must run before any getter. The getters read the retrofit field and
 * throw NullPointerException while it is null. Each getter calls retrofit.create, so each call
 * returns a new proxy, and all of them share the same base URL, Gson converter and RxJava 2
 * adapter.
 */
package csl.game9h.com.rest;

import android.content.Context;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.rest.service.AppService;
import csl.game9h.com.rest.service.CircleService;
import csl.game9h.com.rest.service.ClubService;
import csl.game9h.com.rest.service.DataService;
import csl.game9h.com.rest.service.GuessService;
import csl.game9h.com.rest.service.ImageService;
import csl.game9h.com.rest.service.LotteryService;
import csl.game9h.com.rest.service.MallApi;
import csl.game9h.com.rest.service.MatchApi;
import csl.game9h.com.rest.service.NewsApi;
import csl.game9h.com.rest.service.PhotoApi;
import csl.game9h.com.rest.service.UserApi;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {

    /**
     * Null until initialize runs, and replaced on each later call to it.
     */
    private Retrofit retrofit;
    private static RetrofitManager instance;

    private RetrofitManager() {

    }

    /**
     * Creates the instance on the first call and needs no Context; the Retrofit inside it does.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    /**
     * A repeat call rebuilds Retrofit with the server URL read at that moment, but it reuses the
     * OkHttpClient that the factory has already cached.
     */
    public void initialize(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl(context))
                .client(OkHttpClientFactory.getClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * Every getter below follows the same pattern: it returns a fresh proxy on each call, so a
     * caller can keep the result instead of calling again.
     */
    public ClubService getClubService() {
        return retrofit.create(ClubService.class);
    }

    public DataService getDataService() {
        return retrofit.create(DataService.class);
    }

    public MatchApi getMatchApi() {
        return retrofit.create(MatchApi.class);
    }

    public NewsApi getNewsApi() {
        return retrofit.create(NewsApi.class);
    }

    public UserApi getUserApi() {
        return retrofit.create(UserApi.class);
    }

    public AppService getAppService() {
        return retrofit.create(AppService.class);
    }

    public CircleService getCircleService() {
        return retrofit.create(CircleService.class);
    }

    public MallApi getMallApi() {
        return retrofit.create(MallApi.class);
    }

    public PhotoApi getPhotoApi() {
        return retrofit.create(PhotoApi.class);
    }

    public LotteryService getLotteryService() {
        return retrofit.create(LotteryService.class);
    }

    public GuessService getGuessService() {
        return retrofit.create(GuessService.class);
    }

    public ImageService getImageService() {
        return retrofit.create(ImageService.class);
    }

}
