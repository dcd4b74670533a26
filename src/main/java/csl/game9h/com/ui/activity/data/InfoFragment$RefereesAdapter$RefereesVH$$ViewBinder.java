/*
 * Binds the five text fields of the fragment's referee row holder. For each field it looks up the
 * view under its id in the given source, casts it to TextView and stores it on the target; unbind
 * sets all five back to null.
 */
package csl.game9h.com.ui.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class InfoFragment$RefereesAdapter$RefereesVH$$ViewBinder<T extends InfoFragment.RefereesAdapter.RefereesVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an id missing from source makes ButterKnife throw, and the
    // quoted field name is used in that error message.
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
    target.positionTV = (TextView) finder.castView(view, R.id.tvPosition, "field 'positionTV'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'nameTV'");
    target.nameTV = (TextView) finder.castView(view, R.id.tvName, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.tvRegion, "field 'regionTV'");
    target.regionTV = (TextView) finder.castView(view, R.id.tvRegion, "field 'regionTV'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'ageTV'");
    target.ageTV = (TextView) finder.castView(view, R.id.tvAge, "field 'ageTV'");
    view = finder.findRequiredView(source, R.id.tvLevel, "field 'levelTV'");
    target.levelTV = (TextView) finder.castView(view, R.id.tvLevel, "field 'levelTV'");
  }

  /**
   * Clearing the fields lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.positionTV = null;
    target.nameTV = null;
    target.regionTV = null;
    target.ageTV = null;
    target.levelTV = null;
  }
}
