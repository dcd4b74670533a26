/*
 * Binds the shopping cart screen's views to the activity's fields through ButterKnife's Finder,
 * and sends clicks on the go-to-mall button to goMall through a debouncing listener. The parent
 * binder runs first, so base-class views are bound before these. unbind calls the parent and then
 * clears the same seven fields, dropping the activity's references to the view hierarchy.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.tvPay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tvPay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.llBottomBar, "field 'llBottomBar'");
    target.llBottomBar = finder.castView(view, R.id.llBottomBar, "field 'llBottomBar'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rlEmptyCart, "field 'rlEmptyCart'");
    target.rlEmptyCart = finder.castView(view, R.id.rlEmptyCart, "field 'rlEmptyCart'");
    view = finder.findRequiredView(source, R.id.tvSelectAll, "field 'tvSelectAll'");
    target.tvSelectAll = finder.castView(view, R.id.tvSelectAll, "field 'tvSelectAll'");
    // The button is looked up only to attach its listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.btnGoMall, "method 'goMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMall();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the stored fields are cleared; the go-to-mall listener stays on its view.
    target.ptrLayout = null;
    target.tvPay = null;
    target.llBottomBar = null;
    target.tvPrice = null;
    target.recyclerView = null;
    target.rlEmptyCart = null;
    target.tvSelectAll = null;
  }
}
