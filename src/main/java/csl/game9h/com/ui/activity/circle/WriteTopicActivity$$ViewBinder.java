/*
 * Binds WriteTopicActivity's views for the view-binding library. bind first runs the
 * SlidingMenuActivity binder, then finds each required view in source by id, casts it into the
 * matching field of target, and attaches click listeners that forward to selectPhoto, atSomeone
 * and toggleEmojiLayout. unbind undoes the parent's bindings first, then clears the same fields.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class WriteTopicActivity$$ViewBinder<T extends WriteTopicActivity> extends SlidingMenuActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.etTitle, "field 'mTitleET'");
        target.mTitleET = finder.castView(view, R.id.etTitle, "field 'mTitleET'");
        view = finder.findRequiredView(source, R.id.etContent, "field 'mContentET'");
        target.mContentET = finder.castView(view, R.id.etContent, "field 'mContentET'");
        view = finder.findRequiredView(source, R.id.emojiLayout, "field 'mEmojiLayout'");
        target.mEmojiLayout = finder.castView(view, R.id.emojiLayout, "field 'mEmojiLayout'");
        view = finder.findRequiredView(source, R.id.glImages, "field 'mImagesGrid'");
        target.mImagesGrid = finder.castView(view, R.id.glImages, "field 'mImagesGrid'");
        // The photo icon gets one lookup for two bindings: it is stored as mSelectedPhotoCountIV,
        // whose drawable later shows the photo-count badge, and it is also the click target for
        // selectPhoto.
        view = finder.findRequiredView(source, R.id.ivActionSelectPhoto, "field 'mSelectedPhotoCountIV' and method 'selectPhoto'");
        target.mSelectedPhotoCountIV = finder.castView(view, R.id.ivActionSelectPhoto, "field 'mSelectedPhotoCountIV'");
        // DebouncingOnClickListener is the library's listener for ignoring clicks that come in
        // quick succession, so a fast double tap does not start two handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.llBottom, "field 'mBottomLL'");
        target.mBottomLL = finder.castView(view, R.id.llBottom, "field 'mBottomLL'");
        // ivAt and ivToggleEmoji are bound only for clicks and have no field, which is why unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ivAt, "method 'atSomeone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.atSomeone();
            }
        });
        view = finder.findRequiredView(source, R.id.ivToggleEmoji, "method 'toggleEmojiLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toggleEmojiLayout();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the fields are nulled; the click listeners set in bind stay attached to the views.
        target.mTitleET = null;
        target.mContentET = null;
        target.mEmojiLayout = null;
        target.mImagesGrid = null;
        target.mSelectedPhotoCountIV = null;
        target.mBottomLL = null;
    }
}
