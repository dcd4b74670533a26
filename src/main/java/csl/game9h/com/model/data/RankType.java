/*
 * One ranking category and its column titles; toString yields the name, and isSelected is
 * transient, so Gson skips it.
 */
package csl.game9h.com.model.data;

public class RankType {
    public String name;
    public String typeId;
    public String[] titleList;
    public transient boolean isSelected;

    @Override
    public String toString() {
        return name;
    }
}
