// Part of the stand-in backend: league data and clubs (DataService, ClubService, the club stars of UserApi).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Clubs are the seed's "clubs"; stubs/data/data.json adds which clubs play a league in a year
 * ("leagueClubs"), the stat types and the per-round stat rows that rankings are summed from,
 * squads, careers, coaches, awards pages, referees, club news and the clubs promoted and
 * relegated each year.
 */
final class DataClubArea implements Area {

    static final int NEWS_PAGE_ROWS = 10;
    static final int ATTENDANCE_PAGE_ROWS = 10;

    @Override
    public void register(Routes routes, Store store) {
        routes.get("data/stat/{year}/clubs", call -> ranking(store, call, "clubs", "clubStatRows", "clubId"));
        routes.get("data/stat/{year}/players", call -> ranking(store, call, "players", "playerStatRows", "playerId"));

        // not enveloped: {"contentUrl"}; a year without a page gives an empty url
        routes.get("data/leagues/csl/{year}/outstanding", call -> {
            JsonObject reply = new JsonObject();
            JsonElement url = store.object("outstandingAwards").get(call.param("year"));
            reply.addProperty("contentUrl", url == null ? "" : url.getAsString());
            return reply;
        });

        // not enveloped: {"querys": [Attendance]}, the year's played csl matches, most audiences
        // first, page from 1; an Attendance is the match's own members
        routes.get("data/leagues/csl/{year}/attendances", call -> {
            List<JsonObject> matches = new ArrayList<>();
            for (String list : new String[] {"leagueMatches", "matchFixtures"}) {
                for (JsonElement element : store.list(list)) {
                    JsonObject match = element.getAsJsonObject();
                    if ("csl".equals(text(match, "leagueId")) && call.param("year").equals(text(match, "year"))
                            && !text(match, "audiences").isEmpty()) {
                        matches.add(match);
                    }
                }
            }
            matches.sort((a, b) -> Integer.parseInt(text(b, "audiences")) - Integer.parseInt(text(a, "audiences")));
            int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
            JsonArray querys = new JsonArray();
            for (int i = (page - 1) * ATTENDANCE_PAGE_ROWS; i >= 0 && i < Math.min(matches.size(), page * ATTENDANCE_PAGE_ROWS); i++) {
                querys.add(matches.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("querys", querys);
            return reply;
        });

        // not enveloped: {"upClubs": [Club], "downClubs": [Club]}, empty for a year without them
        routes.get("data/leagues/csl/{year}/promotion-relegation", call -> {
            JsonObject year = store.object("promotionRelegation").getAsJsonObject(call.param("year"));
            JsonObject reply = new JsonObject();
            reply.add("upClubs", year == null ? new JsonArray() : year.getAsJsonArray("upClubs"));
            reply.add("downClubs", year == null ? new JsonArray() : year.getAsJsonArray("downClubs"));
            return reply;
        });

        // not enveloped: {"judges": [Referee]}
        routes.get("data/judges/", call -> {
            JsonObject reply = new JsonObject();
            reply.add("judges", store.list("judges"));
            return reply;
        });

        // not enveloped: the Club itself
        routes.get("data/clubs/{clubId}", call -> {
            JsonObject club = store.find("clubs", "clubId", call.param("clubId"));
            return club == null ? Reply.notFound() : club;
        });

        // not enveloped: {"clubs": [Club]}
        routes.get("data/leagues/{leagueID}/{year}/clubs", call -> {
            JsonArray clubs = new JsonArray();
            JsonObject league = store.object("leagueClubs").getAsJsonObject(call.param("leagueID"));
            JsonElement ids = league == null ? null : league.get(call.param("year"));
            if (ids != null) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject club = store.find("clubs", "clubId", id.getAsString());
                    if (club != null) {
                        clubs.add(club);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("clubs", clubs);
            return reply;
        });

        // not enveloped: {"coach", "players": [[Player] per position, in squad order]}
        routes.get("data/clubs/{clubId}/players", call -> {
            String clubId = call.param("clubId");
            String year = call.query("year");
            String leagueType = call.query("leagueType");
            Map<String, JsonArray> byPosition = new LinkedHashMap<>();
            for (JsonElement element : store.list("squadPlayers")) {
                JsonObject player = element.getAsJsonObject();
                if (clubId.equals(text(player, "clubId")) && same(year, player, "year")
                        && same(leagueType, player, "leagueType")
                        && (!"true".equals(call.query("served")) || player.get("served").getAsBoolean())) {
                    byPosition.computeIfAbsent(text(player, "position"), p -> new JsonArray()).add(player);
                }
            }
            JsonArray players = new JsonArray();
            byPosition.values().forEach(players::add);
            JsonObject reply = new JsonObject();
            for (JsonElement element : store.list("squadCoaches")) {
                JsonObject coach = element.getAsJsonObject().getAsJsonObject("coach");
                if (clubId.equals(text(coach, "clubId")) && same(year, coach, "year")
                        && same(leagueType, coach, "leagueType")) {
                    reply.add("coach", coach);
                }
            }
            reply.add("players", players);
            return reply;
        });

        // not enveloped: {"playerHistory": [Player]}, newest year first
        routes.get("data/players/player-history/{playerId}", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("playerCareers")) {
                if (call.param("playerId").equals(text(element.getAsJsonObject(), "playerId"))) {
                    rows.add(element.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> text(b, "year").compareTo(text(a, "year")));
            JsonArray history = new JsonArray();
            rows.forEach(history::add);
            JsonObject reply = new JsonObject();
            reply.add("playerHistory", history);
            return reply;
        });

        routes.get("data/clubs/{clubId}/players/{playerId}/details", call -> {
            JsonObject player = store.find("squadPlayers", "playerId", call.param("playerId"));
            if (player == null || !call.param("clubId").equals(text(player, "clubId"))) {
                return Envelope.fail("球员不存在");
            }
            JsonObject details = player.deepCopy();
            JsonObject club = store.find("clubs", "clubId", text(player, "clubId"));
            details.addProperty("clubName", text(club, "name"));
            details.addProperty("clubLogo", text(club, "logo"));
            details.addProperty("bgPlayerImage", text(club, "bgPlayerImage"));
            return Envelope.ok(details);
        });

        // CoachDetail: {"coach", "coachHistories", "honors"}
        routes.get("data/coaches/coach-history/{coachReClubId}", call -> {
            for (JsonElement element : store.list("squadCoaches")) {
                JsonObject detail = element.getAsJsonObject();
                if (call.param("coachReClubId").equals(text(detail.getAsJsonObject("coach"), "coachReClubId"))) {
                    return Envelope.ok(detail);
                }
            }
            return Envelope.fail("教练不存在");
        });

        // not enveloped: {"pageInfo": {"hasNext"}, "resources": [News]}, newest first, pageNo from 1
        routes.get("news/publish-news/club/{clubId}", call -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement element : store.list("clubNews")) {
                if (call.param("clubId").equals(text(element.getAsJsonObject(), "clubId"))) {
                    news.add(element.getAsJsonObject());
                }
            }
            news.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
            int page = call.query("pageNo") == null ? 1 : Integer.parseInt(call.query("pageNo"));
            JsonArray resources = new JsonArray();
            for (int i = (page - 1) * NEWS_PAGE_ROWS; i >= 0 && i < Math.min(news.size(), page * NEWS_PAGE_ROWS); i++) {
                resources.add(news.get(i));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("hasNext", page * NEWS_PAGE_ROWS < news.size());
            JsonObject reply = new JsonObject();
            reply.add("pageInfo", pageInfo);
            reply.add("resources", resources);
            return reply;
        });

        // MatchApi.getClubMatches: Response<[Match]> of one club in a league's year (the matches
        // MatchArea serves), by date. MatchApi.getMatchList asks the same path without clubId; its
        // answer belongs here too.
        routes.get("data/leagues/{leagueID}/{year}/matchs", call -> {
            String clubId = call.query("clubId");
            if (clubId == null || clubId.isEmpty()) {
                return MatchArea.schedule(store, call);
            }
            List<JsonObject> matches = new ArrayList<>();
            for (String list : new String[] {"leagueMatches", "matchFixtures"}) {
                for (JsonElement element : store.list(list)) {
                    JsonObject match = element.getAsJsonObject();
                    if (call.param("leagueID").equals(text(match, "leagueId")) && call.param("year").equals(text(match, "year"))
                            && (clubId.equals(text(match, "homeClubId")) || clubId.equals(text(match, "guestClubId")))) {
                        matches.add(match);
                    }
                }
            }
            matches.sort((a, b) -> (text(a, "date") + text(a, "time")).compareTo(text(b, "date") + text(b, "time")));
            return Envelope.ok(matches);
        });

        routes.post("user/user-club-stars/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            String clubId = UserArea.text(call.json(), "clubId");
            JsonObject club = store.find("clubs", "clubId", clubId);
            if (club == null) {
                return Envelope.fail("俱乐部不存在");
            }
            synchronized (store) {
                JsonArray stars = clubStars(UserArea.account(store, userId));
                if (!stars.contains(new JsonPrimitive(clubId))) {
                    stars.add(clubId);
                }
            }
            return Envelope.ok(club);
        });

        routes.delete("user/user-club-stars/{userId}/{clubId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonArray stars = clubStars(UserArea.account(store, userId));
                for (int i = stars.size() - 1; i >= 0; i--) {
                    if (stars.get(i).getAsString().equals(call.param("clubId"))) {
                        stars.remove(i);
                    }
                }
            }
            return Envelope.ok(null);
        });
    }

    /**
     * Response<{"typeList", "statList"}>: the stat of one type (the first when typeId is empty)
     * summed over the year's rows, or over one round's rows when round is given, highest first.
     */
    private static Object ranking(Store store, Call call, String kind, String rowsName, String idKey) {
        JsonArray types = store.object("statTypes").getAsJsonArray(kind);
        String typeId = call.query("typeId") == null || call.query("typeId").isEmpty()
                ? text(types.get(0).getAsJsonObject(), "typeId") : call.query("typeId");
        if (Store.find(types, "typeId", typeId) == null) {
            return Envelope.fail("没有这项统计");
        }
        String round = call.query("round");
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonElement element : store.list(rowsName)) {
            JsonObject row = element.getAsJsonObject();
            JsonElement value = row.getAsJsonObject("values").get(typeId);
            if (call.param("year").equals(text(row, "year")) && same(round, row, "round") && value != null) {
                totals.merge(text(row, idKey), value.getAsInt(), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray stats = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject stat = new JsonObject();
            stat.addProperty("ranking", String.valueOf(i + 1));
            stat.addProperty("typeId", typeId);
            stat.addProperty("typeValue", String.valueOf(ranked.get(i).getValue()));
            stat.addProperty("round", round == null ? "" : round);
            String clubId = ranked.get(i).getKey();
            if ("playerId".equals(idKey)) {
                JsonObject player = store.find("squadPlayers", "playerId", ranked.get(i).getKey());
                stat.addProperty("playerId", ranked.get(i).getKey());
                stat.addProperty("playerName", text(player, "name"));
                stat.add("avatar", player.get("avatar"));
                clubId = text(player, "clubId");
            }
            JsonObject club = store.find("clubs", "clubId", clubId);
            stat.addProperty("clubId", clubId);
            stat.addProperty("clubName", text(club, "name"));
            stat.addProperty("clubLogo", text(club, "logo"));
            stats.add(stat);
        }
        JsonObject data = new JsonObject();
        data.add("typeList", types);
        data.add("statList", stats);
        return Envelope.ok(data);
    }

    /** True when the filter is absent or empty, or the item's member equals it. */
    private static boolean same(String filter, JsonObject item, String key) {
        return filter == null || filter.isEmpty() || filter.equals(text(item, key));
    }

    private static JsonArray clubStars(JsonObject account) {
        if (!account.has("clubStars")) {
            account.add("clubStars", new JsonArray());
        }
        return account.getAsJsonArray("clubStars");
    }

    private static String text(JsonObject object, String key) {
        return UserArea.text(object, key);
    }
}
