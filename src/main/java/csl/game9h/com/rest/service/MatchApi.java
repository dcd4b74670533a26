/*
 * Declares the league data endpoints for Retrofit: match details, lists by round or club,
 * analysis, ACL rank, events, lineups and stats. Every method but getMatches returns a cold
 * Observable; getAclRank and getClubMatches decode through the shared Response envelope, the
 * others bare. getMatches returns a Retrofit Call instead, which can be executed or enqueued only
 * once, so a second run needs clone().
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.match.AclRank;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.model.match.MatchListEntity;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.match.MatchAnalysisEntity;
import csl.game9h.com.rest.entity.match.MatchBroadcastEntity;
import csl.game9h.com.rest.entity.match.MatchEventEntity;
import csl.game9h.com.rest.entity.match.MatchLineEntity;
import csl.game9h.com.rest.entity.match.MatchStatEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 赛事
 */
public interface MatchApi {
    /**
     * The reply decodes straight into Match, without the Response envelope that getClubMatches
     * wraps its list in.
     */
    @GET(value = "data/leagues/matches/{matchID}")
    Observable<Match> getMatch(@Path(value = "matchID") String matchID);

    /**
     * Same path as getClubMatches; this one narrows by round, and a null round omits the
     * parameter.
     */
    @GET(value = "data/leagues/{leagueID}/{year}/matchs")
    Observable<MatchListEntity> getMatchList(@Path(value = "leagueID") String leagueID,
                                    @Path(value = "year") String year,
                                    @Query(value = "round") String round);

    /**
     * The Java names differ from the wire: homeTeamId goes out as homeClubId and awayTeamId as
     * guestClubId.
     */
    @GET(value = "data/leagues/{leagueId}/{year}/matches/{matchId}/analysis")
    Observable<MatchAnalysisEntity> getMatchAnalysis(@Path(value = "leagueId") String leagueId,
                                                        @Path(value = "year") String year,
                                                        @Path(value = "matchId") String matchId,
                                                        @Query(value = "homeClubId") String homeTeamId,
                                                        @Query(value = "guestClubId") String awayTeamId);

    /**
     * The league segment is the fixed acl, so only the year varies.
     */
    @GET(value = "data/leagues/acl/{year}/rank-club")
    Observable<Response<AclRank>> getAclRank(@Path(value = "year") String year);

    /**
     * Filters by clubId instead of round and reads a List of Match inside the Response envelope.
     */
    @GET(value = "data/leagues/{leagueID}/{year}/matchs")
    Observable<Response<List<Match>>> getClubMatches(@Path(value = "leagueID") String leagueID,
                                            @Path(value = "year") String year,
                                            @Query(value = "clubId") String clubID);

    /**
     * The old broadcast list of the current season: an empty round gives the current round. The old
     * screen takes it with a callback.
     */
    @GET(value = "data/leagues/{leagueID}/matches")
    Call<MatchBroadcastEntity> getMatches(@Path(value = "leagueID") String leagueID,
                                          @Query(value = "round") String round,
                                          @Query(value = "type") String type);

    /**
     * getMatchEvents, getMatchLineup and getMatchStats share the league, year and match path
     * segments, so one set of ids serves all three; each is its own request.
     */
    @GET(value = "data/leagues/{leagueId}/{year}/matches/{matchId}/event")
    Observable<MatchEventEntity> getMatchEvents(@Path(value = "leagueId") String leagueId,
                                               @Path(value = "year") String year,
                                               @Path(value = "matchId") String matchId);

    @GET(value = "data/leagues/{leagueId}/{year}/matches/{matchId}/line")
    Observable<MatchLineEntity> getMatchLineup(@Path(value = "leagueId") String leagueId,
                                                  @Path(value = "year") String year,
                                                  @Path(value = "matchId") String matchId);

    @GET(value = "data/leagues/{leagueId}/{year}/matches/{matchId}/stat")
    Observable<MatchStatEntity> getMatchStats(@Path(value = "leagueId") String leagueId,
                                             @Path(value = "year") String year,
                                             @Path(value = "matchId") String matchId);
}
