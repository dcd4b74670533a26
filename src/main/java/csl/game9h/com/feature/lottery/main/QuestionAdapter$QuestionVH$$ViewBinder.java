/*
 * ButterKnife binder for QuestionAdapter.QuestionVH. bind finds tvContent and rgOptions in the
 * source view and casts them into contentTV and optionsRG, and fails, naming the field, if either
 * is missing or has the wrong type. unbind sets both fields back to null.
 */
package csl.game9h.com.feature.lottery.main;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class QuestionAdapter$QuestionVH$$ViewBinder<T extends QuestionAdapter.QuestionVH>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.contentTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvContent,
        "field 'contentTV'"), R.id.tvContent, "field 'contentTV'");
    target.optionsRG = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rgOptions,
        "field 'optionsRG'"), R.id.rgOptions, "field 'optionsRG'");
  }

  @Override
  public void unbind(T target) {
    target.contentTV = null;
    target.optionsRG = null;
  }
}
