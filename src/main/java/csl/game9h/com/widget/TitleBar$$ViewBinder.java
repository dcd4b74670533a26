/*
 * Finds the left button, title text and right button by id in the source, casts each into its
 * TitleBar field, and nulls all three on unbind.
 */
package csl.game9h.com.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TitleBar$$ViewBinder<T extends csl.game9h.com.widget.TitleBar> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // A missing or mistyped view makes ButterKnife raise an error that uses the quoted field name.
    view = finder.findRequiredView(source, 2131558918, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, 2131558918, "field 'leftBtn'");
    view = finder.findRequiredView(source, 2131558623, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131558623, "field 'titleTV'");
    view = finder.findRequiredView(source, 2131558919, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, 2131558919, "field 'rightBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the bar's references to its children.
    target.leftBtn = null;
    target.titleTV = null;
    target.rightBtn = null;
  }
}
