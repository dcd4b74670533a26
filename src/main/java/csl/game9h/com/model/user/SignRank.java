/*
 * Gson holder for a single rank value, kept as a string.
 */
package csl.game9h.com.model.user;

public class SignRank {

    public String rank;

}
