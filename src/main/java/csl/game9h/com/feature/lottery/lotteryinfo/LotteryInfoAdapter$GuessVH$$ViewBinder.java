/*
 * Attaches a guess row's title, content and result text views to the holder's fields by id, and
 * nulls them on unbind. Every lookup is required, so the guess row layout must contain each id; a
 * missing one fails with the quoted field description.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LotteryInfoAdapter$GuessVH$$ViewBinder<T extends LotteryInfoAdapter.GuessVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvGuessResult, "field 'tvGuessResult'");
    target.tvGuessResult = finder.castView(view, R.id.tvGuessResult, "field 'tvGuessResult'");
  }

  /**
   * Clears the fields so the holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvGuessResult = null;
  }
}
