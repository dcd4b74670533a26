/*
 * Connects ModifyDataActivity's layout to its fields and click handlers. bind runs the base binder
 * first, then finds each required view by id. It stores the display views in the activity's fields
 * and attaches debouncing listeners that call the matching activity method. unbind clears those
 * fields after the base unbind. The avatar image is both stored and clickable, while the five rows
 * only get listeners.
 */
package csl.game9h.com.feature.user.modifydata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

/**
 * T is bounded by ModifyDataActivity so the field and method accesses below reach its
 * package-private members; the class must stay in that package.
 */
public class ModifyDataActivity$$ViewBinder<T extends ModifyDataActivity> extends SlidingMenuActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings come first, so SlidingMenuActivity's fields and listeners are set before
        // this layout's.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when the id is absent, so every id
        // used here must exist in the layout the activity shows.
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'modifyAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, which keeps a fast double tap from calling modifyAvatar twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.modifyAvatar();
                    }
                });
        // These text views are only cast and stored; their display and editing logic lives in the
        // activity.
        target.etNickName = finder.castView((View) finder.findRequiredView(source, R.id.etNickname, "field 'etNickName'"), R.id.etNickname, "field 'etNickName'");
        target.tvNickNameTip = finder.castView((View) finder.findRequiredView(source, R.id.tvNickNameTip, "field 'tvNickNameTip'"), R.id.tvNickNameTip, "field 'tvNickNameTip'");
        target.tvGender = finder.castView((View) finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'"), R.id.tvGender, "field 'tvGender'");
        target.tvBirthday = finder.castView((View) finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'"), R.id.tvBirthday, "field 'tvBirthday'");
        target.tvCity = finder.castView((View) finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'"), R.id.tvCity, "field 'tvCity'");
        target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
        target.tvPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'"), R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
        // The row containers are not kept in fields; each one only gets a listener, and the local
        // view variable is reused.
        view = finder.findRequiredView(source, R.id.rlGender, "method 'chooseGender'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.chooseGender();
                    }
                });
        view = finder.findRequiredView(source, R.id.rlBirthday, "method 'chooseBirthday'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.chooseBirthday();
                    }
                });
        view = finder.findRequiredView(source, R.id.rlCity, "method 'chooseCity'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.chooseCity();
                    }
                });
        view = finder.findRequiredView(source, R.id.rlAddress, "method 'goMyAddress'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.goMyAddress();
                    }
                });
        view = finder.findRequiredView(source, R.id.rlPhone, "method 'bindPhone'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.bindPhone();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the eight fields are cleared; the click listeners set in bind stay on their views.
        target.ivAvatar = null;
        target.etNickName = null;
        target.tvNickNameTip = null;
        target.tvGender = null;
        target.tvBirthday = null;
        target.tvCity = null;
        target.tvAddress = null;
        target.tvPhoneNumber = null;
    }
}
