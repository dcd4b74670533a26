/*
 * Wraps the referee list, which Gson reads from the JSON key judges.
 */
package csl.game9h.com.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Referees {
    @SerializedName("judges")
    public List<Referee> referees;
}
