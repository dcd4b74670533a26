/*
 * Gson model holding three UserTask lists, filled from the getList, achieveList and notAchieveLis
 * keys.
 */
package csl.game9h.com.rest.entity.user;

import java.util.List;

public class UserMedalData
{
	public List<UserTask> getList;
	public List<UserTask> achieveList;
	public List<UserTask> notAchieveLis;
}
