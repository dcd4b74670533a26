/*
 * Looks up the three medal icon slots and their three delete buttons of the showing-medals row by
 * resource id and stores them in a MedalShowingVH, then clears them on unbind. Each icon and its
 * delete button share the index in their names, and the adapter pairs them that way when it fills
 * slots 0 to 2.
 */
package csl.game9h.com.feature.user.mymedal;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyMedalAdapter$MedalShowingVH$$ViewBinder<T extends MyMedalAdapter.MedalShowingVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id is looked up as required, so the layout must hold all six views.
        view = finder.findRequiredView(source, R.id.ivMedal0, "field 'ivMedal0'");
        target.ivMedal0 = finder.castView(view, R.id.ivMedal0, "field 'ivMedal0'");
        view = finder.findRequiredView(source, R.id.ivMedal1, "field 'ivMedal1'");
        target.ivMedal1 = finder.castView(view, R.id.ivMedal1, "field 'ivMedal1'");
        view = finder.findRequiredView(source, R.id.ivMedal2, "field 'ivMedal2'");
        target.ivMedal2 = finder.castView(view, R.id.ivMedal2, "field 'ivMedal2'");
        view = finder.findRequiredView(source, R.id.ivDelete0, "field 'ivDelete0'");
        target.ivDelete0 = finder.castView(view, R.id.ivDelete0, "field 'ivDelete0'");
        view = finder.findRequiredView(source, R.id.ivDelete1, "field 'ivDelete1'");
        target.ivDelete1 = finder.castView(view, R.id.ivDelete1, "field 'ivDelete1'");
        view = finder.findRequiredView(source, R.id.ivDelete2, "field 'ivDelete2'");
        target.ivDelete2 = finder.castView(view, R.id.ivDelete2, "field 'ivDelete2'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the six fields stay null until bind runs again.
        target.ivMedal0 = null;
        target.ivMedal1 = null;
        target.ivMedal2 = null;
        target.ivDelete0 = null;
        target.ivDelete1 = null;
        target.ivDelete2 = null;
    }
}
