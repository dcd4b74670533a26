/*
 * Fills the nine view fields of a PlayerRankFragment from its inflated layout and clears them
 * again. bind looks up each id through the ButterKnife finder, which fails with the quoted field
 * name if a required view is missing, and casts it to the field's declared type. unbind nulls
 * every field, so the fragment holds no stale views after its view is gone.
 */
package csl.game9h.com.feature.csldata.playerrank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

public class PlayerRankFragment$$ViewBinder<T extends PlayerRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field rvRankType is bound to the view with id rvTypes, so the field name and the id
        // differ here.
        target.rvRankType = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvTypes, "field 'rvRankType'"), R.id.rvTypes, "field 'rvRankType'");
        target.multiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'"), R.id.multiStateView, "field 'multiStateView'");
        target.ptrLayout = (PtrCslFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'"), R.id.ptrLayout, "field 'ptrLayout'");
        target.recyclerView = (MyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.tvEmptyTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'"), R.id.tvEmptyTip, "field 'tvEmptyTip'");
        // These four header titles use the same ids as the player row layout. Here they are looked
        // up in the fragment's own layout, which must contain them.
        target.tvNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'"), R.id.tvNum, "field 'tvNum'");
        target.tvPlayerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPlayerName, "field 'tvPlayerName'"), R.id.tvPlayerName, "field 'tvPlayerName'");
        target.tvClubName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'"), R.id.tvClubName, "field 'tvClubName'");
        target.tvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'"), R.id.tvCount, "field 'tvCount'");
    }

    @Override
    public void unbind(T target) {
        target.rvRankType = null;
        target.multiStateView = null;
        target.ptrLayout = null;
        target.recyclerView = null;
        target.tvEmptyTip = null;
        target.tvNum = null;
        target.tvPlayerName = null;
        target.tvClubName = null;
        target.tvCount = null;
    }
}
