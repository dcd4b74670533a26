/*
 * Groups a coach's profile with lists of that coach's history entries and honors.
 */
package csl.game9h.com.model.club;

import java.util.List;

public class CoachDetail {
    public Coach coach;
    public List<CoachHistory> coachHistories;
    public List<CoachHonor> honors;
}
