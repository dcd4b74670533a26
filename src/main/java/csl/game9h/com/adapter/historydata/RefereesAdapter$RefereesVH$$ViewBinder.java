/*
 * Connects the five text views of a referee row to the fields of RefereesAdapter.RefereesVH and
 * clears them on unbind.
 */
package csl.game9h.com.adapter.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class RefereesAdapter$RefereesVH$$ViewBinder<T extends RefereesAdapter.RefereesVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
        target.positionTV = finder.castView(view, R.id.tvPosition, "field 'positionTV'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'nameTV'");
        target.nameTV = finder.castView(view, R.id.tvName, "field 'nameTV'");
        view = finder.findRequiredView(source, R.id.tvRegion, "field 'regionTV'");
        target.regionTV = finder.castView(view, R.id.tvRegion, "field 'regionTV'");
        view = finder.findRequiredView(source, R.id.tvAge, "field 'ageTV'");
        target.ageTV = finder.castView(view, R.id.tvAge, "field 'ageTV'");
        view = finder.findRequiredView(source, R.id.tvLevel, "field 'levelTV'");
        target.levelTV = finder.castView(view, R.id.tvLevel, "field 'levelTV'");
    }

    @Override
    public void unbind(T target) {
        target.positionTV = null;
        target.nameTV = null;
        target.regionTV = null;
        target.ageTV = null;
        target.levelTV = null;
    }
}
