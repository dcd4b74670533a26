/*
 * Binds the club row holder's logo and name fields to the ivLogo and tvName views inside the row,
 * failing if either is missing, and clears both fields on unbind.
 */
package csl.game9h.com.feature.club.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ClubAdapter$ItemVH$$ViewBinder<T extends csl.game9h.com.feature.club.main.ClubAdapter.ItemVH> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {

        target.ivLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'"), R.id.ivLogo, "field 'ivLogo'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    }

    @Override
    public void unbind(T target)
    {

        target.ivLogo = null;
        target.tvName = null;
    }
}
