/*
 * Moves a view by a fixed offset, measured from where it stands when the animation is applied.
 */
package tv.tok.view.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Moves a view by dx, dy pixels.
 */
public class TranslateAnimation extends Animation {

    private final float dx;
    private final float dy;

    public TranslateAnimation(View view, float dx, float dy) {
        super(view);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    protected void apply(ViewPropertyAnimator animator) {
        // xBy and yBy are relative, so running this twice moves the view by 2·dx and 2·dy.
        animator.xBy(dx).yBy(dy);
    }
}
