/*
 * Attaches the nine views of a match row to the holder's fields: match info, both team logos and
 * names, the result text, both scores and the verticalLine image. bind finds each required view by
 * id and casts it into its field; unbind nulls all nine.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LotteryInfoAdapter$MatchVH$$ViewBinder<T extends LotteryInfoAdapter.MatchVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the whole bind with the quoted field description, so the match row layout
    // must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.tvMatchInfo, "field 'tvMatchInfo'");
    target.tvMatchInfo = finder.castView(view, R.id.tvMatchInfo, "field 'tvMatchInfo'");
    view = finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.tvMatchResult, "field 'tvMatchResult'");
    target.tvMatchResult = finder.castView(view, R.id.tvMatchResult, "field 'tvMatchResult'");
    view = finder.findRequiredView(source, R.id.tvHomeScore, "field 'tvHomeScore'");
    target.tvHomeScore = finder.castView(view, R.id.tvHomeScore, "field 'tvHomeScore'");
    view = finder.findRequiredView(source, R.id.tvGuestScore, "field 'tvGuestScore'");
    target.tvGuestScore = finder.castView(view, R.id.tvGuestScore, "field 'tvGuestScore'");
    // verticalLine is cast into the holder's ImageView field; the adapter sets its drawable from
    // the answer value.
    view = finder.findRequiredView(source, R.id.verticalLine, "field 'verticalLine'");
    target.verticalLine = finder.castView(view, R.id.verticalLine, "field 'verticalLine'");
  }

  /**
   * Nulling every field lets the holder drop its view references once unbound.
   */
  @Override public void unbind(T target) {
    target.tvMatchInfo = null;
    target.ivHomeLogo = null;
    target.tvHomeName = null;
    target.ivGuestLogo = null;
    target.tvGuestName = null;
    target.tvMatchResult = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
    target.verticalLine = null;
  }
}
