/*
 * Fills the rankTitleTV field of a standings header holder from its item view when
 * ButterKnife.bind runs in the holder's constructor, and clears it again on unbind.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchStandingsPrepareListAdapter$HeaderVH$$ViewBinder<T extends MatchStandingsPrepareListAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
    public MatchStandingsPrepareListAdapter$HeaderVH$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rankTitleTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvRankTitle, "field \'rankTitleTV\'"), R.id.tvRankTitle, "field \'rankTitleTV\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the field lets the holder drop its reference to the title view.
        target.rankTitleTV = null;
    }
}
