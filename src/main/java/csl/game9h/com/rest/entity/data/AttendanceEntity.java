/*
 * Attendance response; the "querys" array maps to attendanceList. Each Attendance row renames the
 * JSON guest keys to away fields, and scores and audience counts all arrive as strings.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

import java.util.List;

public class AttendanceEntity extends BaseEntity {

    @SerializedName("querys")
    public List<Attendance> attendanceList;

    public static class Attendance {
        public String homeClubLogo;
        public String homeClubName;
        public String homeScore;
        @SerializedName("guestClubLogo")
        public String awayClubLogo;
        @SerializedName("guestClubName")
        public String awayClubName;
        @SerializedName("guestScore")
        public String awayScore;
        public String audiences;
    }
}
