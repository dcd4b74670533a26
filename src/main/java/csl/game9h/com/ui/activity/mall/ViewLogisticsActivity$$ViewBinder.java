/*
 * Binds the logistics screen's recycler view, its three status text views and the goods info
 * layout to the activity's fields, and sends clicks on that layout to viewGoods through a
 * debouncing listener. The parent binder runs first, and unbind clears the same five fields after
 * the parent's unbind.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ViewLogisticsActivity$$ViewBinder<T extends ViewLogisticsActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required view must exist in the layout, and the quoted text names the field in the
    // error raised when it does not.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tvLogisticsStatus, "field 'mLogisticsStatusTV'");
    target.mLogisticsStatusTV = finder.castView(view, R.id.tvLogisticsStatus, "field 'mLogisticsStatusTV'");
    view = finder.findRequiredView(source, R.id.tvDataSource, "field 'mDataSourceTV'");
    target.mDataSourceTV = finder.castView(view, R.id.tvDataSource, "field 'mDataSourceTV'");
    view = finder.findRequiredView(source, R.id.tvLogisticsNumber, "field 'mLogisticsNumberTV'");
    target.mLogisticsNumberTV = finder.castView(view, R.id.tvLogisticsNumber, "field 'mLogisticsNumberTV'");
    // This one id serves as both a field and a click target, so the error text names both.
    view = finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout' and method 'viewGoods'");
    target.mGoodsInfoLayout = finder.castView(view, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewGoods();
      }
    });
  }

  /**
   * Only the five stored fields are cleared; the click listener stays on the goods layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mLogisticsStatusTV = null;
    target.mDataSourceTV = null;
    target.mLogisticsNumberTV = null;
    target.mGoodsInfoLayout = null;
  }
}
