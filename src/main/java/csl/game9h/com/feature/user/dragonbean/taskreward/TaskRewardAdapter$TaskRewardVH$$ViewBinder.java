/*
 * Looks up the five row views of a task-reward item by resource id and stores each in the matching
 * field of the holder, and unbind clears those same fields. bind must run before any field is
 * read, because the adapter's onBindItem reads all of them.
 */
package csl.game9h.com.feature.user.dragonbean.taskreward;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class TaskRewardAdapter$TaskRewardVH$$ViewBinder<T extends TaskRewardAdapter.TaskRewardVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field text if the id is absent from the row
    // layout.
    view = finder.findRequiredView(source, R.id.ivTaskIcon, "field 'ivTaskIcon'");
    target.ivTaskIcon = finder.castView(view, R.id.ivTaskIcon, "field 'ivTaskIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.tvProgress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tvProgress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.btnAction, "field 'btnAction'");
    target.btnAction = finder.castView(view, R.id.btnAction, "field 'btnAction'");
  }

  @Override
  public void unbind(T target) {
    target.ivTaskIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvProgress = null;
    target.btnAction = null;
  }
}
