/*
 * Looks up SelectCountLayout's three annotated views by id in the inflated layout and casts them
 * to the field types. findRequiredView throws if an id is missing. unbind nulls the same fields so
 * the layout stops holding those views.
 */
package csl.game9h.com.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SelectCountLayout$$ViewBinder<T extends SelectCountLayout> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivSubtract = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivSubtract,
        "field 'ivSubtract'"), R.id.ivSubtract, "field 'ivSubtract'");
    target.etNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etNumber,
        "field 'etNumber'"), R.id.etNumber, "field 'etNumber'");
    target.ivAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivAdd,
        "field 'ivAdd'"), R.id.ivAdd, "field 'ivAdd'");
  }

  @Override public void unbind(T target) {
    target.ivSubtract = null;
    target.etNumber = null;
    target.ivAdd = null;
  }
}
