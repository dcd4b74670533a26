/*
 * setEmojiText passes the text, the line height and the paint's font height to the shared
 * EmojiManager and displays the spannable it builds. Null becomes an empty string.
 */
package csl.game9h.com.widget.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示表情的TextView：表情文本替换为一行高的图片
 */
public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        // The default style attribute keeps the platform TextView look when the view is inflated
        // from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Spans already on the text, such as clickable names, are kept.
     */
    public void setEmojiText(CharSequence text) {
        // Descent minus the negative ascent, truncated to int; for example, -28 and 7 give 35.
        int fontHeight = (int) (getPaint().descent() - getPaint().ascent());
        setText(EmojiManager.getInstance(getContext()).buildSpannable(text == null ? "" : text, getLineHeight(), fontHeight));
    }
}
