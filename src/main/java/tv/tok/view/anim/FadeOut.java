/*
 * Fades a view out: apply targets alpha 0, then onEnd hides the view and puts its alpha back.
 */
package tv.tok.view.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Fades a view out and then makes it invisible (restoring its alpha).
 */
public class FadeOut extends Animation {

    private FadeOut(View view) {
        super(view);
    }

    public static FadeOut create(View view) {
        return new FadeOut(view);
    }

    public static FadeOut of(View view) {
        return create(view);
    }

    public static FadeOut animate(View view) {
        return create(view);
    }

    @Override
    protected void apply(ViewPropertyAnimator animator) {
        animator.alpha(0f);
    }

    @Override
    protected void onEnd(boolean finished) {
        // Only a completed fade hides the view. Alpha returns to 1 so that a later show does not
        // leave the view transparent.
        if (finished) {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
        }
    }
}
