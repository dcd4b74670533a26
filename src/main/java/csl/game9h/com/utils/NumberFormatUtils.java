/*
 * String helpers for display: zero-padding digit strings to two or three characters and shortening
 * large counts to units of ten thousand (万).
 */
package csl.game9h.com.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

public final class NumberFormatUtils {

    public static String passThrough(String text) {
        return text;
    }

    /**
     * Empty strings and strings of three or more characters come back unchanged; "7" becomes "007"
     * and "42" becomes "042".
     */
    public static String padToThreeDigits(String number) {
        if (number.length() == 1) {
            number = "00" + number;
        } else if (number.length() == 2) {
            number = "0" + number;
        }
        return number;
    }

    public static String padToTwoDigits(String number) {
        if (number.length() == 1) {
            number = "0" + number;
        }
        return number;
    }

    public static String formatCount(int count) {
        String countText;
        if (count < 10000) {
            countText = String.valueOf(count);
        } else {
            // Integer division drops the remainder, so 25999 gives "2万". At 100,000,000 or more
            // the quotient reaches 10000 and a "+" is added. Counts below 10000, negatives
            // included, print as plain numbers.
            int tenThousand = count / 10000;
            if (tenThousand < 10000) {
                countText = String.format(Locale.getDefault(), "%d万", tenThousand);
            } else {
                countText = String.format(Locale.getDefault(), "%d万+", tenThousand);
            }
        }
        return countText;
    }

    public static String formatCountString(String count) {
        Integer countInt = 0;
        try {
            // Text that is not an integer, null included, leaves the count at 0, which formats as
            // "0".
            countInt = Integer.valueOf(count);
        } catch (NumberFormatException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return formatCount(countInt);
    }

}
