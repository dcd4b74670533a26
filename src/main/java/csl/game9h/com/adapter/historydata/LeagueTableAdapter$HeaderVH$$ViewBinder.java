/*
 * Binds the header holder's title TextView by id from the source and casts it to the field's type;
 * unbind clears it again.
 */
package csl.game9h.com.adapter.historydata;

import butterknife.ButterKnife;
import csl.game9h.com.R;

public class LeagueTableAdapter$HeaderVH$$ViewBinder<T extends LeagueTableAdapter.HeaderVH> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    //TextView field 'rankTitleTV'
    target.rankTitleTV = finder.castView(finder.findRequiredView(
        source, R.id.rankTitle, "field 'rankTitleTV'"), R.id.rankTitle, "field 'rankTitleTV'");
}

    @Override
    public void unbind(T target) {
    target.rankTitleTV = null;
}
}
