/*
 * Binds splashIV from the ivSplash id, failing if the layout lacks it, and clears that reference
 * on unbind.
 */
package csl.game9h.com.ui.activity.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        target.splashIV = finder.castView(finder.findRequiredView(source, R.id.ivSplash, "field 'splashIV'"), R.id.ivSplash, "field 'splashIV'");
    }

    @Override
    public void unbind(T target) {

        target.splashIV = null;
    }
}
