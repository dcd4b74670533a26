/*
 * A view that stays hidden until show. It then pulses its own alpha between 1 and 0.2, 800 ms each
 * way, forever, and hide cancels the animation and restores alpha 1. It draws one white stroked
 * circle, 3 dp wide, fitted to its smaller side.
 */
package tv.tok.onboarding;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pulsing ring drawn around the social button while the user has onboarding steps to do.
 */
public class OnboardingHighlighter extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator pulse;

    public OnboardingHighlighter(Context context) {
        this(context, null);
    }

    public OnboardingHighlighter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
        setVisibility(GONE);
    }

    public void show() {
        // Returns early so that a repeated call does not start a second animator on top of the
        // first.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f);
        pulse.setDuration(800);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }

    public void hide() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // Cancelling leaves alpha wherever the pulse stopped, so it is reset before the next show.
        setAlpha(1f);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the full stroke width so the ring is not clipped; a 48x48 view with a 6 px
        // stroke gets a radius of 18.
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
