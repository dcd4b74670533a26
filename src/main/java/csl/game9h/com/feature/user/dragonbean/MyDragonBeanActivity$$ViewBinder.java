/*
 * Binds the balance TextView and the get-beans Button of MyDragonBeanActivity by id after the
 * parent binder's views. Both fields are cleared on unbind, after the parent's own unbind has run.
 */
package csl.game9h.com.feature.user.dragonbean;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class MyDragonBeanActivity$$ViewBinder<T extends MyDragonBeanActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The layout id is tvBalance while the field is tvBalances; the description string names the
    // field and appears in the lookup's error message.
    view = (View) finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalances'");
    target.tvBalances = (TextView) finder.castView(view, R.id.tvBalance, "field 'tvBalances'");

    view = (View) finder.findRequiredView(source, R.id.btnGetBean, "field 'btnGetBean'");
    target.btnGetBean = (Button) finder.castView(view, R.id.btnGetBean, "field 'btnGetBean'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tvBalances = null;
    target.btnGetBean = null;
  }
}
