/*
 * Connects the thirteen view fields of CoachDetailActivity to the views with matching resource
 * ids, and releases them again. bind runs once the activity's layout exists and fills each field.
 * unbind sets every one of those fields back to null, so the activity must not touch them after
 * unbind.
 */
package csl.game9h.com.feature.club.coach;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CoachDetailActivity$$ViewBinder<T extends csl.game9h.com.feature.club.coach.CoachDetailActivity> implements ButterKnife.ViewBinder<T>
{

    /**
     * Each field is found under source by id with findRequiredView and then cast to the field's
     * type by castView. The description string names the field in the error raised when the view
     * is missing or has another type, so a layout lacking any of these ids fails here rather than
     * leaving a field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {

        target.ivBackground = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'"), R.id.ivBackground, "field 'ivBackground'");
        target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'"), R.id.ivBack, "field 'ivBack'");
        target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
        target.tvCountry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'"), R.id.tvCountry, "field 'tvCountry'");
        target.tvPosition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPosition, "field 'tvPosition'"), R.id.tvPosition, "field 'tvPosition'");
        target.tvAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'"), R.id.tvAge, "field 'tvAge'");
        target.tvBirthday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'"), R.id.tvBirthday, "field 'tvBirthday'");
        target.tvHeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'"), R.id.tvHeight, "field 'tvHeight'");
        target.tvWeight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'"), R.id.tvWeight, "field 'tvWeight'");
        target.tvIntro = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'"), R.id.tvIntro, "field 'tvIntro'");
        target.llHistory = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llHistory, "field 'llHistory'"), R.id.llHistory, "field 'llHistory'");
        target.llHonor = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llHonor, "field 'llHonor'"), R.id.llHonor, "field 'llHonor'");
    }

    /**
     * Clears exactly the fields set in bind so the views can be released with the activity; keep
     * both lists in step when adding a field.
     */
    @Override
    public void unbind(T target)
    {

        target.ivBackground = null;
        target.ivBack = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvCountry = null;
        target.tvPosition = null;
        target.tvAge = null;
        target.tvBirthday = null;
        target.tvHeight = null;
        target.tvWeight = null;
        target.tvIntro = null;
        target.llHistory = null;
        target.llHonor = null;
    }
}
