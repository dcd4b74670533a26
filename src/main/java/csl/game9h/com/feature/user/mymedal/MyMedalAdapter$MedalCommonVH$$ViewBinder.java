/*
 * Looks up the four views of a medal list row by resource id in the source and stores them in a
 * MedalCommonVH's fields, then clears those fields again on unbind.
 */
package csl.game9h.com.feature.user.mymedal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyMedalAdapter$MedalCommonVH$$ViewBinder<T extends MyMedalAdapter.MedalCommonVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is looked up as required, so the row layout must contain all four views.
        view = finder.findRequiredView(source, R.id.ivMedalIcon, "field 'ivMedalIcon'");
        target.ivMedalIcon = finder.castView(view, R.id.ivMedalIcon, "field 'ivMedalIcon'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
        target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
        view = finder.findRequiredView(source, R.id.btnAction, "field 'btnAction'");
        target.btnAction = finder.castView(view, R.id.btnAction, "field 'btnAction'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the holder drop its view references once it is unbound.
        target.ivMedalIcon = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.btnAction = null;
    }
}
