// Part of the stand-in backend: league schedules, one match's details and the match stars of UserApi.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches are data.json's "leagueMatches" plus stubs/data/match.json's "matchFixtures"; match.json
 * adds the events, lineups and stats per match id. A user's followed match ids are the account's
 * "matchStars".
 */
final class MatchArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        // not enveloped: the Match itself
        routes.get("data/leagues/matches/{matchID}", call -> {
            JsonObject match = match(store, call.param("matchID"));
            return match == null ? Reply.notFound() : match;
        });

        // not enveloped: {"matchEvents": [Event]}
        routes.get("data/leagues/{leagueId}/{year}/matches/{matchId}/event", call -> {
            JsonObject reply = new JsonObject();
            JsonElement events = store.object("matchEvents").get(call.param("matchId"));
            reply.add("matchEvents", events == null ? new JsonArray() : events);
            return reply;
        });

        // not enveloped: MatchLineEntity; a match without a lineup answers empty lines
        routes.get("data/leagues/{leagueId}/{year}/matches/{matchId}/line", call -> {
            JsonElement line = store.object("matchLines").get(call.param("matchId"));
            return line == null ? new JsonObject() : line;
        });

        // not enveloped: {"homeClubStat", "guestClubStat"}
        routes.get("data/leagues/{leagueId}/{year}/matches/{matchId}/stat", call -> {
            JsonElement stat = store.object("matchStats").get(call.param("matchId"));
            return stat == null ? new JsonObject() : stat;
        });

        // not enveloped: each club's recent matches and the bouts between the two, newest first
        routes.get("data/leagues/{leagueId}/{year}/matches/{matchId}/analysis", call -> {
            String home = call.query("homeClubId");
            String guest = call.query("guestClubId");
            JsonArray homeMatches = new JsonArray();
            JsonArray guestMatches = new JsonArray();
            JsonArray bouts = new JsonArray();
            List<JsonObject> all = allMatches(store);
            all.sort((a, b) -> kickAt(b).compareTo(kickAt(a)));
            for (JsonObject match : all) {
                if (match.get("matchStatus").getAsInt() != 1 || call.param("matchId").equals(text(match, "leagueMatchId"))) {
                    continue;
                }
                boolean hasHome = plays(match, home);
                boolean hasGuest = plays(match, guest);
                if (hasHome) {
                    homeMatches.add(analysisRow(match, home));
                }
                if (hasGuest) {
                    guestMatches.add(analysisRow(match, guest));
                }
                if (hasHome && hasGuest) {
                    bouts.add(analysisRow(match, home));
                }
            }
            JsonObject recent = new JsonObject();
            recent.add("homeMatches", homeMatches);
            recent.add("guestMatches", guestMatches);
            JsonObject reply = new JsonObject();
            reply.add("recentMatches", recent);
            reply.add("recentBouts", bouts);
            return reply;
        });

        // not enveloped: {"rankClubs": [Club]} summed from the year's finished matches; rank=home|guest
        // counts only the clubs' home or away matches
        routes.get("data/leagues/{leagueID}/{year}/rank-club", call -> {
            String side = call.query("rank");
            Map<String, JsonObject> table = new LinkedHashMap<>();
            for (JsonObject match : allMatches(store)) {
                if (match.get("matchStatus").getAsInt() != 1 || !call.param("leagueID").equals(text(match, "leagueId"))
                        || !call.param("year").equals(text(match, "year"))) {
                    continue;
                }
                for (String club : new String[]{"home", "guest"}) {
                    if (side == null || side.isEmpty() || side.equals(club)) {
                        String other = club.equals("home") ? "guest" : "home";
                        addResult(table, match, club, Integer.parseInt(text(match, club + "Score")),
                                Integer.parseInt(text(match, other + "Score")));
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>(table.values());
            rows.sort((a, b) -> b.get("points").getAsInt() != a.get("points").getAsInt()
                    ? b.get("points").getAsInt() - a.get("points").getAsInt()
                    : b.get("goalsD").getAsInt() - a.get("goalsD").getAsInt());
            JsonArray clubs = new JsonArray();
            for (JsonObject row : rows) {
                row.addProperty("ranking", clubs.size() + 1);
                clubs.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rankClubs", clubs);
            return reply;
        });

        // not enveloped: {"matchs": [[Match] per round], "rounds": [Round]}
        routes.get("user/user-match-stars/{userId}", call -> {
            JsonObject account = UserArea.account(store, call.param("userId"));
            List<JsonObject> followed = new ArrayList<>();
            if (account != null && account.has("matchStars")) {
                for (JsonElement id : account.getAsJsonArray("matchStars")) {
                    JsonObject match = match(store, id.getAsString());
                    if (match != null) {
                        followed.add(match);
                    }
                }
            }
            return byRound(followed);
        });

        routes.post("user/user-match-stars/{userId}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            String matchId = UserArea.text(call.json(), "matchId");
            if (match(store, matchId) == null) {
                return Envelope.fail("比赛不存在");
            }
            JsonArray stars = stars(store, userId);
            synchronized (store) {
                for (JsonElement id : stars) {
                    if (matchId.equals(id.getAsString())) {
                        return Envelope.fail("您已关注本场比赛");
                    }
                }
                stars.add(matchId);
            }
            return Envelope.ok(null);
        });

        routes.delete("user/user-match-stars/{userId}/{matchID}", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            JsonArray stars = stars(store, userId);
            synchronized (store) {
                for (int i = 0; i < stars.size(); i++) {
                    if (call.param("matchID").equals(stars.get(i).getAsString())) {
                        stars.remove(i);
                        return Envelope.ok(null);
                    }
                }
            }
            return Envelope.fail("您未关注本场比赛");
        });
    }

    /**
     * MatchApi.getMatchList: a league's year grouped by round in date order; a round narrows it to
     * that round (DataClubArea's route for the same path hands over the calls without clubId).
     */
    static Object schedule(Store store, Call call) {
        String round = call.query("round");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : allMatches(store)) {
            if (call.param("leagueID").equals(text(match, "leagueId")) && call.param("year").equals(text(match, "year"))
                    && (round == null || round.isEmpty() || round.equals(text(match, "round")))) {
                matches.add(match);
            }
        }
        matches.sort((a, b) -> kickAt(a).compareTo(kickAt(b)));
        return byRound(matches);
    }

    private static JsonObject byRound(List<JsonObject> matches) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray rounds = new JsonArray();
        for (JsonObject match : matches) {
            String round = text(match, "round");
            if (!groups.containsKey(round)) {
                groups.put(round, new JsonArray());
                JsonObject entry = new JsonObject();
                entry.addProperty("id", round);
                entry.addProperty("roundsId", round);
                entry.addProperty("name", text(match, "roundName"));
                entry.addProperty("leagueTypeId", text(match, "leagueId"));
                rounds.add(entry);
            }
            groups.get(round).add(match);
        }
        JsonArray matchs = new JsonArray();
        groups.values().forEach(matchs::add);
        JsonObject reply = new JsonObject();
        reply.add("matchs", matchs);
        reply.add("rounds", rounds);
        return reply;
    }

    private static List<JsonObject> allMatches(Store store) {
        List<JsonObject> all = new ArrayList<>();
        for (String list : new String[]{"leagueMatches", "matchFixtures"}) {
            for (JsonElement element : store.list(list)) {
                all.add(element.getAsJsonObject());
            }
        }
        return all;
    }

    private static JsonObject match(Store store, String matchId) {
        JsonObject match = store.find("leagueMatches", "leagueMatchId", matchId);
        return match != null ? match : store.find("matchFixtures", "leagueMatchId", matchId);
    }

    private static JsonArray stars(Store store, String userId) {
        JsonObject account = UserArea.account(store, userId);
        synchronized (store) {
            if (!account.has("matchStars")) {
                account.add("matchStars", new JsonArray());
            }
            return account.getAsJsonArray("matchStars");
        }
    }

    private static void addResult(Map<String, JsonObject> table, JsonObject match, String club, int goals, int against) {
        JsonObject row = table.computeIfAbsent(text(match, club + "ClubId"), id -> {
            JsonObject created = new JsonObject();
            created.addProperty("clubId", id);
            created.addProperty("clubName", text(match, club + "ClubName"));
            created.addProperty("clubLogo", text(match, club + "ClubLogo"));
            for (String key : new String[]{"round", "wins", "ties", "loses", "goals", "goalsA", "goalsD", "points"}) {
                created.addProperty(key, 0);
            }
            return created;
        });
        add(row, "round", 1);
        add(row, goals > against ? "wins" : goals < against ? "loses" : "ties", 1);
        add(row, "goals", goals);
        add(row, "goalsA", against);
        add(row, "goalsD", goals - against);
        add(row, "points", goals > against ? 3 : goals == against ? 1 : 0);
    }

    private static void add(JsonObject row, String key, int value) {
        row.addProperty(key, row.get(key).getAsInt() + value);
    }

    private static JsonObject analysisRow(JsonObject match, String clubId) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"homeClubName", "homeClubLogo", "homeScore", "guestClubName", "guestClubLogo", "guestScore"}) {
            row.addProperty(key, text(match, key));
        }
        row.addProperty("leagueName", text(match, "leagueId").toUpperCase());
        row.addProperty("kickAt", kickAt(match));
        int own = Integer.parseInt(text(match, clubId.equals(text(match, "homeClubId")) ? "homeScore" : "guestScore"));
        int other = Integer.parseInt(text(match, clubId.equals(text(match, "homeClubId")) ? "guestScore" : "homeScore"));
        row.addProperty("matchResult", own > other ? "胜" : own < other ? "负" : "平");
        return row;
    }

    private static boolean plays(JsonObject match, String clubId) {
        return clubId != null && (clubId.equals(text(match, "homeClubId")) || clubId.equals(text(match, "guestClubId")));
    }

    private static String kickAt(JsonObject match) {
        return text(match, "date") + " " + text(match, "time");
    }

    private static String text(JsonObject object, String key) {
        return UserArea.text(object, key);
    }
}
