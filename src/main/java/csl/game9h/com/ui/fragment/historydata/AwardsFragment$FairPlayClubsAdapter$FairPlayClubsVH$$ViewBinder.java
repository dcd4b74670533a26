/*
 * Ties the six views of one fair-play club row to the fields of FairPlayClubsVH and clears them
 * again. The view holder's constructor passes its row view to ButterKnife as the source.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AwardsFragment$FairPlayClubsAdapter$FairPlayClubsVH$$ViewBinder<T extends AwardsFragment.FairPlayClubsAdapter.FairPlayClubsVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout and match the field's view class; otherwise the lookup or
   * the cast fails, with the quoted field named in the message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
    view = finder.findRequiredView(source, R.id.tvPoints, "field 'pointsTV'");
    target.pointsTV = finder.castView(view, R.id.tvPoints, "field 'pointsTV'");
    view = finder.findRequiredView(source, R.id.tvDockOfCards, "field 'dockOfCardsTV'");
    target.dockOfCardsTV = finder.castView(view, R.id.tvDockOfCards, "field 'dockOfCardsTV'");
    view = finder.findRequiredView(source, R.id.tvDockOfFouls, "field 'dockOfFoulsTV'");
    target.dockOfFoulsTV = finder.castView(view, R.id.tvDockOfFouls, "field 'dockOfFoulsTV'");
    view = finder.findRequiredView(source, R.id.tvDockOfSum, "field 'dockOfSumTV'");
    target.dockOfSumTV = finder.castView(view, R.id.tvDockOfSum, "field 'dockOfSumTV'");
  }

  /**
   * Sets all six row fields back to null without looking anything up.
   */
  @Override
  public void unbind(T target) {
    target.clubLogoIV = null;
    target.clubNameTV = null;
    target.pointsTV = null;
    target.dockOfCardsTV = null;
    target.dockOfFoulsTV = null;
    target.dockOfSumTV = null;
  }
}
