package tv.tok.model;

import java.util.Date;

/**
 * The match the host is showing, as given by TokTvSocialSelfieDataProvider; it decorates the
 * social selfie (group photo).
 */
public class MatchInfo {
    public String optaId;
    public String competition;
    public String matchday;
    public String stadium;
    public Date matchDateTime;
    public Date datetime;

    public String homeName;
    public String homeLogoURL;
    public int homeScore;
    public String homeScorers;
    public String awayName;
    public String awayLogoURL;
    public int awayScore;
    public String awayScorers;
    public boolean showScores;
}
