/*
 * Names one honor and lists each club and year recorded for it.
 */
package csl.game9h.com.model.club;

import java.util.List;

public class CoachHonor {
    public String honorName;
    public List<Honor> coachReHonors;

    public static class Honor {
        public String clubName;
        public String year;
    }
}
