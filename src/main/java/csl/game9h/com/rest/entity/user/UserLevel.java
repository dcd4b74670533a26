/*
 * Parceler model of a level: its name, its percent string and its point totals.
 */
package csl.game9h.com.rest.entity.user;

import org.parceler.Parcel;

@Parcel
public class UserLevel
{
	public String name;
	public String percent;
	public int nextLevelPoints;
	public String level;
	public int points;
}
