/*
 * Binds the seven views of a career-history row to a PlayerHistoryVH and releases them again. bind
 * finds each view by id in source, failing if the id is absent, and casts it to the field's
 * declared type; unbind clears the same seven fields so the holder stops referencing the views.
 */
package csl.game9h.com.adapter.clubdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubPlayerDetailAdapter$PlayerHistoryVH$$ViewBinder<T extends ClubPlayerDetailAdapter.PlayerHistoryVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name serves only to describe a missing or wrongly typed view in the
        // thrown error.
        view = finder.findRequiredView(source, R.id.tvItemYear, "field 'tvItemYear'");
        target.tvItemYear = finder.castView(view, R.id.tvItemYear, "field 'tvItemYear'");
        view = finder.findRequiredView(source, R.id.ivItemClubLogo, "field 'ivItemClubLogo'");
        target.ivItemClubLogo = finder.castView(view, R.id.ivItemClubLogo, "field 'ivItemClubLogo'");
        view = finder.findRequiredView(source, R.id.tvItemClubName, "field 'tvItemClubName'");
        target.tvItemClubName = finder.castView(view, R.id.tvItemClubName, "field 'tvItemClubName'");
        view = finder.findRequiredView(source, R.id.tvItemCountAndLast, "field 'tvItemCountAndLast'");
        target.tvItemCountAndLast = finder.castView(view, R.id.tvItemCountAndLast, "field 'tvItemCountAndLast'");
        view = finder.findRequiredView(source, R.id.tvItemLeagueName, "field 'tvItemLeagueName'");
        target.tvItemLeagueName = finder.castView(view, R.id.tvItemLeagueName, "field 'tvItemLeagueName'");
        view = finder.findRequiredView(source, R.id.tvItemGoals, "field 'tvItemGoals'");
        target.tvItemGoals = finder.castView(view, R.id.tvItemGoals, "field 'tvItemGoals'");
        // ll_ItemPlayerDetail is the row container whose background the adapter alternates.
        view = finder.findRequiredView(source, R.id.ll_ItemPlayerDetail, "field 'll_ItemPlayerDetail'");
        target.ll_ItemPlayerDetail = finder.castView(view, R.id.ll_ItemPlayerDetail, "field 'll_ItemPlayerDetail'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is set back to null here.
        target.tvItemYear = null;
        target.ivItemClubLogo = null;
        target.tvItemClubName = null;
        target.tvItemCountAndLast = null;
        target.tvItemLeagueName = null;
        target.tvItemGoals = null;
        target.ll_ItemPlayerDetail = null;
    }
}
