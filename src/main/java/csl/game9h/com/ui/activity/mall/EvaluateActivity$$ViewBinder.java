/*
 * Binds the review screen's rating bar, text field, photo list, remaining-count label and goods
 * info layout to the activity's fields, and wires the photo picker icon to selectPhotoClick. Every
 * view is fetched as required, so a layout that lacks one fails at bind time instead of later.
 * unbind releases only the five field references.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.GoodsInfoLayout;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are bound before these.
        super.bind(finder, target, source);
        View selectPhotoView;
        target.mRatingBar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'"), R.id.ratingBar, "field 'mRatingBar'");
        target.mEvaluateET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etEvaluate, "field 'mEvaluateET'"), R.id.etEvaluate, "field 'mEvaluateET'");
        target.mSelectedPhotosLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llSelectedPhotos, "field 'mSelectedPhotosLL'"), R.id.llSelectedPhotos, "field 'mSelectedPhotosLL'");
        target.mCountLeftTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCountLeft, "field 'mCountLeftTV'"), R.id.tvCountLeft, "field 'mCountLeftTV'");
        target.mGoodsInfoLayout = (GoodsInfoLayout) finder.castView((View) finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'"), R.id.goodsInfoLayout, "field 'mGoodsInfoLayout'");
        selectPhotoView = (View) finder.findRequiredView(source, R.id.ivSelectPhoto, "method 'selectPhotoClick'");
        // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a
        // quick double tap starts the permission request only once.
        selectPhotoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectPhotoClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The click listener stays on the view; only the field references are released here.
        target.mRatingBar = null;
        target.mEvaluateET = null;
        target.mSelectedPhotosLL = null;
        target.mCountLeftTV = null;
        target.mGoodsInfoLayout = null;
    }
}
