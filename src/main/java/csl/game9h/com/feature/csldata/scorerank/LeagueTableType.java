/*
 * Names the three table sections. getTypeString feeds the table request, and the ordinal serves as
 * the header id.
 */
package csl.game9h.com.feature.csldata.scorerank;

enum LeagueTableType {
    DEFAULT(""),
    HOME("home"),
    GUEST("guest");

    private final String typeString;

    LeagueTableType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
