/*
 * Turns "@name " mentions in text into clickable colored spans and numbers them in order of
 * appearance, so the listener learns which mention was tapped. MentionClickSpan holds the listener
 * and that index and draws in a fixed link color with no underline.
 */
package csl.game9h.com.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    public interface OnMentionClickListener {
        void onMentionClick(int index);
    }

    public static SpannableString highlightMentions(String text, OnMentionClickListener onMentionClickListener) {
        SpannableString spannableString = null;
        // Null or empty text gives an empty SpannableString, so the result is never null.
        if (!TextUtils.isEmpty(text)) {
            spannableString = new SpannableString(text);

            // A mention is "@", one or more non-whitespace characters and one whitespace
            // character, and that whitespace is included in the span. A mention at the very end
            // with no whitespace after it does not match. Example: "hi @ann and @bob " gives index
            // 0 for "@ann " and 1 for "@bob ".
            Pattern pattern = Pattern.compile("@[^\\s]+\\s");
            Matcher matcher = pattern.matcher(text);

            int index = 0;
            while (matcher.find()) {
                MentionClickSpan mentionSpan = new MentionClickSpan(onMentionClickListener, index);
                spannableString.setSpan(mentionSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index++;
            }
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    private static class MentionClickSpan extends ClickableSpan {

        private static final int LINK_COLOR = Color.parseColor("#009ddc");

        private int color = LINK_COLOR;
        private OnMentionClickListener listener;
        private int position;

        public MentionClickSpan(OnMentionClickListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(final View widget) {
            // The widget is disabled while the listener runs and enabled afterwards, whatever its
            // state was before.
            widget.setEnabled(false);

            if (listener != null) {
                listener.onMentionClick(position);
            }

            widget.setEnabled(true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

    }
}
