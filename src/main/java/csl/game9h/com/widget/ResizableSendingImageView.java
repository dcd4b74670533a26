package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ResizableImageView that dims the part of the picture not yet uploaded while it is being sent.
 */
public class ResizableSendingImageView extends ResizableImageView {

    private final Paint maskPaint = new Paint();
    private int progress = 100;

    public ResizableSendingImageView(Context context) {
        this(context, null);
    }

    public ResizableSendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
    }

    /** Percentage 0..100; 100 shows the picture plain. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            canvas.drawRect(0, getHeight() * progress / 100f, getWidth(), getHeight(), maskPaint);
        }
    }
}
