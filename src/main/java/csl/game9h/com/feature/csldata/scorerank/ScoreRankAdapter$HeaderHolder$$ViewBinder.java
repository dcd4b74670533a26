/*
 * Looks up the three header TextViews by id in the given source and stores each on the holder,
 * cast to its field type. unbind nulls the same fields. findRequiredView fails with an exception
 * naming the field when an id is absent from the layout.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ScoreRankAdapter$HeaderHolder$$ViewBinder<T extends ScoreRankAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvRankTitle, "field 'rankTitleTV'");
        target.rankTitleTV = finder.castView(view, R.id.tvRankTitle, "field 'rankTitleTV'");
        view = finder.findRequiredView(source, R.id.tvGFAndGA, "field 'gfAndGATV'");
        target.gfAndGATV = finder.castView(view, R.id.tvGFAndGA, "field 'gfAndGATV'");
        view = finder.findRequiredView(source, R.id.tvGD, "field 'goalDiffTV'");
        target.goalDiffTV = finder.castView(view, R.id.tvGD, "field 'goalDiffTV'");
    }

    @Override public void unbind(T target) {
        target.rankTitleTV = null;
        target.gfAndGATV = null;
        target.goalDiffTV = null;
    }
}
