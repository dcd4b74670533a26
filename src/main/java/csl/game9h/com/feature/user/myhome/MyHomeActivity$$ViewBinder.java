/*
 * Binds the personal home screen's views to the activity's fields in bind and clears them in
 * unbind. bind first lets the superclass binder fill the inherited fields. It then looks up each
 * field's view by id in source through the finder and casts it to the field's declared type.
 * unbind calls the superclass and then sets to null every field that bind assigned, so the two
 * lists must be edited together. bind must run before the activity reads any of these fields.
 */
package csl.game9h.com.feature.user.myhome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.ObservableScrollView;

import tv.tok.R;

/**
 * T is bounded to MyHomeActivity so the binder can assign the activity's package-private fields
 * directly. Extending the superclass binder lets one bind or unbind call cover both the fields
 * declared on the parent activity and those declared here.
 */
public class MyHomeActivity$$ViewBinder<T extends MyHomeActivity> extends
    SlidingMenuActivity$$ViewBinder<T> {
  /**
   * source is the object searched for the ids and target is the object whose fields are filled.
   * The quoted string in each call is only the description ButterKnife puts into its error message
   * when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass is bound before any field of this class, so inherited fields are already set
    // when the assignments below run.
    super.bind(finder, target, source);

    // One scratch variable is reused for every lookup; each value only lives until the cast on the
    // following line.
    View view;
    // This id resolves through the imported tv.tok.R, while every other id here is qualified with
    // com.cymevio.csl.R. The activity's @Bind for scrollView names tv.tok.R too, so both sides point
    // at the same resource class.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // Each pair follows the same rule: findRequiredView throws if the layout has no view with the
    // id, and castView throws if the view is not of the field's type. Removing a view from the
    // layout, or changing its class, therefore fails at bind time rather than later.
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, com.cymevio.csl.R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivAuthentication, "field 'ivAuthentication'");
    target.ivAuthentication = finder.castView(view, com.cymevio.csl.R.id.ivAuthentication, "field 'ivAuthentication'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.llUserLevel, "field 'llUserLevel'");
    target.llUserLevel = finder.castView(view, com.cymevio.csl.R.id.llUserLevel, "field 'llUserLevel'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvUserLevel, "field 'tvUserLevel'");
    target.tvUserLevel = finder.castView(view, com.cymevio.csl.R.id.tvUserLevel, "field 'tvUserLevel'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.pbUserLevel, "field 'pbUserLevel'");
    target.pbUserLevel = finder.castView(view, com.cymevio.csl.R.id.pbUserLevel, "field 'pbUserLevel'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvJoinDays, "field 'tvJoinDays'");
    target.tvJoinDays = finder.castView(view, com.cymevio.csl.R.id.tvJoinDays, "field 'tvJoinDays'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, com.cymevio.csl.R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivBadge, "field 'ivBadge'");
    target.ivBadge = finder.castView(view, com.cymevio.csl.R.id.ivBadge, "field 'ivBadge'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivGender, "field 'ivGender'");
    target.ivGender = finder.castView(view, com.cymevio.csl.R.id.ivGender, "field 'ivGender'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvProvince, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, com.cymevio.csl.R.id.tvProvince, "field 'tvProvince'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.llAuthentication, "field 'llAuthentication'");
    target.llAuthentication = finder.castView(view, com.cymevio.csl.R.id.llAuthentication, "field 'llAuthentication'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvAuthentication, "field 'tvAuthentication'");
    target.tvAuthentication = finder.castView(view, com.cymevio.csl.R.id.tvAuthentication, "field 'tvAuthentication'");
    // These eight containers are the tappable counter tiles that get their click listeners in
    // onCreate, and the text views bound after them hold each tile's number.
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlCoin, "field 'rlCoin'");
    target.rlCoin = finder.castView(view, com.cymevio.csl.R.id.rlCoin, "field 'rlCoin'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlTask, "field 'rlTask'");
    target.rlTask = finder.castView(view, com.cymevio.csl.R.id.rlTask, "field 'rlTask'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlProp, "field 'rlProp'");
    target.rlProp = finder.castView(view, com.cymevio.csl.R.id.rlProp, "field 'rlProp'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlDynamic, "field 'rlDynamic'");
    target.rlDynamic = finder.castView(view, com.cymevio.csl.R.id.rlDynamic, "field 'rlDynamic'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlFollow, "field 'rlFollow'");
    target.rlFollow = finder.castView(view, com.cymevio.csl.R.id.rlFollow, "field 'rlFollow'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlFans, "field 'rlFans'");
    target.rlFans = finder.castView(view, com.cymevio.csl.R.id.rlFans, "field 'rlFans'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlClub, "field 'rlClub'");
    target.rlClub = finder.castView(view, com.cymevio.csl.R.id.rlClub, "field 'rlClub'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlMatch, "field 'rlMatch'");
    target.rlMatch = finder.castView(view, com.cymevio.csl.R.id.rlMatch, "field 'rlMatch'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvCoinNum, "field 'tvCoinNum'");
    target.tvCoinNum = finder.castView(view, com.cymevio.csl.R.id.tvCoinNum, "field 'tvCoinNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvTaskNum, "field 'tvTaskNum'");
    target.tvTaskNum = finder.castView(view, com.cymevio.csl.R.id.tvTaskNum, "field 'tvTaskNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvPropNum, "field 'tvPropNum'");
    target.tvPropNum = finder.castView(view, com.cymevio.csl.R.id.tvPropNum, "field 'tvPropNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvDynamicNum, "field 'tvDynamicNum'");
    target.tvDynamicNum = finder.castView(view, com.cymevio.csl.R.id.tvDynamicNum, "field 'tvDynamicNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvFollowNum, "field 'tvFollowNum'");
    target.tvFollowNum = finder.castView(view, com.cymevio.csl.R.id.tvFollowNum, "field 'tvFollowNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvFansNum, "field 'tvFansNum'");
    target.tvFansNum = finder.castView(view, com.cymevio.csl.R.id.tvFansNum, "field 'tvFansNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvClubNum, "field 'tvClubNum'");
    target.tvClubNum = finder.castView(view, com.cymevio.csl.R.id.tvClubNum, "field 'tvClubNum'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvMatchNum, "field 'tvMatchNum'");
    target.tvMatchNum = finder.castView(view, com.cymevio.csl.R.id.tvMatchNum, "field 'tvMatchNum'");
    // These three small images are the red dots that the presenter callbacks show and hide for
    // tasks, fans and props.
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivTaskPoint, "field 'ivTaskPoint'");
    target.ivTaskPoint = finder.castView(view, com.cymevio.csl.R.id.ivTaskPoint, "field 'ivTaskPoint'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivFansPoint, "field 'ivFansPoint'");
    target.ivFansPoint = finder.castView(view, com.cymevio.csl.R.id.ivFansPoint, "field 'ivFansPoint'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivPropPoint, "field 'ivPropPoint'");
    target.ivPropPoint = finder.castView(view, com.cymevio.csl.R.id.ivPropPoint, "field 'ivPropPoint'");
    // The banner opens the medal screen, and slots 0 to 2 match the first three entries of the
    // list handed to showMedals.
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.rlMedalBanner, "field 'rlMedalBanner'");
    target.rlMedalBanner = finder.castView(view, com.cymevio.csl.R.id.rlMedalBanner, "field 'rlMedalBanner'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivMedal0, "field 'ivMedal0'");
    target.ivMedal0 = finder.castView(view, com.cymevio.csl.R.id.ivMedal0, "field 'ivMedal0'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivMedal1, "field 'ivMedal1'");
    target.ivMedal1 = finder.castView(view, com.cymevio.csl.R.id.ivMedal1, "field 'ivMedal1'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.ivMedal2, "field 'ivMedal2'");
    target.ivMedal2 = finder.castView(view, com.cymevio.csl.R.id.ivMedal2, "field 'ivMedal2'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvMedal0, "field 'tvMedal0'");
    target.tvMedal0 = finder.castView(view, com.cymevio.csl.R.id.tvMedal0, "field 'tvMedal0'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvMedal1, "field 'tvMedal1'");
    target.tvMedal1 = finder.castView(view, com.cymevio.csl.R.id.tvMedal1, "field 'tvMedal1'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.tvMedal2, "field 'tvMedal2'");
    target.tvMedal2 = finder.castView(view, com.cymevio.csl.R.id.tvMedal2, "field 'tvMedal2'");
    // These three buttons get their listeners in onCreate, and btnSignIn's label is also changed
    // by showSignedIn and showSignInButton.
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.btnSignIn, "field 'btnSignIn'");
    target.btnSignIn = finder.castView(view, com.cymevio.csl.R.id.btnSignIn, "field 'btnSignIn'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.btnMyGuessing, "field 'btnMyGuessing'");
    target.btnMyGuessing = finder.castView(view, com.cymevio.csl.R.id.btnMyGuessing, "field 'btnMyGuessing'");
    view = finder.findRequiredView(source, com.cymevio.csl.R.id.btnMyOrders, "field 'btnMyOrders'");
    target.btnMyOrders = finder.castView(view, com.cymevio.csl.R.id.btnMyOrders, "field 'btnMyOrders'");
  }

  /**
   * Clearing the fields drops the activity's references to its views. After this call, any code
   * that still touches these fields gets null.
   */
  @Override public void unbind(T target) {
    // The superclass is unbound first here, mirroring bind, before the fields declared on this
    // class are cleared.
    super.unbind(target);

    // The fields are cleared in the same order they were bound, which makes it easy to confirm
    // that every field assigned in bind is reset here.
    target.scrollView = null;
    target.ivAvatar = null;
    target.ivAuthentication = null;
    target.llUserLevel = null;
    target.tvUserLevel = null;
    target.pbUserLevel = null;
    target.tvJoinDays = null;
    target.tvNickName = null;
    target.ivBadge = null;
    target.ivGender = null;
    target.tvProvince = null;
    target.llAuthentication = null;
    target.tvAuthentication = null;
    target.rlCoin = null;
    target.rlTask = null;
    target.rlProp = null;
    target.rlDynamic = null;
    target.rlFollow = null;
    target.rlFans = null;
    target.rlClub = null;
    target.rlMatch = null;
    target.tvCoinNum = null;
    target.tvTaskNum = null;
    target.tvPropNum = null;
    target.tvDynamicNum = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.tvClubNum = null;
    target.tvMatchNum = null;
    target.ivTaskPoint = null;
    target.ivFansPoint = null;
    target.ivPropPoint = null;
    // The medal banner and its six slot views are cleared like the rest, so showMedals must not
    // run after unbind.
    target.rlMedalBanner = null;
    target.ivMedal0 = null;
    target.ivMedal1 = null;
    target.ivMedal2 = null;
    target.tvMedal0 = null;
    target.tvMedal1 = null;
    target.tvMedal2 = null;
    // The button references are cleared last, matching their position at the end of bind.
    target.btnSignIn = null;
    target.btnMyGuessing = null;
    target.btnMyOrders = null;
  }
}
