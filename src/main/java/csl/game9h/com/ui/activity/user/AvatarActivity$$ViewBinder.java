/*
 * Binds AvatarActivity's avatar image and sends clicks on the select-photo and cancel views to
 * their own listeners. Unlike the sliding-menu binders, it has no super.bind, so only these three
 * views are looked up, and each is required.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AvatarActivity$$ViewBinder<T extends AvatarActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar,
                "field 'mAvatarIV'");
        target.mAvatarIV = finder.castView(view, R.id.ivAvatar,
                "field 'mAvatarIV'");

        view = finder.findRequiredView(source, R.id.tvSelectPhoto,
                "method 'selectPhoto'");
        view.setOnClickListener(new SelectPhotoClickListener(this, target));

        view = finder.findRequiredView(source, R.id.tvCancel,
                "method 'cancel'");
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the image is stored on the target; the two clickable views are never kept in
        // fields, so there is nothing else to null.
        target.mAvatarIV = null;
    }
}
