/*
 * Binds the photo preview's image view and original-photo button to the fragment's fields. bind
 * looks each view up by id as a required view, with the quoted text naming the field for
 * ButterKnife's error message. It forwards a long press on the image to showSaveImageDialog and a
 * click on the button to viewOriginalPhoto. unbind nulls both fields so the fragment stops holding
 * the destroyed views.
 */
package csl.game9h.com.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewFragment$$ViewBinder<T extends PhotoPreviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSelectPhoto, "field 'mPhotoIV' and method 'showSaveImageDialog'");
    target.mPhotoIV = finder.castView(view, R.id.ivSelectPhoto, "field 'mPhotoIV'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The fragment's return value tells Android whether the long press was consumed.
        return target.showSaveImageDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOriginalPhoto, "field 'mViewOriginPhotoBtn' and method 'viewOriginalPhoto'");
    target.mViewOriginPhotoBtn = finder.castView(view, R.id.btnOriginalPhoto, "field 'mViewOriginPhotoBtn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.viewOriginalPhoto();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhotoIV = null;
    target.mViewOriginPhotoBtn = null;
  }
}
