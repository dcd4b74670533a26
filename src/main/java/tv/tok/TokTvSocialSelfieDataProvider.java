/*
 * Lets the host app supply a MatchInfo on request.
 */
package tv.tok;

import tv.tok.model.MatchInfo;

public interface TokTvSocialSelfieDataProvider
{
  public MatchInfo getMatchInfo();
}
