/*
 * Binds the view fields of OthersHomeActivity from its layout and clears them again. bind first
 * lets the SlidingMenuActivity binder fill the inherited fields. It then looks up each view of
 * this class by its R.id and casts it to the field's type. unbind calls the parent and then sets
 * every field back to null, so the activity drops its view references.
 */
package csl.game9h.com.feature.user.othershome;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * The type parameter lets subclasses of OthersHomeActivity reuse this binder, and extending the
 * parent binder keeps the base class's own bindings in the chain.
 */
public class OthersHomeActivity$$ViewBinder<T extends csl.game9h.com.feature.user.othershome.OthersHomeActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited fields are set before the fields of this class.
    super.bind(finder, target, source);
    // findRequiredView fails if the id is absent from the source, using the quoted string to name
    // the field in the error, and castView checks the view's type. Every line below follows the
    // same pattern, so a layout change that drops or retypes one of these ids fails here at bind
    // time rather than later.
    target.viewPager = finder.castView(finder.<ViewPager>findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    target.ivAvatar = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAuthentication = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivAuthentication, "field 'ivAuthentication'"), R.id.ivAuthentication, "field 'ivAuthentication'");
    target.tvUserLevel = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvUserLevel, "field 'tvUserLevel'"), R.id.tvUserLevel, "field 'tvUserLevel'");
    target.pbUserLevel = finder.castView(finder.<ProgressBar>findRequiredView(source, R.id.pbUserLevel, "field 'pbUserLevel'"), R.id.pbUserLevel, "field 'pbUserLevel'");
    target.tvJoinDays = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvJoinDays, "field 'tvJoinDays'"), R.id.tvJoinDays, "field 'tvJoinDays'");
    target.tvNickName = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvNickName, "field 'tvNickName'"), R.id.tvNickName, "field 'tvNickName'");
    target.ivBadge = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivBadge, "field 'ivBadge'"), R.id.ivBadge, "field 'ivBadge'");
    target.ivGender = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivGender, "field 'ivGender'"), R.id.ivGender, "field 'ivGender'");
    target.tvProvince = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvProvince, "field 'tvProvince'"), R.id.tvProvince, "field 'tvProvince'");
    target.tvDynamic = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvDynamic, "field 'tvDynamic'"), R.id.tvDynamic, "field 'tvDynamic'");
    target.tvFollow = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvFollow, "field 'tvFollow'"), R.id.tvFollow, "field 'tvFollow'");
    target.tvFans = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvFans, "field 'tvFans'"), R.id.tvFans, "field 'tvFans'");
    target.ivMedal0 = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivMedal0, "field 'ivMedal0'"), R.id.ivMedal0, "field 'ivMedal0'");
    target.ivMedal1 = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivMedal1, "field 'ivMedal1'"), R.id.ivMedal1, "field 'ivMedal1'");
    target.ivMedal2 = finder.castView(finder.<ImageView>findRequiredView(source, R.id.ivMedal2, "field 'ivMedal2'"), R.id.ivMedal2, "field 'ivMedal2'");
    target.llAuthentication = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.llAuthentication, "field 'llAuthentication'"), R.id.llAuthentication, "field 'llAuthentication'");
    target.tvAuthentication = finder.castView(finder.<TextView>findRequiredView(source, R.id.tvAuthentication, "field 'tvAuthentication'"), R.id.tvAuthentication, "field 'tvAuthentication'");
  }

  @Override
  public void unbind(T target) {
    // The parent clears its own fields first, then each field bound above is reset to null, the
    // same set of eighteen.
    super.unbind(target);
    target.viewPager = null;
    target.ivAvatar = null;
    target.ivAuthentication = null;
    target.tvUserLevel = null;
    target.pbUserLevel = null;
    target.tvJoinDays = null;
    target.tvNickName = null;
    target.ivBadge = null;
    target.ivGender = null;
    target.tvProvince = null;
    target.tvDynamic = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.ivMedal0 = null;
    target.ivMedal1 = null;
    target.ivMedal2 = null;
    target.llAuthentication = null;
    target.tvAuthentication = null;
  }
}
