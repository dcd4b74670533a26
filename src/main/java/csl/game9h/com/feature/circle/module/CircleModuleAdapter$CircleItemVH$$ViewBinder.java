/*
 * Binds the logo image and name text of a CircleModuleAdapter item holder from its item view, and
 * clears both on unbind. findRequiredView fails if either id is missing from the inflated layout.
 */
package csl.game9h.com.feature.circle.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CircleModuleAdapter$CircleItemVH$$ViewBinder<T extends CircleModuleAdapter.CircleItemVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
        target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
        view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
        target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the holder's references to the bound views.
        target.ivClubLogo = null;
        target.tvClubName = null;
    }

}
