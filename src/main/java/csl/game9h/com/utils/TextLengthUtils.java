/*
 * Measures text by counting each character in the range U+4E00 to U+9FA5 as two and every other
 * char as one.
 */
package csl.game9h.com.utils;

import android.text.TextUtils;

public class TextLengthUtils {

    public static boolean isChineseChar(Character c) {
        return c.toString().matches("[\\u4E00-\\u9FA5]");
    }

    public static int getCharLength(String s) {
        int charLength = -1;
        // Null or empty text returns -1, not 0. Example: "ab中" gives 1 + 1 + 2 = 4.
        if (TextUtils.isEmpty(s)) {
            return charLength;
        }

        charLength = 0;
        int length = s.length();

        for (int i = 0; i < length; i++) {
            if (isChineseChar(s.charAt(i))) {
                charLength += 2;
            } else {
                charLength += 1;
            }
        }

        return charLength;
    }
}
