/*
 * Binds eleven views of CircleDetailActivity to its fields by id and attaches a click listener to
 * the retry button that calls the activity's retry method. Unbind clears the eleven fields again.
 * Unlike the browser binder, it has no parent binder to delegate to.
 */
package csl.game9h.com.feature.circle.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class CircleDetailActivity$$ViewBinder<T extends CircleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the activity_circle_details layout must contain each of these
    // ids or binding fails with the quoted field named in the message.
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivCircleBackground, "field 'ivCircleBackground'");
    target.ivCircleBackground = finder.castView(view, R.id.ivCircleBackground, "field 'ivCircleBackground'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rlContainer, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.ivCircleLogo, "field 'ivCircleLogo'");
    target.ivCircleLogo = finder.castView(view, R.id.ivCircleLogo, "field 'ivCircleLogo'");
    view = finder.findRequiredView(source, R.id.tvCircleName, "field 'tvCircleName'");
    target.tvCircleName = finder.castView(view, R.id.tvCircleName, "field 'tvCircleName'");
    view = finder.findRequiredView(source, R.id.tvTopicCount, "field 'tvTopicCount'");
    target.tvTopicCount = finder.castView(view, R.id.tvTopicCount, "field 'tvTopicCount'");
    // The retry button is looked up only to attach a listener; it is not stored in any field, and
    // the quoted text names the method in a failure message.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so rapid taps do not call retry repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears exactly the eleven fields set in bind, so the activity holds no view references after
    // unbind.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.ivCircleBackground = null;
    target.multiStateView = null;
    target.ptrLayout = null;
    target.recyclerView = null;
    target.rlContainer = null;
    target.ivCircleLogo = null;
    target.tvCircleName = null;
    target.tvTopicCount = null;
  }
}
