/*
 * Binds the name labels, substitute labels, line image, home and guest containers and scroll view
 * of DetailLineFragment by id, and clears them on unbind. bind runs inside ButterKnife.bind from
 * onCreateView, before the fragment reads any of these fields.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.ResizableImageView;

public class DetailLineFragment$$ViewBinder<T extends DetailLineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so removing or renaming any of these ids in the layout makes binding
   * throw instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvLineHomeName = finder.castView(finder.<View>findRequiredView(source, R.id.tvLineHomeName, "field 'tvLineHomeName'"), R.id.tvLineHomeName, "field 'tvLineHomeName'");
    target.tvLineGuestName = finder.castView(finder.<View>findRequiredView(source, R.id.tvLineGuestName, "field 'tvLineGuestName'"), R.id.tvLineGuestName, "field 'tvLineGuestName'");
    target.tvLineHomeSub = finder.castView(finder.<View>findRequiredView(source, R.id.tvLineHomeSub, "field 'tvLineHomeSub'"), R.id.tvLineHomeSub, "field 'tvLineHomeSub'");
    target.tvLineGuestSub = finder.castView(finder.<View>findRequiredView(source, R.id.tvLineGuestSub, "field 'tvLineGuestSub'"), R.id.tvLineGuestSub, "field 'tvLineGuestSub'");
    // ivLine is cast to ResizableImageView, the field's type; a view of another class under id
    // ivLine makes castView throw.
    target.ivLine = finder.castView(finder.<View>findRequiredView(source, R.id.ivLine, "field 'ivLine'"), R.id.ivLine, "field 'ivLine'");
    target.llLineHome = finder.castView(finder.<View>findRequiredView(source, R.id.llLineHome, "field 'llLineHome'"), R.id.llLineHome, "field 'llLineHome'");
    target.llLineGuest = finder.castView(finder.<View>findRequiredView(source, R.id.llLineGuest, "field 'llLineGuest'"), R.id.llLineGuest, "field 'llLineGuest'");
    // scrollView is the view that showEmpty hides when the empty state appears.
    target.scrollView = finder.castView(finder.<View>findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Sets all eight fields back to null; reading them afterwards throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvLineHomeName = null;
    target.tvLineGuestName = null;
    target.tvLineHomeSub = null;
    target.tvLineGuestSub = null;
    target.ivLine = null;
    target.llLineHome = null;
    target.llLineGuest = null;
    target.scrollView = null;
  }
}
