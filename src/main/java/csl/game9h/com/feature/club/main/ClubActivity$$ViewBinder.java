/*
 * Extends the sliding-menu binder so the base screen's views are bound first, then binds
 * recyclerView from the nsgRecyclerView id. unbind clears the base fields and then recyclerView,
 * mirroring bind.
 */
package csl.game9h.com.feature.club.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ClubActivity$$ViewBinder<T extends csl.game9h.com.feature.club.main.ClubActivity> extends SlidingMenuActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.recyclerView = (NsgRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'"), R.id.nsgRecyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
    }
}
