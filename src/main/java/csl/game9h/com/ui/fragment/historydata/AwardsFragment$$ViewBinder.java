/*
 * Connects each view field of AwardsFragment to the view with the matching id inside a source, and
 * clears those fields again. bind looks up every id, checks that it exists and casts it to the
 * field's type, in the same order as the fields are declared on the fragment. unbind then sets the
 * same seventeen fields back to null. bind must run before any code reads those fields, and after
 * unbind they are null again.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.recyclerview.MyRecyclerView;

/**
 * The type parameter lets one binder serve AwardsFragment or any subclass, since it only touches
 * fields declared on AwardsFragment.
 */
public class AwardsFragment$$ViewBinder<T extends AwardsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, such as the fragment's inflated root view. A missing
   * id makes findRequiredView fail, and a view of the wrong class makes castView fail; the quoted
   * field description names the field in that error.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every lookup, and each value only matters until the
    // following castView stores it.
    View view;
    // Best player block: name, club name and number text, then the club logo image.
    view = finder.findRequiredView(source, R.id.tvBestPlayerName, "field 'bestPlayerNameTV'");
    target.bestPlayerNameTV = finder.castView(view, R.id.tvBestPlayerName, "field 'bestPlayerNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestPlayerClubName, "field 'bestPlayerClubNameTV'");
    target.bestPlayerClubNameTV = finder.castView(view, R.id.tvBestPlayerClubName, "field 'bestPlayerClubNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestPlayerNumber, "field 'bestPlayerNumberTV'");
    target.bestPlayerNumberTV = finder.castView(view, R.id.tvBestPlayerNumber, "field 'bestPlayerNumberTV'");
    view = finder.findRequiredView(source, R.id.ivBestPlayerClubLogo, "field 'bestPlayerClubLogoIV'");
    target.bestPlayerClubLogoIV = finder.castView(view, R.id.ivBestPlayerClubLogo, "field 'bestPlayerClubLogoIV'");
    // The rookie block repeats the player pattern with its own four ids.
    view = finder.findRequiredView(source, R.id.tvBestRookieName, "field 'bestRookieNameTV'");
    target.bestRookieNameTV = finder.castView(view, R.id.tvBestRookieName, "field 'bestRookieNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestRookieClubName, "field 'bestRookieClubNameTV'");
    target.bestRookieClubNameTV = finder.castView(view, R.id.tvBestRookieClubName, "field 'bestRookieClubNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestRookieNumber, "field 'bestRookieNumberTV'");
    target.bestRookieNumberTV = finder.castView(view, R.id.tvBestRookieNumber, "field 'bestRookieNumberTV'");
    view = finder.findRequiredView(source, R.id.ivBestRookieClubLogo, "field 'bestRookieClubLogoIV'");
    target.bestRookieClubLogoIV = finder.castView(view, R.id.ivBestRookieClubLogo, "field 'bestRookieClubLogoIV'");
    // The coach block has no number view, so only three views are bound.
    view = finder.findRequiredView(source, R.id.tvBestCoachName, "field 'bestCoachNameTV'");
    target.bestCoachNameTV = finder.castView(view, R.id.tvBestCoachName, "field 'bestCoachNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestCoachClubName, "field 'bestCoachClubNameTV'");
    target.bestCoachClubNameTV = finder.castView(view, R.id.tvBestCoachClubName, "field 'bestCoachClubNameTV'");
    view = finder.findRequiredView(source, R.id.ivBestCoachClubLogo, "field 'bestCoachClubLogoIV'");
    target.bestCoachClubLogoIV = finder.castView(view, R.id.ivBestCoachClubLogo, "field 'bestCoachClubLogoIV'");
    // The referee block binds age and region text instead of a club name and logo.
    view = finder.findRequiredView(source, R.id.tvBestRefereeName, "field 'bestRefereeNameTV'");
    target.bestRefereeNameTV = finder.castView(view, R.id.tvBestRefereeName, "field 'bestRefereeNameTV'");
    view = finder.findRequiredView(source, R.id.tvBestRefereeAge, "field 'bestRefereeAgeTV'");
    target.bestRefereeAgeTV = finder.castView(view, R.id.tvBestRefereeAge, "field 'bestRefereeAgeTV'");
    view = finder.findRequiredView(source, R.id.tvBestRefereeRegion, "field 'bestRefereeRegionTV'");
    target.bestRefereeRegionTV = finder.castView(view, R.id.tvBestRefereeRegion, "field 'bestRefereeRegionTV'");
    // The list is cast to MyRecyclerView, so the recyclerView id must hold that class or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.ivTeamOfTheSeason, "field 'teamOfTheSeasonIV'");
    target.teamOfTheSeasonIV = finder.castView(view, R.id.ivTeamOfTheSeason, "field 'teamOfTheSeasonIV'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Clears fields in the same order bind set them, so each bound field has a matching null here;
   * no lookups are made and no source is needed.
   */
  @Override
  public void unbind(T target) {
    target.bestPlayerNameTV = null;
    target.bestPlayerClubNameTV = null;
    target.bestPlayerNumberTV = null;
    target.bestPlayerClubLogoIV = null;
    target.bestRookieNameTV = null;
    target.bestRookieClubNameTV = null;
    target.bestRookieNumberTV = null;
    target.bestRookieClubLogoIV = null;
    target.bestCoachNameTV = null;
    target.bestCoachClubNameTV = null;
    target.bestCoachClubLogoIV = null;
    target.bestRefereeNameTV = null;
    target.bestRefereeAgeTV = null;
    target.bestRefereeRegionTV = null;
    target.teamOfTheSeasonIV = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
