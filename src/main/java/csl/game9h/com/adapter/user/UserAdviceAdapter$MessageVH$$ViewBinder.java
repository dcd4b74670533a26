/*
 * Binds the seven view fields of a feedback message row holder to the views with matching ids, and
 * clears them on unbind. If the row layout lacks an id, findRequiredView fails at bind time and
 * names the quoted field. castView fits each view to its field type; the two LinearLayout fields
 * hold the admin and user halves of the row.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class UserAdviceAdapter$MessageVH$$ViewBinder<T extends UserAdviceAdapter.MessageVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ivAdminAvatar, "field 'ivAdminAvatar'");
    target.ivAdminAvatar = finder.castView(view, R.id.ivAdminAvatar, "field 'ivAdminAvatar'");
    view = finder.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tvAdminText, "field 'tvAdminText'");
    target.tvAdminText = finder.castView(view, R.id.tvAdminText, "field 'tvAdminText'");
    view = finder.findRequiredView(source, R.id.tvUserText, "field 'tvUserText'");
    target.tvUserText = finder.castView(view, R.id.tvUserText, "field 'tvUserText'");
    view = finder.findRequiredView(source, R.id.llAdmin, "field 'llAdmin'");
    target.llAdmin = finder.castView(view, R.id.llAdmin, "field 'llAdmin'");
    view = finder.findRequiredView(source, R.id.llUser, "field 'llUser'");
    target.llUser = finder.castView(view, R.id.llUser, "field 'llUser'");
  }

  /**
   * Clears every field that bind set, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.ivAdminAvatar = null;
    target.ivUserAvatar = null;
    target.tvAdminText = null;
    target.tvUserText = null;
    target.llAdmin = null;
    target.llUser = null;
  }
}
