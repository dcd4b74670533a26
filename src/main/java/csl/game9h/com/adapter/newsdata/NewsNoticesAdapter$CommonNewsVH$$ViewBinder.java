/*
 * Binds the four fields of NewsNoticesAdapter.CommonNewsVH to widgets of a notice row and clears
 * them on unbind. The field names differ from the ids: ivTopTag takes news_notice_iv1 and
 * ivBottomTag takes news_top_iv, following the @Bind annotations in CommonNewsVH.
 */
package csl.game9h.com.adapter.newsdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

// Generated code from Butter Knife. Do not modify!
public class NewsNoticesAdapter$CommonNewsVH$$ViewBinder<T extends NewsNoticesAdapter.CommonNewsVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout missing any of the four ids makes binding fail with
   * the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_notice_iv1, "field 'ivTopTag'");
    target.ivTopTag = finder.castView(view, R.id.news_notice_iv1, "field 'ivTopTag'");
    view = finder.findRequiredView(source, R.id.news_notice_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.news_notice_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.news_notice_time_tv, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.news_notice_time_tv, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.news_top_iv, "field 'ivBottomTag'");
    target.ivBottomTag = finder.castView(view, R.id.news_top_iv, "field 'ivBottomTag'");
  }

  @Override public void unbind(T target) {
    target.ivTopTag = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.ivBottomTag = null;
  }
}
