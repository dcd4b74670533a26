/*
 * A Picasso Transformation that center-crops the source to a square, paints it as an anti-aliased
 * circle, and can add a stroked ring. It returns a new bitmap and recycles the source, as Picasso
 * expects when a different bitmap is returned.
 */
package csl.game9h.com.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

import com.squareup.picasso.Transformation;

/**
 * 图片转圆形
 */
public class CircleTransformation implements Transformation {

    private final int borderColor;
    private final int borderWidth;

    public CircleTransformation() {
        // A width of 0 means the border is never drawn.
        this(0, 0);
    }

    public CircleTransformation(@ColorInt int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that center the crop: a 300x200 source gives size 200, x = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squaredBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifts the shader so the source's center lines up with the center of the square.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(borderWidth);
            pen.setColor(borderColor);
            // The stroke is centered on the path, so the radius shrinks by half the width to keep
            // the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2f, pen);
        }

        source.recycle();

        return squaredBitmap;
    }

    @Override
    public String key() {
        // Picasso uses this key to build the cache key for the transformed image.
        return "CircleTransformation";
    }
}
