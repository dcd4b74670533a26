package tv.tok;

import tv.tok.model.MatchInfo;

/**
 * Finds the match the user is watching while an activity is attached. The host tells it through
 * its TokTvSocialSelfieDataProvider; each newly found match is reported once.
 */
public class MicManager
{
  public interface MatchListener
  {
    void onMatchFound(String matchId);
  }

  private static final MicManager instance = new MicManager();

  private MatchListener matchListener;
  private String currentMatchId;

  public static MicManager getInstance()
  {
    return instance;
  }

  public void setMatchListener(MatchListener listener)
  {
    matchListener = listener;
  }

  public void activate()
  {
    TokTvSocialSelfieDataProvider provider = TokTv.getSocialSelfieDataProvider();
    MatchInfo match = provider != null ? provider.getMatchInfo() : null;
    if(match != null && match.optaId != null && !match.optaId.equals(currentMatchId))
    {
      currentMatchId = match.optaId;
      if(matchListener != null)
      {
        matchListener.onMatchFound(currentMatchId);
      }
    }
  }

  public void deactivate()
  {
    currentMatchId = null;
  }
}
