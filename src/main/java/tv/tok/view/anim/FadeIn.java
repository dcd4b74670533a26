/*
 * Fades a view in through the hooks of Animation: onStart readies a hidden view, and apply sets
 * the target alpha on the animator it is given. The static factories differ only in name, and the
 * three-argument one also sets an interpolator and an end listener.
 */
package tv.tok.view.anim;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Makes a view visible, fading it from transparent (or its current alpha) to opaque.
 */
public class FadeIn extends Animation {

    private FadeIn(View view) {
        super(view);
    }

    public static FadeIn create(View view) {
        return new FadeIn(view);
    }

    public static FadeIn of(View view) {
        return create(view);
    }

    public static FadeIn animate(View view) {
        return create(view);
    }

    public static Animation animate(View view, TimeInterpolator interpolator, EndListener listener) {
        return create(view).setInterpolator(interpolator).setEndListener(listener);
    }

    @Override
    protected void onStart() {
        // A view that is already visible keeps its current alpha, so the fade starts from there; a
        // hidden or gone view starts fully transparent.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void apply(ViewPropertyAnimator animator) {
        animator.alpha(1f);
    }
}
