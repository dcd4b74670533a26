/*
 * Connects the delete-topic screen's eight views to the fields of its activity. bind first lets
 * the parent binder set the inherited views, then looks up each view by resource id in the source,
 * casts it to the field's type and stores it on the target. unbind calls the parent and then sets
 * the same eight fields back to null.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class DeleteTopicActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.circle.DeleteTopicActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the layout lacks the id; the quoted field name is only used
        // in that failure message.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTV'");
        target.titleTV = finder.castView(view, R.id.tvTitle, "field 'titleTV'");
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'avatarIV'");
        target.avatarIV = finder.castView(view, R.id.ivAvatar, "field 'avatarIV'");
        view = finder.findRequiredView(source, R.id.tvNickName, "field 'nickNameTV'");
        target.nickNameTV = finder.castView(view, R.id.tvNickName, "field 'nickNameTV'");
        view = finder.findRequiredView(source, R.id.tvFloor, "field 'floorTV'");
        target.floorTV = finder.castView(view, R.id.tvFloor, "field 'floorTV'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'timeTV'");
        target.timeTV = finder.castView(view, R.id.tvTime, "field 'timeTV'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'contentTV'");
        target.contentTV = finder.castView(view, R.id.tvContent, "field 'contentTV'");
        view = finder.findRequiredView(source, R.id.llImageList, "field 'imageListLL'");
        target.imageListLL = finder.castView(view, R.id.llImageList, "field 'imageListLL'");
        view = finder.findRequiredView(source, R.id.etReason, "field 'editText'");
        target.editText = finder.castView(view, R.id.etReason, "field 'editText'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields after the parent's unbind drops the activity's references to its
        // views.
        target.titleTV = null;
        target.avatarIV = null;
        target.nickNameTV = null;
        target.floorTV = null;
        target.timeTV = null;
        target.contentTV = null;
        target.imageListLL = null;
        target.editText = null;
    }
}
