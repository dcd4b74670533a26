/*
 * Wires the post-photo screen's views into a PostPhotoActivity. bind first lets the base binder
 * handle its own views, then looks up each required view by id, stores it in the activity's field
 * and attaches click handlers that call selectPhoto, deletePhoto and post. unbind runs the base
 * unbind and then nulls every field bind set, so the fields are usable only between the two calls.
 */
package csl.game9h.com.feature.photography.postphoto;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.ResizableSendingImageView;

public class PostPhotoActivity$$ViewBinder<T extends PostPhotoActivity>
        extends SlidingMenuActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        super.bind(finder, target, source);

        View view;
        // The description string appears only in the error ButterKnife raises when the layout
        // lacks this id. The same View is then used both for the cast field and for the click
        // listener.
        view = finder.findRequiredView(source, R.id.ivSelectPhoto,
                "field 'mSelectPhotoIV' and method 'selectPhoto'");
        //noinspection all
        target.mSelectPhotoIV = finder.castView(view, R.id.ivSelectPhoto, "field 'mSelectPhotoIV'");
        // DebouncingOnClickListener collapses rapid repeat taps into one call, so a double tap
        // opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.selectPhoto();
            }
        });
        target.mSelectedPhotoIV = finder.castView(finder.findRequiredView(source, R.id.ivSelectedPhoto, "field 'mSelectedPhotoIV'"), R.id.ivSelectedPhoto, "field 'mSelectedPhotoIV'");
        view = finder.findRequiredView(source, R.id.ivDeletePhoto,
                "field 'mDeletePhotoIV' and method 'deletePhoto'");
        //noinspection all
        target.mDeletePhotoIV = finder.castView(view, R.id.ivDeletePhoto,
                "field 'mDeletePhotoIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.deletePhoto();
            }
        });
        target.mAvatarIV = finder.castView(finder.findRequiredView(source, R.id.ivAvatar, "field 'mAvatarIV'"), R.id.ivAvatar, "field 'mAvatarIV'");
        target.mNameTV = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'mNameTV'"), R.id.tvName, "field 'mNameTV'");
        target.mContentET = finder.castView(finder.findRequiredView(source, R.id.etContent, "field 'mContentET'"), R.id.etContent, "field 'mContentET'");
        target.mLeftTV = finder.castView(finder.findRequiredView(source, R.id.tvLeft, "field 'mLeftTV'"), R.id.tvLeft, "field 'mLeftTV'");
        target.mRootView = finder.findRequiredView(source, R.id.rlRoot, "field 'mRootView'");
        // The post button is looked up only for its click handler and no field holds it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btnPost, "method 'post'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.post();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mSelectPhotoIV = null;
        target.mSelectedPhotoIV = null;
        target.mDeletePhotoIV = null;
        target.mAvatarIV = null;
        target.mNameTV = null;
        target.mContentET = null;
        target.mLeftTV = null;
        target.mRootView = null;
    }
}
