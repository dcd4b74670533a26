/*
 * A line background span that draws a calendar day's background drawable centred on the day
 * number. Under it, it draws a small label in white text on a second drawable. It borrows the text
 * paint for the label and puts the paint's colour and size back afterwards, since the same paint
 * then draws the day text.
 */
package csl.game9h.com.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.LineBackgroundSpan;

/**
 * Marks a calendar day that has a match round: the day's background behind its number and a small
 * label with the round name under it.
 */
public class RoundSpan implements LineBackgroundSpan {

    private final Drawable dayBackground;
    private final Drawable labelBackground;
    private final String label;

    public RoundSpan(Context context, int dayBackgroundRes, int labelBackgroundRes, String label) {
        this.dayBackground = ContextCompat.getDrawable(context, dayBackgroundRes);
        this.labelBackground = ContextCompat.getDrawable(context, labelBackgroundRes);
        this.label = label;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lineNumber) {
        // The line height sets the scale. For top 0, bottom 40 and centre 50, the background spans
        // 10 to 90 across and -20 to 60 down.
        int size = bottom - top;
        int centerX = (left + right) / 2;
        dayBackground.setBounds(centerX - size, top - size / 2, centerX + size, bottom + size / 2);
        dayBackground.draw(canvas);

        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();
        // The label text is 60% of the day text size.
        paint.setTextSize(oldSize * 0.6f);
        float labelWidth = paint.measureText(label);
        // The label starts where the day background ends; its background extends 4px past the text
        // on each side and 4px below the text size.
        float labelTop = bottom + size / 2f;
        labelBackground.setBounds((int) (centerX - labelWidth / 2 - 4), (int) labelTop,
                (int) (centerX + labelWidth / 2 + 4), (int) (labelTop + paint.getTextSize() + 4));
        labelBackground.draw(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawText(label, centerX - labelWidth / 2, labelTop + paint.getTextSize(), paint);
        // Restored so the day number is drawn with its usual colour and size.
        paint.setColor(oldColor);
        paint.setTextSize(oldSize);
    }
}
