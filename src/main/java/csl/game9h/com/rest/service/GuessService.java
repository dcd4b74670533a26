/*
 * Declares the guess endpoints that list a user's answers and guesses by nhId, plus a guess list
 * with a fixed filter.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.rest.entity.guess.UserAnswerData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GuessService {

    @GET("guess/guess-answer-status/{nhId}")
    Observable<Response<List<UserAnswerData>>> getAnswerStatus(@Path("nhId") String nhId, @Query("bet_status_id") int status);

    @GET("guess/guess-infos/{nhId}")
    Observable<Response<List<Guess>>> getGuessInfos(@Path("nhId") String nhId, @Query("bet_status") int status, @Query("order_by") int order);

    /**
     * Every filter is fixed in the annotation's query string, so this call takes no arguments.
     */
    @GET("guess/guess-infos-status?guess_status=5&&order_by=-1")
    Observable<Response<List<Guess>>> getGuessList();
}
