/*
 * Draws a clockwise arc that starts at twelve o'clock and sweeps the stored percentage of a full
 * circle. setCurrentProgress clamps the value and asks for a redraw, and onDraw recomputes the arc
 * bounds from the current size on every draw.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upload progress over a photo being sent: an arc that fills as the percentage grows.
 */
public class SendingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int currentProgress;

    public SendingProgressView(Context context) {
        this(context, null);
    }

    public SendingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // 4 dp in pixels, which also serves as the inset in onDraw.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Percentage 0..100. */
    public void setCurrentProgress(int progress) {
        currentProgress = Math.max(0, Math.min(100, progress));
        // postInvalidate rather than invalidate, so progress may be reported from a non-UI thread
        // such as an upload callback.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // Half the shorter side is the radius. Example: a 100×80 view at density 2 has stroke 8
        // and radius 40, giving bounds (18, 8, 82, 72), and progress 25 sweeps 90° from the top to
        // the right.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - size + inset, cy - size + inset, cx + size - inset, cy + size - inset);
        canvas.drawArc(arcBounds, -90, 360f * currentProgress / 100f, false, paint);
    }
}
