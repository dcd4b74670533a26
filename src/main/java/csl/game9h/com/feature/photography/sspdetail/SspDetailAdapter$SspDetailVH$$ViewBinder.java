/*
 * Binds the seven views of one photo card onto an SspDetailVH. bind finds each required view in
 * source by id and casts it onto the matching field, and unbind clears every one. No click
 * handlers are set here; the holder attaches its own listeners to rippleView and likeIV in its
 * constructor, so this binding must be complete before that code runs.
 */
package csl.game9h.com.feature.photography.sspdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SspDetailAdapter$SspDetailVH$$ViewBinder<T extends SspDetailAdapter.SspDetailVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.avatarIV = finder.castView((View) finder.findRequiredView(source, R.id.ivAvatar, "field 'avatarIV'"), R.id.ivAvatar, "field 'avatarIV'");
        target.authenticationIV = finder.castView((View) finder.findRequiredView(source, R.id.ivAuthentication, "field 'authenticationIV'"), R.id.ivAuthentication, "field 'authenticationIV'");
        target.nameTV = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'nameTV'"), R.id.tvName, "field 'nameTV'");
        target.countTV = finder.castView((View) finder.findRequiredView(source, R.id.tvCount, "field 'countTV'"), R.id.tvCount, "field 'countTV'");
        target.likeIV = finder.castView((View) finder.findRequiredView(source, R.id.ivVote, "field 'likeIV'"), R.id.ivVote, "field 'likeIV'");
        target.rippleView = finder.castView((View) finder.findRequiredView(source, R.id.rippleView, "field 'rippleView'"), R.id.rippleView, "field 'rippleView'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.avatarIV = null;
        target.authenticationIV = null;
        target.nameTV = null;
        target.countTV = null;
        target.likeIV = null;
        target.rippleView = null;
    }
}
