/*
 * Connects each of the nineteen view fields of a NewsListAdapter.ViewHolder to its widget in an
 * inflated row, and later clears them. bind looks up every id through the supplied finder and
 * casts the result to the field's declared type. unbind nulls the same fields. ButterKnife.bind,
 * called in the holder's constructor, reaches this binder, so the holder's fields are usable as
 * soon as that constructor returns.
 */
package csl.game9h.com.adapter.newsdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

// Generated code from Butter Knife. Do not modify!
public class NewsListAdapter$ViewHolder$$ViewBinder<T extends NewsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the row layout lacks one of these ids, findRequiredView fails and
   * the quoted field description appears in the error, so removing or renaming an id in the layout
   * breaks binding for every row. source is the inflated row view the holder was built with.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row layout holds all four card variants (normal, video, ad, notice) at once. Each one is
    // bound here, whichever of them getView or bindNewsItem later makes visible.
    view = finder.findRequiredView(source, R.id.news_normal_rl, "field 'news_normal_rl'");
    target.news_normal_rl = finder.castView(view, R.id.news_normal_rl, "field 'news_normal_rl'");
    view = finder.findRequiredView(source, R.id.news_video_rl, "field 'news_video_rl'");
    target.news_video_rl = finder.castView(view, R.id.news_video_rl, "field 'news_video_rl'");
    view = finder.findRequiredView(source, R.id.news_ad_iv, "field 'news_ad_iv'");
    target.news_ad_iv = finder.castView(view, R.id.news_ad_iv, "field 'news_ad_iv'");
    view = finder.findRequiredView(source, R.id.news_thumb_iv, "field 'news_thumb_iv'");
    target.news_thumb_iv = finder.castView(view, R.id.news_thumb_iv, "field 'news_thumb_iv'");
    view = finder.findRequiredView(source, R.id.news_video_thumb_iv, "field 'news_video_thumb_iv'");
    target.news_video_thumb_iv = finder.castView(view, R.id.news_video_thumb_iv, "field 'news_video_thumb_iv'");
    view = finder.findRequiredView(source, R.id.news_title_tv, "field 'news_title_tv'");
    target.news_title_tv = finder.castView(view, R.id.news_title_tv, "field 'news_title_tv'");
    view = finder.findRequiredView(source, R.id.news_vtitle_tv, "field 'news_vtitle_tv'");
    target.news_vtitle_tv = finder.castView(view, R.id.news_vtitle_tv, "field 'news_vtitle_tv'");
    view = finder.findRequiredView(source, R.id.news_outline_tv, "field 'news_outline_tv'");
    target.news_outline_tv = finder.castView(view, R.id.news_outline_tv, "field 'news_outline_tv'");
    view = finder.findRequiredView(source, R.id.news_data_tv, "field 'news_data_tv'");
    target.news_data_tv = finder.castView(view, R.id.news_data_tv, "field 'news_data_tv'");
    view = finder.findRequiredView(source, R.id.news_count_tv, "field 'news_count_tv'");
    target.news_count_tv = finder.castView(view, R.id.news_count_tv, "field 'news_count_tv'");
    view = finder.findRequiredView(source, R.id.news_vdata_tv, "field 'news_vdata_tv'");
    target.news_vdata_tv = finder.castView(view, R.id.news_vdata_tv, "field 'news_vdata_tv'");
    view = finder.findRequiredView(source, R.id.news_vcount_tv, "field 'news_vcount_tv'");
    target.news_vcount_tv = finder.castView(view, R.id.news_vcount_tv, "field 'news_vcount_tv'");
    view = finder.findRequiredView(source, R.id.news_notice_tv, "field 'news_notice_tv'");
    target.news_notice_tv = finder.castView(view, R.id.news_notice_tv, "field 'news_notice_tv'");
    view = finder.findRequiredView(source, R.id.news_notice_time_tv, "field 'news_notice_time_tv'");
    target.news_notice_time_tv = finder.castView(view, R.id.news_notice_time_tv, "field 'news_notice_time_tv'");
    view = finder.findRequiredView(source, R.id.news_notice_rl, "field 'news_notice_rl'");
    target.news_notice_rl = finder.castView(view, R.id.news_notice_rl, "field 'news_notice_rl'");
    view = finder.findRequiredView(source, R.id.news_rl, "field 'news_rl'");
    target.news_rl = finder.castView(view, R.id.news_rl, "field 'news_rl'");
    view = finder.findRequiredView(source, R.id.news_ad_rl, "field 'news_ad_rl'");
    target.news_ad_rl = finder.castView(view, R.id.news_ad_rl, "field 'news_ad_rl'");
    view = finder.findRequiredView(source, R.id.news_adtitle_tv, "field 'news_adtitle_tv'");
    target.news_adtitle_tv = finder.castView(view, R.id.news_adtitle_tv, "field 'news_adtitle_tv'");
    view = finder.findRequiredView(source, R.id.news_notice_iv1, "field 'news_notice_iv1'");
    target.news_notice_iv1 = finder.castView(view, R.id.news_notice_iv1, "field 'news_notice_iv1'");
  }

  /**
   * Sets to null exactly the fields that bind assigned, dropping the holder's references to the
   * row's widgets. The holder's widgets cannot be used after this.
   */
  @Override public void unbind(T target) {
    target.news_normal_rl = null;
    target.news_video_rl = null;
    target.news_ad_iv = null;
    target.news_thumb_iv = null;
    target.news_video_thumb_iv = null;
    target.news_title_tv = null;
    target.news_vtitle_tv = null;
    target.news_outline_tv = null;
    target.news_data_tv = null;
    target.news_count_tv = null;
    target.news_vdata_tv = null;
    target.news_vcount_tv = null;
    target.news_notice_tv = null;
    target.news_notice_time_tv = null;
    target.news_notice_rl = null;
    target.news_rl = null;
    target.news_ad_rl = null;
    target.news_adtitle_tv = null;
    target.news_notice_iv1 = null;
  }
}
