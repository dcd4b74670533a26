/*
 * Draws a progress indicator from one image resource: the decoded bitmap is the base layer, and a
 * grey-multiplied copy of the same drawable is painted over it, clipped from the left to the
 * current percentage. When measured, the view asks for the bitmap size plus padding. Progress can
 * be set directly, or a posted runnable can advance it by 5 every 50 ms and wrap back to 0. The
 * animating flag and removeCallbacks keep at most one ticker queued, and detaching from the window
 * stops it.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cymevio.csl.R;

import csl.game9h.com.widget.util.SizeSpec;

/**
 * 进度图片控件: 在底图上按进度绘制着色的前景
 *
 */
public class ProgressImageView extends View {

    /**
     * MULTIPLY with a mid grey darkens every pixel of the foreground, so the filled part stands
     * apart from the untinted base.
     */
    private static final int filterColor = Color.parseColor("#A0A0A0");  // 前景遮罩色

    private Bitmap progressBitmap;        // 底色
    private Drawable progressDrawable;    // 前景色

    private int progress;  // 进度
    private boolean animating = false;  // 是否正在循环增加进度

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    private void initResources() {
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_1);
        progressDrawable = getResources().getDrawable(R.drawable.progress_1);
        // Bounds start at the origin because onDraw translates the canvas by the padding before
        // drawing.
        progressDrawable.setBounds(0, 0, progressDrawable.getIntrinsicWidth(), progressDrawable.getIntrinsicHeight());
        PorterDuffColorFilter filter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        progressDrawable.setColorFilter(filter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
            SizeSpec.resolveSize(widthMeasureSpec, progressBitmap.getWidth() + getPaddingLeft() + getPaddingRight()),
            SizeSpec.resolveSize(heightMeasureSpec, progressBitmap.getHeight() + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制底色
        canvas.drawBitmap(progressBitmap, getPaddingLeft(), getPaddingTop(), null);

        // 绘制前景色
        float clipWidth = progress * progressDrawable.getIntrinsicWidth() / 100;
        // save/restore limits the translate and clip to this drawing step, so they don't carry
        // over to later drawing on the same canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // clipWidth is computed in int arithmetic before it becomes a float. With progress 50 and
        // an intrinsic width of 201, 50*201/100 gives 100, so only the left 100 pixels are tinted.
        canvas.clipRect(0, 0, clipWidth, progressDrawable.getIntrinsicHeight());
        progressDrawable.draw(canvas);
        canvas.restore();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting the flag lets startAnimation post the ticker again after the view is
        // reattached.
        animating = false;
        removeCallbacks(ticker);
    }

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Steps run 0, 5, …, 100, then 105 wraps to 0, so one full sweep is 21 frames, about
            // 1.05 s.
            progress += 5;
            if (progress > 100) {
                progress = 0;
            }
            invalidate();
            postDelayed(this, 50);
        }
    };

    public void startAnimation() {
        if (!animating) {
            // Removing any pending ticker first keeps two copies from running and doubling the
            // speed.
            removeCallbacks(ticker);
            post(ticker);
            animating = true;
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(ticker);
    }
}
