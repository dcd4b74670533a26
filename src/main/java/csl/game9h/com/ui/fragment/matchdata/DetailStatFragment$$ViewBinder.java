/*
 * Binds five views of a DetailStatFragment by resource id. bind looks up each id in the source,
 * casts it to the field's declared type and stores it on the target. unbind sets the same five
 * fields back to null.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class DetailStatFragment$$ViewBinder<T extends DetailStatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up and cast in turn. A missing id makes findRequiredView fail at that
    // field, and the quoted description names the field in ButterKnife's error.
    view = finder.findRequiredView(source, R.id.ic_home_s_iv, "field 'ic_home_s_iv'");
    target.ic_home_s_iv = finder.castView(view, R.id.ic_home_s_iv, "field 'ic_home_s_iv'");
    view = finder.findRequiredView(source, R.id.ic_guest_s_iv, "field 'ic_guest_s_iv'");
    target.ic_guest_s_iv = finder.castView(view, R.id.ic_guest_s_iv, "field 'ic_guest_s_iv'");
    view = finder.findRequiredView(source, R.id.home_name_tv, "field 'home_name_tv'");
    target.home_name_tv = finder.castView(view, R.id.home_name_tv, "field 'home_name_tv'");
    view = finder.findRequiredView(source, R.id.guest_name_tv, "field 'guest_name_tv'");
    target.guest_name_tv = finder.castView(view, R.id.guest_name_tv, "field 'guest_name_tv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clearing the references means the fragment stops holding the inflated view tree once it has
   * been unbound.
   */
  @Override public void unbind(T target) {
    target.ic_home_s_iv = null;
    target.ic_guest_s_iv = null;
    target.home_name_tv = null;
    target.guest_name_tv = null;
    target.recyclerView = null;
  }
}
