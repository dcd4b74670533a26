/*
 * Declares club, squad, player and coach endpoints. Most emit the entity type directly rather than
 * the shared Response wrapper. Only the player detail and coach history calls use that wrapper.
 * getPlayers returns a Call for callback use.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.club.Club;
import csl.game9h.com.model.club.ClubNews;
import csl.game9h.com.model.club.ClubsWrap;
import csl.game9h.com.model.club.CoachDetail;
import csl.game9h.com.model.club.Player;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.club.ClubPlayersEntity;
import csl.game9h.com.rest.entity.club.PlayerHistoriesEntity;
import csl.game9h.com.rest.entity.data.PlayersEntity;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ClubService {

    @GET("data/clubs/{clubId}")
    Observable<Club> getClub(@Path("clubId") String clubId);

    /**
     * pageNo is a primitive int, so every request sends a page number.
     */
    @GET("news/publish-news/club/{clubId}")
    Observable<ClubNews> getClubNews(@Path("clubId") String clubId, @Query("pageNo") int pageNo);

    /**
     * leagueId and year fill the two path segments by name, so ("csl", year) gives
     * data/leagues/csl/{year}/clubs.
     */
    @GET("data/leagues/{leagueID}/{year}/clubs")
    Observable<ClubsWrap> getLeagueClubs(@Path("leagueID") String leagueId,
                                @Path("year") String year);

    /**
     * A null served, year or leagueType value is left out of the query string.
     */
    @GET("data/clubs/{clubId}/players")
    Observable<ClubPlayersEntity> getClubPlayers(@Path("clubId") String clubId,
                                        @Query("served") String served,
                                        @Query("year") String year,
                                        @Query("leagueType") String leagueType);

    /**
     * The same squad as getClubPlayers, of any year and league; the old screen takes it with a
     * callback.
     */
    @GET("data/clubs/{clubId}/players")
    Call<PlayersEntity> getPlayers(@Path("clubId") String clubId, @Query("served") String served);

    @GET("data/players/player-history/{playerId}")
    Observable<PlayerHistoriesEntity> getPlayerHistory(@Path("playerId") String playerId);

    /**
     * clubId and playerId go into the path, while year and leagueId go into the query.
     */
    @GET("data/clubs/{clubId}/players/{playerId}/details")
    Observable<Response<Player>> getPlayerDetail(@Path("clubId") String clubId,
                                         @Path("playerId") String playerId,
                                         @Query("year") String year,
                                         @Query("leagueId") String leagueId);

    @GET("data/coaches/coach-history/{coachReClubId}")
    Observable<Response<CoachDetail>> getCoachHistory(@Path("coachReClubId") String coachReClubId);
}
