/*
 * Connects the three TextViews of a notice row holder to their views by resource id, and clears
 * those fields again on unbind.
 */
package csl.game9h.com.feature.news.officialnotice;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OfficialNoticeAdapter$NoticeVH$$ViewBinder<T extends OfficialNoticeAdapter.NoticeVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails if the id is missing from the row layout, and the string names the field
    // for that error.
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tvLabel, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tvReadCount, "field 'tvReadCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvLabel = null;
    target.tvReadCount = null;
  }
}
