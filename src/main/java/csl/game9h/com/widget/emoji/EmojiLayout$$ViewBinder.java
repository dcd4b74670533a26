/*
 * Wires an EmojiLayout's pager and page-indicator fields to the views with matching ids inside the
 * given source, and clears them again on unbind.
 */
package csl.game9h.com.widget.emoji;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.viewpagerindicator.CirclePageIndicator;

public class EmojiLayout$$ViewBinder<T extends EmojiLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a layout
    // without these views cannot bind silently.
    view = finder.findRequiredView(source, R.id.vpEmoji, "field 'mEmojiPager'");
    target.mEmojiPager = finder.castView(view, R.id.vpEmoji, "field 'mEmojiPager'");
    view = finder.findRequiredView(source, R.id.circlePagerIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.circlePagerIndicator, "field 'mPageIndicator'");
  }

  /**
   * Nulls both fields so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mEmojiPager = null;
    target.mPageIndicator = null;
  }
}
