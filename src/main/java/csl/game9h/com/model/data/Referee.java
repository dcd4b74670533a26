/*
 * Plain holder for a referee's name, region, level and age, all as strings.
 */
package csl.game9h.com.model.data;

public class Referee {
    public String name;
    public String region;
    public String level;
    public String age;
}
