/*
 * Binds a photo row's image and description views to a PhotoDetailsAdapter.PhotoVH and sets them
 * back to null on unbind. Both lookups are required, so a row layout lacking either id fails at
 * bind time with the field name.
 */
package csl.game9h.com.feature.photography.photodetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PhotoDetailsAdapter$PhotoVH$$ViewBinder<T extends PhotoDetailsAdapter.PhotoVH>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

    target.ivPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPhoto,
            "field 'ivPhoto'"), R.id.ivPhoto, "field 'ivPhoto'");
    target.tvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDescription,
            "field 'tvDescription'"), R.id.tvDescription, "field 'tvDescription'");
  }

  @Override public void unbind(T target) {

    target.ivPhoto = null;
    target.tvDescription = null;
  }
}
