/*
 * Gson wrapper that reads the "userCheckins" array into a list of MySignIn rows.
 */
package csl.game9h.com.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MySignInsWrapper {

    @SerializedName("userCheckins")
    public List<MySignIn> mySignIns;

}
