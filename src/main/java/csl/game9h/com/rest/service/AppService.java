/*
 * Declares the app-level endpoints as Retrofit calls: configuration, splash image, update check,
 * alerts, campaign, the new-year reward and section colors. Each call emits a single parsed
 * Response.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.app.CircleColor;
import csl.game9h.com.model.app.Gift;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.app.Action;
import csl.game9h.com.rest.entity.app.AppConfig;
import csl.game9h.com.rest.entity.app.SplashImage;
import csl.game9h.com.rest.entity.app.Update;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppService {

    @GET("user/app-config")
    Observable<Response<AppConfig>> getAppConfig();

    @GET("campaign")
    Observable<Response> getCampaign(@Query("user_id") String userId);

    /**
     * Gson serializes the body object as JSON according to its runtime type.
     */
    @POST("campaign")
    Observable<Response<Gift>> postCampaign(@Query("user_id") String userId, @Body Object date);

    /**
     * {qudao} is filled from platform, and the map is sent as a JSON object body.
     */
    @POST("user/app-lastest-version/{qudao}")
    Observable<Response<Update>> getLatestVersion(@Path("qudao") String platform,
                                         @Body Map<String, String> map);

    @GET("user/app-splash")
    Observable<Response<SplashImage>> getSplashImage();

    @POST("user/reward-new-year/{userId}")
    Observable<Response> rewardNewYear(@Path("userId") String userId);

    @GET("user/alert-active")
    Observable<Response<List<Action>>> getAlerts();

    @GET("user/is-new-year-rewarded/{userId}")
    Observable<Response> isNewYearRewarded(@Path("userId") String userId);

    @GET("group/section-settings")
    Observable<Response<List<CircleColor>>> getSectionColors();
}
