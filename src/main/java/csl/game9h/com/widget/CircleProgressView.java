/*
 * Draws a translucent dark disc with a red ring and the centered text "跳过"; the ring shrinks
 * clockwise from the top as a linear animator moves progress from 0 to 1 over DURATION. The
 * animation starts the first time the view is made visible through setVisibility, and stop or
 * detaching from the window cancels it.
 */
package csl.game9h.com.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round "跳过" button of the splash advert: a ring that runs down over the advert's five
 * seconds until stopped.
 */
public class CircleProgressView extends View {

    private static final long DURATION = 5000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private ValueAnimator animator;
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.RED);
        fillPaint.setColor(Color.argb(128, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check starts the animator only once per view; after stop the animator stays
        // set, so showing the view again does not restart it.
        if (visibility == VISIBLE && animator == null) start();
    }

    private void start() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Each frame stores the animated fraction and redraws the view.
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is used as the inset so that the ring's stroke fits inside the smaller
        // side of the view.
        float inset = ringPaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - inset, fillPaint);
        ringBounds.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
        // The sweep is 360 degrees times the share left, starting at -90 degrees, the top: at
        // progress 0.25 the arc spans 270 degrees.
        canvas.drawArc(ringBounds, -90, 360f * (1 - progress), false, ringPaint);
        // Moving the baseline by half of descent plus ascent centers the text vertically on the
        // middle of the view.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
