/*
 * Looks up the three views of an at-someone row by id, casts each to its field's type on UserVH
 * and assigns it; unbind sets the same three fields back to null. Each lookup is required, so a
 * layout missing any id makes bind fail.
 */
package csl.game9h.com.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.CheckableImageView;

public class AtSomeoneListAdapter$UserVH$$ViewBinder<T extends AtSomeoneListAdapter.UserVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mAvatarIV'");
    target.mAvatarIV = finder.castView(view, R.id.ivAvatar, "field 'mAvatarIV'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'mNickNameTV'");
    target.mNickNameTV = finder.castView(view, R.id.tvNickName, "field 'mNickNameTV'");
    view = finder.findRequiredView(source, R.id.civStatus, "field 'mStatusIV'");
    target.mStatusIV = finder.castView(view, R.id.civStatus, "field 'mStatusIV'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder drop its view references after unbind.
    target.mAvatarIV = null;
    target.mNickNameTV = null;
    target.mStatusIV = null;
  }
}
