/*
 * Draws an emoji drawable in place of the spanned text, scaled to a target height with its width
 * kept in proportion and centred vertically within the given line height. The drawable is loaded
 * and sized once, on the first getDrawable call, which DynamicDrawableSpan also uses for
 * measuring. draw reaches that same cached instance through a weak reference.
 */
package csl.game9h.com.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * 表情图片Span，按目标高度缩放图片并在行内垂直居中
 */
public class EmojiSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resId;
    private final int targetHeight;
    private final int lineHeight;
    private Drawable drawable;
    private int drawHeight;
    private int drawWidth;
    private int verticalOffset;
    private WeakReference<Drawable> drawableRef;

    public EmojiSpan(Context context, int resId, int targetHeight, int lineHeight) {
        this.context = context;
        this.resId = resId;
        this.drawHeight = this.targetHeight = targetHeight;
        // The width equals the height until the drawable's real ratio is known.
        this.drawWidth = targetHeight;
        this.lineHeight = lineHeight;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            // A failed load leaves drawable null, so the next call tries again.
            try {
                drawable = context.getResources().getDrawable(resId);
                this.drawHeight = targetHeight;
                // The width follows the intrinsic ratio: a 64x48 image at target 24 gives 24 * 64
                // / 48 = 32.
                drawWidth = this.drawHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // With line height 40 and target 24 the offset is 8; a target taller than the line
                // gives a negative offset.
                verticalOffset = (lineHeight - drawHeight) / 2;
                drawable.setBounds(0, verticalOffset, drawWidth, verticalOffset + drawHeight);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = resolveDrawable();
        canvas.save();
        // Shifts to the line's top; the drawable bounds already carry the centring offset.
        canvas.translate(x, top);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable resolveDrawable() {
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }
}
