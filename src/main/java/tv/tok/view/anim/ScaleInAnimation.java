/*
 * Grows a view to full size: onStart shrinks a hidden view to scale 0 and shows it, then apply
 * animates both axes to 1.
 */
package tv.tok.view.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Shows a view growing from nothing to its size.
 */
public class ScaleInAnimation extends Animation {

    private ScaleInAnimation(View view) {
        super(view);
    }

    public static ScaleInAnimation create(View view) {
        return new ScaleInAnimation(view);
    }

    @Override
    protected void onStart() {
        // An already visible view keeps its current scale as the starting point.
        if (view.getVisibility() != View.VISIBLE) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void apply(ViewPropertyAnimator animator) {
        animator.scaleX(1f).scaleY(1f);
    }
}
