/*
 * Connects a follow row holder's avatar, name, count and status views to their layout ids, and
 * sets all four fields back to null on unbind. findRequiredView fails when an id is missing, so
 * the row layout must contain each of them.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OthersFollowAdapter$FollowVH$$ViewBinder<T extends OthersFollowAdapter.FollowVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.ivStatus, "field 'ivStatus'");
        target.ivStatus = finder.castView(view, R.id.ivStatus, "field 'ivStatus'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields after unbind drops the holder's references to the row's views.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvCount = null;
        target.ivStatus = null;
    }
}
