/*
 * Shrinks a view to 0 on both axes; onEnd then sets it GONE and restores scale 1.
 */
package tv.tok.view.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Shrinks a view to nothing and then hides it (restoring its scale).
 */
public class ScaleOutAnimation extends Animation {

    private ScaleOutAnimation(View view) {
        super(view);
    }

    public static ScaleOutAnimation create(View view) {
        return new ScaleOutAnimation(view);
    }

    @Override
    protected void apply(ViewPropertyAnimator animator) {
        animator.scaleX(0f).scaleY(0f);
    }

    @Override
    protected void onEnd(boolean finished) {
        // An unfinished run leaves the view visible at whatever scale it reached. GONE, unlike
        // FadeOut's INVISIBLE, frees the view's layout space.
        if (finished) {
            view.setVisibility(View.GONE);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
