/*
 * ButterKnife binder for PhoneBindActivity. bind finds the required code button, assigns it to the
 * activity field and attaches a DebouncingOnClickListener, which drops repeat clicks until the
 * main thread re-enables it, and then calls setStartCode. unbind only nulls the field and leaves
 * the listener on the view.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import csl.game9h.com.R;

public class PhoneBindActivity$$ViewBinder<T extends PhoneBindActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_phone_bind_code, "field 'activity_phone_bind_code' and method 'setStartCode'");
    target.activity_phone_bind_code = finder.castView(view, R.id.activity_phone_bind_code, "field 'activity_phone_bind_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setStartCode();
      }
    });
  }

  @Override public void unbind(T target) {
    target.activity_phone_bind_code = null;
  }
}
