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
 * adds the events, lineups and stats per match id, stubs/data/rank.json the goals and cards the
 * rankings count and the ACL groups. A user's followed match ids are the account's "matchStars".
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

        // not enveloped: each club's recent matches and the bouts between the two, newest first, and
        // each club's league table rows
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
            JsonObject rank = new JsonObject();
            rank.add("homeClubList", rankRows(store, call, home, "home"));
            rank.add("guestClubList", rankRows(store, call, guest, "guest"));
            JsonObject reply = new JsonObject();
            reply.add("recentMatches", recent);
            reply.add("leagueRank", rank);
            reply.add("recentBouts", bouts);
            return reply;
        });

        // not enveloped: {"rankClubs": [Club]} summed from the year's finished matches; rank=home|guest
        // counts only the clubs' home or away matches
        routes.get("data/leagues/{leagueID}/{year}/rank-club", call -> {
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject match : allMatches(store)) {
                if (match.get("matchStatus").getAsInt() == 1 && of(match, call.param("leagueID"), call.param("year"))) {
                    finished.add(match);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("rankClubs", standings(finished, call.query("rank")));
            return reply;
        });

        // Response<AclRank>: for each group of the year's "aclGroups" the table of the finished
        // matches between its clubs; a match whose "knockout" names a stage (competitions,
        // eighthFinals, quarterfinals, semifinals, finals) is listed under that stage instead
        routes.get("data/leagues/acl/{year}/rank-club", call -> {
            JsonObject groups = store.object("aclGroups").getAsJsonObject(call.param("year"));
            if (groups == null) {
                return Envelope.fail("本赛季暂无亚冠数据");
            }
            JsonObject rank = new JsonObject();
            for (String stage : new String[]{"competitions", "eighthFinals", "quarterfinals", "semifinals", "finals"}) {
                rank.add(stage, new JsonArray());
            }
            List<JsonObject> groupMatches = new ArrayList<>();
            for (JsonObject match : allMatches(store)) {
                if (!of(match, "acl", call.param("year"))) {
                    continue;
                }
                if (rank.has(text(match, "knockout"))) {
                    rank.getAsJsonArray(text(match, "knockout")).add(match);
                } else if (match.get("matchStatus").getAsInt() == 1) {
                    groupMatches.add(match);
                }
            }
            JsonArray tables = new JsonArray();
            for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
                List<JsonObject> played = new ArrayList<>();
                for (JsonObject match : groupMatches) {
                    if (group.getValue().getAsJsonArray().contains(match.get("homeClubId"))) {
                        played.add(match);
                    }
                }
                JsonArray table = standings(played, null);
                table.forEach(row -> row.getAsJsonObject().addProperty("grouping", group.getKey()));
                tables.add(table);
            }
            rank.add("groups", tables);
            return Envelope.ok(rank);
        });

        // not enveloped: {"leagueRankGoals": [Player]}, the year's "leagueGoals" of the league summed
        // per scorer, most first; goals read "3(1)" with the penalties in brackets
        routes.get("data/leagues/{leagueID}/{year}/rank-goal", call -> {
            Map<String, int[]> goals = new LinkedHashMap<>();
            for (JsonObject goal : ofLeague(store, call, "leagueGoals")) {
                int[] count = goals.computeIfAbsent(text(goal, "playerId"), id -> new int[2]);
                count[0]++;
                count[1] += goal.get("penalty").getAsBoolean() ? 1 : 0;
            }
            List<Map.Entry<String, int[]>> ranked = new ArrayList<>(goals.entrySet());
            ranked.sort((a, b) -> a.getValue()[0] != b.getValue()[0]
                    ? b.getValue()[0] - a.getValue()[0] : a.getValue()[1] - b.getValue()[1]);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, int[]> entry : ranked) {
                JsonObject row = playerRow(store, call, entry.getKey(), rows.size() + 1);
                row.addProperty("goals", entry.getValue()[0] + "(" + entry.getValue()[1] + ")");
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("leagueRankGoals", rows);
            return reply;
        });

        // not enveloped: {"leagueRankAssistant": [Player]}, the assisting players of the same goals,
        // most first
        routes.get("data/leagues/{leagueID}/{year}/rank-assistant", call -> {
            Map<String, Integer> assists = new LinkedHashMap<>();
            for (JsonObject goal : ofLeague(store, call, "leagueGoals")) {
                if (!text(goal, "assistId").isEmpty()) {
                    assists.merge(text(goal, "assistId"), 1, Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(assists.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> entry : ranked) {
                JsonObject row = playerRow(store, call, entry.getKey(), rows.size() + 1);
                row.addProperty("assistants", String.valueOf(entry.getValue()));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("leagueRankAssistant", rows);
            return reply;
        });

        // not enveloped: {"leagueRankCards": [Club]}, the year's "leagueCards" of the league counted
        // per club of the booked player; most red cards first, then second yellows, then yellows
        routes.get("data/leagues/{leagueID}/{year}/rank-card", call -> {
            String[] cards = {"redCards", "doubleYCards", "yellowCards"};
            Map<String, JsonObject> table = new LinkedHashMap<>();
            for (JsonObject card : ofLeague(store, call, "leagueCards")) {
                String clubId = text(store.find("squadPlayers", "playerId", text(card, "playerId")), "clubId");
                JsonObject row = table.computeIfAbsent(clubId, id -> {
                    JsonObject club = store.find("clubs", "clubId", id);
                    JsonObject created = new JsonObject();
                    created.addProperty("clubId", id);
                    created.addProperty("clubName", text(club, "name"));
                    created.addProperty("clubLogo", text(club, "logo"));
                    for (String key : cards) {
                        created.addProperty(key, 0);
                    }
                    return created;
                });
                add(row, text(card, "card"), 1);
            }
            List<JsonObject> rows = new ArrayList<>(table.values());
            rows.sort((a, b) -> {
                for (String key : cards) {
                    if (a.get(key).getAsInt() != b.get(key).getAsInt()) {
                        return b.get(key).getAsInt() - a.get(key).getAsInt();
                    }
                }
                return 0;
            });
            JsonArray clubs = new JsonArray();
            for (JsonObject row : rows) {
                row.addProperty("ranking", clubs.size() + 1);
                clubs.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("leagueRankCards", clubs);
            return reply;
        });

        // not enveloped: {"rankPeaces": [Club]}, the clubs of the year's finished matches with their
        // deductions: each "leagueCards" card of their players (yellow 1, second yellow or red 3)
        // and the "fairPlayDeductions" of stubs/data/fairplay.json; fewest deductions first
        routes.get("data/leagues/{leagueID}/{year}/rank-peace", call -> {
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject match : allMatches(store)) {
                if (match.get("matchStatus").getAsInt() == 1 && of(match, call.param("leagueID"), call.param("year"))) {
                    finished.add(match);
                }
            }
            Map<String, JsonObject> table = new LinkedHashMap<>();
            for (JsonElement element : standings(finished, null)) {
                JsonObject row = element.getAsJsonObject();
                for (String key : new String[]{"dockOfCards", "dockOfFouls", "dockOfSum"}) {
                    row.addProperty(key, 0);
                }
                table.put(text(row, "clubId"), row);
            }
            for (JsonObject card : ofLeague(store, call, "leagueCards")) {
                JsonObject row = table.get(text(store.find("squadPlayers", "playerId", text(card, "playerId")), "clubId"));
                if (row != null) {
                    add(row, "dockOfCards", text(card, "card").equals("yellowCards") ? 1 : 3);
                }
            }
            for (JsonObject deduction : ofLeague(store, call, "fairPlayDeductions")) {
                JsonObject row = table.get(text(deduction, "clubId"));
                if (row != null) {
                    add(row, "dockOfFouls", deduction.get("points").getAsInt());
                }
            }
            List<JsonObject> rows = new ArrayList<>(table.values());
            rows.forEach(row -> row.addProperty("dockOfSum", row.get("dockOfCards").getAsInt() + row.get("dockOfFouls").getAsInt()));
            rows.sort((a, b) -> a.get("dockOfSum").getAsInt() - b.get("dockOfSum").getAsInt());
            JsonArray clubs = new JsonArray();
            for (JsonObject row : rows) {
                row.addProperty("ranking", clubs.size() + 1);
                clubs.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rankPeaces", clubs);
            return reply;
        });

        // not enveloped: {"matchs": [[Broadcast] per round]}, MatchApi.getMatches: the league's
        // matches of the app config's "league-year" in one round, each with its channels as
        // "matchBroadcast"; an empty round is the current one, the round of the first match not yet
        // finished (else the last round)
        routes.get("data/leagues/{leagueID}/matches", call -> {
            String year = text(store.object("appConfig"), "league-year");
            List<JsonObject> season = new ArrayList<>();
            for (JsonObject match : allMatches(store)) {
                if (of(match, call.param("leagueID"), year)) {
                    season.add(match);
                }
            }
            season.sort((a, b) -> kickAt(a).compareTo(kickAt(b)));
            String round = call.query("round");
            if ((round == null || round.isEmpty()) && !season.isEmpty()) {
                round = text(season.get(season.size() - 1), "round");
                for (JsonObject match : season) {
                    if (match.get("matchStatus").getAsInt() != 1) {
                        round = text(match, "round");
                        break;
                    }
                }
            }
            JsonArray broadcasts = new JsonArray();
            for (JsonObject match : season) {
                if (text(match, "round").equals(round)) {
                    JsonObject broadcast = match.deepCopy();
                    broadcast.add("matchBroadcast", match.get("matchesBroadcast"));
                    broadcasts.add(broadcast);
                }
            }
            JsonArray matchs = new JsonArray();
            if (broadcasts.size() > 0) {
                matchs.add(broadcasts);
            }
            JsonObject reply = new JsonObject();
            reply.add("matchs", matchs);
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

    /**
     * The table summed from finished matches, best first with its ranking; side home|guest counts
     * only the clubs' home or away matches.
     */
    private static JsonArray standings(List<JsonObject> finished, String side) {
        Map<String, JsonObject> table = new LinkedHashMap<>();
        for (JsonObject match : finished) {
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
        return clubs;
    }

    /**
     * A club's rows of the table of the call's league and year: overall first, then of its home
     * or guest matches alone.
     */
    private static JsonArray rankRows(Store store, Call call, String clubId, String side) {
        List<JsonObject> finished = new ArrayList<>();
        for (JsonObject match : allMatches(store)) {
            if (match.get("matchStatus").getAsInt() == 1 && of(match, call.param("leagueId"), call.param("year"))) {
                finished.add(match);
            }
        }
        JsonArray rows = new JsonArray();
        for (String only : new String[]{null, side}) {
            for (JsonElement element : standings(finished, only)) {
                JsonObject row = element.getAsJsonObject();
                if (text(row, "clubId").equals(clubId)) {
                    row.addProperty("winRate", row.get("wins").getAsInt() * 100 / row.get("round").getAsInt());
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static boolean of(JsonObject match, String leagueId, String year) {
        return leagueId.equals(text(match, "leagueId")) && year.equals(text(match, "year"));
    }

    /** The records of a list whose match ("matchId") is of the call's league and year. */
    private static List<JsonObject> ofLeague(Store store, Call call, String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : store.list(list)) {
            JsonObject match = match(store, text(element.getAsJsonObject(), "matchId"));
            if (match != null && of(match, call.param("leagueID"), call.param("year"))) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    /** A ranking row (rest.entity.data.Player) of a squad player. */
    private static JsonObject playerRow(Store store, Call call, String playerId, int ranking) {
        JsonObject player = store.find("squadPlayers", "playerId", playerId);
        JsonObject club = store.find("clubs", "clubId", text(player, "clubId"));
        JsonObject row = new JsonObject();
        row.addProperty("ranking", String.valueOf(ranking));
        row.addProperty("playerId", playerId);
        row.addProperty("playerName", text(player, "name"));
        row.addProperty("playerNumber", text(player, "playerNumber"));
        row.addProperty("avatar", text(player, "avatar"));
        row.addProperty("clubId", text(player, "clubId"));
        row.addProperty("clubName", text(club, "name"));
        row.addProperty("clubLogo", text(club, "logo"));
        row.addProperty("leagueId", call.param("leagueID"));
        return row;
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
