/*
 * Looks up each annotated view of DetailAnalysisFragment in the inflated layout and stores it in
 * the fragment's field, then clears those fields on unbind. ButterKnife.bind in the fragment's
 * onCreateView reaches bind, which must run before any field is read. After unbind every field is
 * null, so code that touches the views afterwards would fail.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class DetailAnalysisFragment$$ViewBinder<T extends DetailAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line finds a required view by id, and ButterKnife throws with the quoted field
   * description if the id is missing. It then casts the view to the field's declared type, failing
   * the same way on a mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvHomeRank = finder.castView(finder.<View>findRequiredView(source, R.id.tvHomeRank, "field 'tvHomeRank'"), R.id.tvHomeRank, "field 'tvHomeRank'");
    target.tvGuestRank = finder.castView(finder.<View>findRequiredView(source, R.id.tvGuestRank, "field 'tvGuestRank'"), R.id.tvGuestRank, "field 'tvGuestRank'");
    target.tvHomeRecentMatch = finder.castView(finder.<View>findRequiredView(source, R.id.tvHomeRecentMatch, "field 'tvHomeRecentMatch'"), R.id.tvHomeRecentMatch, "field 'tvHomeRecentMatch'");
    target.tvGuestRecentMatch = finder.castView(finder.<View>findRequiredView(source, R.id.tvGuestRecentMatch, "field 'tvGuestRecentMatch'"), R.id.tvGuestRecentMatch, "field 'tvGuestRecentMatch'");
    // The field name differs from the id here: parentRecentBouts receives the view with id
    // llRecentBouts, and the other parent fields likewise take ll-prefixed ids.
    target.parentRecentBouts = finder.castView(finder.<View>findRequiredView(source, R.id.llRecentBouts, "field 'parentRecentBouts'"), R.id.llRecentBouts, "field 'parentRecentBouts'");
    target.parentHomeRank = finder.castView(finder.<View>findRequiredView(source, R.id.llHomeRank, "field 'parentHomeRank'"), R.id.llHomeRank, "field 'parentHomeRank'");
    target.parentGuestRank = finder.castView(finder.<View>findRequiredView(source, R.id.llGuestRank, "field 'parentGuestRank'"), R.id.llGuestRank, "field 'parentGuestRank'");
    target.parentHomeRecentMatch = finder.castView(finder.<View>findRequiredView(source, R.id.llHomeRecentMatch, "field 'parentHomeRecentMatch'"), R.id.llHomeRecentMatch, "field 'parentHomeRecentMatch'");
    target.parentGuestRecentMatch = finder.castView(finder.<View>findRequiredView(source, R.id.llGuestRecentMatch, "field 'parentGuestRecentMatch'"), R.id.llGuestRecentMatch, "field 'parentGuestRecentMatch'");
    target.scrollView = finder.castView(finder.<View>findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulls the same ten fields that bind sets, so the fragment stops holding view references.
   */
  @Override public void unbind(T target) {
    target.tvHomeRank = null;
    target.tvGuestRank = null;
    target.tvHomeRecentMatch = null;
    target.tvGuestRecentMatch = null;
    target.parentRecentBouts = null;
    target.parentHomeRank = null;
    target.parentGuestRank = null;
    target.parentHomeRecentMatch = null;
    target.parentGuestRecentMatch = null;
    target.scrollView = null;
  }
}
