/*
 * Declares the league statistics endpoints: tables, rankings for scorers, assists and cards,
 * awards, attendance, promotion and relegation, player and club stats, and referees. Most build
 * their URL from a league id and a year in the path, and three are fixed to the csl league. Three
 * return a Call instead of an Observable, for callback use.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.data.RankClubsEntity;
import csl.game9h.com.model.data.RankPlayersEntity;
import csl.game9h.com.model.data.Referees;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.data.AssistListEntity;
import csl.game9h.com.rest.entity.data.AttendanceEntity;
import csl.game9h.com.rest.entity.data.AwardsEntity;
import csl.game9h.com.rest.entity.data.CardsEntity;
import csl.game9h.com.rest.entity.data.FairPlayClubsEntity;
import csl.game9h.com.rest.entity.data.LeagueTableEntity;
import csl.game9h.com.rest.entity.data.PromotionRelegationEntity;
import csl.game9h.com.rest.entity.data.TopScorerEntity;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DataService {

    /**
     * The league is fixed to csl here; only the year varies.
     */
    @GET("data/leagues/csl/{year}/outstanding")
    Observable<AwardsEntity> getOutstandingAwards(@Path("year") String year);

    /**
     * Path values bind by name, not by position. So getTopScorers(year, "csl") requests
     * data/leagues/csl/{year}/rank-goal, even though year comes first here and second in
     * getLeagueTable.
     */
    @GET("data/leagues/{leagueID}/{year}/rank-goal")
    Observable<TopScorerEntity> getTopScorers(@Path("year") String year,
                                     @Path("leagueID") String leagueId);

    /**
     * rank is a query value, and a null rank leaves it off the URL.
     */
    @GET("data/leagues/{leagueID}/{year}/rank-club")
    Observable<LeagueTableEntity> getLeagueTable(@Path("leagueID") String leagueId,
                                        @Path("year") String year,
                                        @Query("rank") String rank);

    @GET("data/leagues/{leagueID}/{year}/rank-assistant")
    Observable<AssistListEntity> getAssistRanking(@Path("year") String year,
                                         @Path("leagueID") String leagueId);

    /**
     * The Java parameter rankType is sent as typeId, and a null round is omitted from the URL.
     */
    @GET("data/stat/{year}/players")
    Observable<Response<RankPlayersEntity>> getPlayerStats(@Path("year") String year,
                                                @Query("typeId") String rankType,
                                                          @Query("round") String round);

    @GET("data/leagues/{leagueID}/{year}/rank-card")
    Observable<CardsEntity> getCardRanking(@Path("year") String year,
                                  @Path("leagueID") String leagueId);

    /**
     * The fair play table; the old screen takes it with a callback.
     */
    @GET("data/leagues/{leagueID}/{year}/rank-peace")
    Call<FairPlayClubsEntity> getFairPlayClubs(@Path("year") String year,
                                               @Path("leagueID") String leagueId);

    /**
     * One page of a season's attendances, pages counted from 1; the old screen takes it with a
     * callback.
     */
    @GET("data/leagues/csl/{year}/attendances")
    Call<AttendanceEntity> getAttendance(@Path("year") String year, @Query("page") String page);

    /**
     * The clubs promoted to and relegated from the league in a year; the old screen takes it with
     * a callback.
     */
    @GET("data/leagues/csl/{year}/promotion-relegation")
    Call<PromotionRelegationEntity> getPromotionRelegation(@Path("year") String year);

    /**
     * Uses the same typeId and round query pair as getPlayerStats, against the clubs path.
     */
    @GET("data/stat/{year}/clubs")
    Observable<Response<RankClubsEntity>> getClubStats(@Path("year") String year,
                                                 @Query("typeId") String rankType,
                                             @Query("round") String round);

    /**
     * The trailing slash is kept as part of the request path.
     */
    @GET("data/judges/")
    Observable<Referees> getReferees();
}
