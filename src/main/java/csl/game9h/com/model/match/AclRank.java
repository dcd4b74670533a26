/*
 * Tournament data that holds the competition matches, the groups as lists of clubs, the matches
 * for each knockout stage, and a schedule image string that Gson reads through
 * NullableStringAdapter.
 */
package csl.game9h.com.model.match;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.rest.entity.club.Club;
import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.List;

public class AclRank {
    public List<Match> competitions;
    public List<List<Club>> groups;
    public List<Match> eighthFinals;
    public List<Match> quarterfinals;
    public List<Match> semifinals;
    public List<Match> finals;
    @JsonAdapter(NullableStringAdapter.class)
    public String scheduleImg;
}
