/*
 * Holds one coaching stint as strings. It carries year, month and day parts plus endYear, endMonth
 * and endDay beside startAt and endAt, along with club, league and honors.
 */
package csl.game9h.com.model.club;

public class CoachHistory {
    public String day;
    public String endYear;
    public String endMonth;
    public String startAt;
    public String endAt;
    public String endDay;
    public String leagueName;
    public String coachHistoryId;
    public String honors;
    public String coachId;
    public String clubName;
    public String coachName;
    public String month;
    public String year;


}
