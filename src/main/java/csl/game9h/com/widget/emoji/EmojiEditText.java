/*
 * setEmojiText passes the text to the shared EmojiManager together with the line height and the
 * font height measured from the view's paint, and shows what it returns; plain setText is left
 * unchanged.
 */
package csl.game9h.com.widget.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可输入表情的EditText：表情文本替换为一行高的图片，getText() 仍返回原文本
 */
public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiText(CharSequence text) {
        // Ascent is negative, so for example ascent -28 and descent 7 give 35 px. A null text
        // becomes an empty string first.
        int fontHeight = (int) (getPaint().descent() - getPaint().ascent());
        setText(EmojiManager.getInstance(getContext()).buildSpannable(text == null ? "" : text, getLineHeight(), fontHeight));
    }
}
