/*
 * Draws an icon that fills its bounds and, when the text is not empty, a coloured circle at its
 * top right with the text centred in it. The text starts as given, and setCount replaces it. The
 * colour and size setters change the two paints and ask for a redraw. The drawable's size is the
 * icon's.
 */
package csl.game9h.com.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * An icon with a round badge at its top right showing a count or a short text. An empty text or a
 * zero count hides the badge unless it is made to show zero.
 */
public class CountBadgeDrawable extends Drawable {

    private final Drawable icon;
    private final boolean showZero;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text;

    public CountBadgeDrawable(Context context, String text, int iconRes) {
        this(context, text, iconRes, false);
    }

    public CountBadgeDrawable(Context context, String text, int iconRes, boolean showZero) {
        // Mutated so the alpha and colour filter set here do not change other uses of the same
        // drawable resource.
        this.icon = ContextCompat.getDrawable(context, iconRes).mutate();
        this.text = text;
        this.showZero = showZero;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // Badge text defaults to a third of the icon height.
        textPaint.setTextSize(icon.getIntrinsicHeight() / 3f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // Positive counts show as numbers, e.g. 7 as "7". Zero and below show "0" when showZero is
        // set and no badge otherwise.
        text = count > 0 ? String.valueOf(count) : (showZero ? "0" : "");
        invalidateSelf();
    }

    public void setBadgeColor(int color) {
        badgePaint.setColor(color);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        // Another name for setBadgeColor.
        setBadgeColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        icon.setBounds(bounds);
        icon.draw(canvas);
        if (TextUtils.isEmpty(text)) return;
        // The radius is a fifth of the longer side, so the circle touches the top and right edges.
        // Bounds of 60 by 60 at the origin give radius 12 and centre (48, 12).
        float radius = Math.max(bounds.width(), bounds.height()) / 5f;
        float cx = bounds.right - radius;
        float cy = bounds.top + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The paint centres the text horizontally; subtracting the text bounds' centre puts the
        // text's middle on the circle's centre.
        canvas.drawText(text, cx, cy - textBounds.exactCenterY(), textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the icon is filtered; the badge keeps its colours.
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
