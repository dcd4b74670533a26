/*
 * Finds the player list fragment's progress bar, list and header label by their required ids and
 * casts each to its field's type; a layout lacking any id fails at bind time, naming the field.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PlayerListFragment$$ViewBinder<T extends PlayerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvGoalAssist, "field 'goalAssistTV'");
    target.goalAssistTV = finder.castView(view, R.id.tvGoalAssist, "field 'goalAssistTV'");
  }

  /**
   * Clearing the three references keeps the fragment from holding views after they are destroyed.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.goalAssistTV = null;
  }
}
