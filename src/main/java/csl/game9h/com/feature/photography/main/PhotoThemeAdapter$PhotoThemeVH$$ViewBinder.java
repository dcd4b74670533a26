/*
 * Binds the four row views of a photo theme row to the fields of PhotoThemeVH by resource id, and
 * clears them on unbind. Each view is looked up as required and cast to the field's type. The
 * string passed with each lookup names the field that fails if the view is missing or has the
 * wrong type.
 */
package csl.game9h.com.feature.photography.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PhotoThemeAdapter$PhotoThemeVH$$ViewBinder<T extends PhotoThemeAdapter.PhotoThemeVH>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A row layout without this id makes the whole bind fail instead of leaving the field
        // null.
        view = finder.findRequiredView(source, R.id.ivLabel, "field 'ivLabel'");
        target.ivLabel = finder.castView(view, R.id.ivLabel, "field 'ivLabel'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
        target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
        view = finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'");
        target.llImageList = finder.castView(view, R.id.llImageList, "field 'llImageList'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references leaves the holder with no views after unbinding.
        target.ivLabel = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.llImageList = null;
    }
}
