/*
 * Wires PhotoViewerFragment to its layout: binds photoView, originPhotoBtn and progressBar by id,
 * and routes a long press on the photo to showSaveImageDialog and a tap on the button to
 * viewOriginalPhoto.
 */
package csl.game9h.com.feature.photoviewer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class PhotoViewerFragment$$ViewBinder<T extends PhotoViewerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSelectPhoto, "field 'photoView' and method 'showSaveImageDialog'");
    target.photoView = finder.castView(view, R.id.ivSelectPhoto, "field 'photoView'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The returned value tells Android whether the long press was consumed;
        // showSaveImageDialog always returns true.
        return target.showSaveImageDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOriginalPhoto, "field 'originPhotoBtn' and method 'viewOriginalPhoto'");
    target.originPhotoBtn = finder.castView(view, R.id.btnOriginalPhoto, "field 'originPhotoBtn'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on, which
    // curbs double taps on the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOriginalPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.photoView = null;
    target.originPhotoBtn = null;
    target.progressBar = null;
  }
}
