/*
 * Declares the lottery endpoints: current lottery info, free chances, sharing, placing a bet,
 * jackpot records and guess card counts.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.lottery.Jackpot;
import csl.game9h.com.rest.entity.lottery.Lottery;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LotteryService {

    @GET("guess/guess-info")
    Observable<Response<Lottery>> getLotteryInfo();

    @GET("guess/free-chance")
    Observable<Response> getFreeChance(@Query("guess_id") long lotteryId, @Query("user_id") String userId);

    @GET("guess/share/{lotteryId}")
    Observable<Response> getShareLottery(@Path("lotteryId") String lotteryId);

    /**
     * Gson writes the map as a JSON object, and each value keeps its own JSON type.
     */
    @POST("guess/bet")
    Observable<Response<Object>> placeBet(@Body Map<String, Object> param);

    @GET("guess/jackpot-oper-record")
    Observable<Response<Jackpot>> getJackpotRecords();

    /**
     * Both path values are converted with toString, so a long id of 42 becomes the path segment
     * 42.
     */
    @GET("user/chance/guesscard-count/{lotteryId}/{userId}")
    Observable<Response<Integer>> getGuessCardCount(@Path("lotteryId") long lotteryId,
                                @Path("userId") String userId);
}
