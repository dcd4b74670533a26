/*
 * Draws a circle filling the smaller side of the view. When a bitmap was decoded from the user's
 * avatar path, it is clipped to that circle; otherwise the circle is filled with the theme colour
 * and up to two white initials are centred on it. setUser and setInitialsFrom change that state,
 * and setInitialsFrom requests the redraw.
 */
package tv.tok.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import tv.tok.R;
import tv.tok.user.User;
import tv.tok.util.ColorResources;

/**
 * A round avatar: the user's picture, else the initials of a name on the theme colour.
 */
public class AvatarView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap picture;
    private String initials = "";

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(ColorResources.getColor(context, R.color.toktv_theme_color));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUser(User user) {
        // Cleared first so a null user, or one without an avatar path, falls back to initials
        // instead of keeping the previous picture; a file decodeFile can't read also leaves it
        // null.
        picture = null;
        if (user != null && user.getAvatarPath() != null) {
            picture = BitmapFactory.decodeFile(user.getAvatarPath());
        }
        setInitialsFrom(user != null ? user.getDisplayName() : null);
    }

    public void setInitialsFrom(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (String part : name.trim().split("\\s+")) {
                // Takes the first code point of each whitespace-separated word until two chars are
                // collected, e.g. "ada mary lovelace" gives "AM"; an empty name gives no initials.
                if (part.length() > 0 && sb.length() < 2) {
                    sb.appendCodePoint(part.codePointAt(0));
                }
            }
        }
        initials = sb.toString().toUpperCase(Locale.getDefault());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the smaller side, e.g. a 120x80 view gets radius 40 centred at (60, 40).
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (picture != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), picture);
            drawable.setBounds(Math.round(cx - size / 2), Math.round(cy - size / 2), Math.round(cx + size / 2), Math.round(cy + size / 2));
            Path clip = new Path();
            clip.addCircle(cx, cy, size / 2, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            canvas.drawCircle(cx, cy, size / 2, circlePaint);
            textPaint.setTextSize(size / 2.5f);
            // Text size is 40% of the diameter; ascent is negative, so subtracting half of descent
            // plus ascent centres the glyphs vertically on cy.
            canvas.drawText(initials, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
