/*
 * Draws a single line of text as a drawable sized to that text, so it can be used where an icon is
 * expected. Each setter updates the paint or the text and calls invalidateSelf so the host
 * redraws.
 */
package csl.game9h.com.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * A text drawn as a drawable, so a label can sit where an icon goes (toolbar options, compound
 * drawables).
 */
public class ActionItem extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "";

    public ActionItem(Context context) {
        this.context = context;
        // Defaults to 14sp, turned into pixels with the screen's metrics.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    }

    public void setText(String text) {
        // Null becomes empty, so measuring and drawing never get null.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    /** Hides or shows the text. */
    public void setVisibility(int visibility) {
        // Any value other than View.VISIBLE, such as INVISIBLE or GONE, hides the text; draw then
        // returns at once.
        setVisible(visibility == View.VISIBLE, false);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // The width rounds up so the full text fits.
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is the font's full line height.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) return;
        Rect bounds = getBounds();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float x = bounds.exactCenterX() - paint.measureText(text) / 2f;
        // Centres the text's ink box. With bounds centred at 24 and text bounds from -10 to 0
        // around the baseline, the baseline goes to 29.
        float y = bounds.exactCenterY() - textBounds.exactCenterY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
