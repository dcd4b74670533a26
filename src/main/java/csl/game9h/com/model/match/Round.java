/*
 * A league round marked @Parcel for Parceler; toString returns the name, so the round appears by
 * its name wherever it is turned into text.
 */
package csl.game9h.com.model.match;

import org.parceler.Parcel;

@Parcel
public class Round {
    public String name;
    public String leagueTypeId;
    public String id;
    public String roundsId;

    @Override
    public String toString() {
        return name;
    }
}
