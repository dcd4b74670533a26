/*
 * Connects the settings screen's views to its fields after the base screen's bindings. It wires
 * four click targets (logout, about, share and save-and-restart) to the screen's methods, and
 * nulls the eight fields on unbind.
 */
package csl.game9h.com.ui.activity.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The logout view is both stored as a field and given a click handler that calls logout on the
    // target.
    view = finder.findRequiredView(source, R.id.logout, "field 'logoutView' and method 'logout'");
    target.logoutView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version, "field 'versionTV'");
    target.versionTV = finder.castView(view, R.id.setting_version, "field 'versionTV'");
    view = finder.findRequiredView(source, R.id.rgServer, "field 'serverGroup'");
    target.serverGroup = finder.castView(view, R.id.rgServer, "field 'serverGroup'");
    // Both radio buttons are bound as fields, but saveAndRestart decides only from the group's
    // checked id.
    view = finder.findRequiredView(source, R.id.rbTest, "field 'testServerRB'");
    target.testServerRB = finder.castView(view, R.id.rbTest, "field 'testServerRB'");
    view = finder.findRequiredView(source, R.id.rbProduction, "field 'productionServerRB'");
    target.productionServerRB = finder.castView(view, R.id.rbProduction, "field 'productionServerRB'");
    // feedback and clearCacheText are only stored here; the activity's onCreate sets their click
    // handlers.
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = view;
    view = finder.findRequiredView(source, R.id.clearCache, "field 'clearCacheText'");
    target.clearCacheText = finder.castView(view, R.id.clearCache, "field 'clearCacheText'");
    // root is the view that receives the touch listener posting scroll-state events.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.aboutUs, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSaveRestart, "method 'saveAndRestart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAndRestart();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.logoutView = null;
    target.versionTV = null;
    target.serverGroup = null;
    target.testServerRB = null;
    target.productionServerRB = null;
    target.feedback = null;
    target.clearCacheText = null;
    target.root = null;
  }
}
