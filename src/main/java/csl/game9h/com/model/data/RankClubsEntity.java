/*
 * Club ranking payload: the ranking types on offer plus the club rows, which Gson reads from the
 * JSON key statList.
 */
package csl.game9h.com.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankClubsEntity {
    public ArrayList<RankType> typeList;
    @SerializedName("statList")
    public ArrayList<RankClub> clubList;
}
