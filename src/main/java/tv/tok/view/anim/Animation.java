/*
 * Wraps the view's ViewPropertyAnimator: start cancels whatever runs on the view, lets the
 * subclass prepare it in onStart and set targets in apply, applies any duration and interpolator,
 * then reports the end to onEnd and the end listener with whether it ran to completion. The
 * chained setters must be called before start to take effect.
 */
package tv.tok.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * A view property animation with an optional end listener; subclasses say what moves.
 */
public abstract class Animation {

    public interface EndListener {
        /**
         * @param finished false when the animation was cancelled
         */
        void onAnimationEnd(Animation animation, boolean finished);
    }

    protected final View view;
    /**
     * -1 means unset, so the animator's own duration is kept; zero is applied.
     */
    private long duration = -1;
    private TimeInterpolator interpolator;
    private EndListener endListener;

    protected Animation(View view) {
        this.view = view;
    }

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Animation setEndListener(EndListener listener) {
        this.endListener = listener;
        return this;
    }

    EndListener getEndListener() {
        return endListener;
    }

    public void start() {
        // Stops any animation still running on the view before this one is set up.
        view.animate().cancel();
        onStart();
        ViewPropertyAnimator animator = view.animate();
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        apply(animator);
        animator.setListener(new AnimatorListenerAdapter() {
            // A cancel is followed by onAnimationEnd, so this flag turns that end into finished =
            // false.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view hands out the same animator each time, so the listener is removed to
                // keep it from firing for a later animation on this view.
                view.animate().setListener(null);
                onEnd(!cancelled);
                if (endListener != null) {
                    endListener.onAnimationEnd(Animation.this, !cancelled);
                }
            }
        });
        animator.start();
    }

    /** Prepares the view before the animation runs. */
    protected void onStart() {
    }

    /** Sets the target values of the animation. */
    protected abstract void apply(ViewPropertyAnimator animator);

    /** Settles the view once the animation ended. */
    protected void onEnd(boolean finished) {
    }
}
