package csl.game9h.com.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

public final class NumberFormatUtils {

    public static String passThrough(String format) {
        return format;
    }

    public static String padToThreeDigits(String format) {
        if (format.length() == 1) {
            format = "00" + format;
        } else if (format.length() == 2) {
            format = "0" + format;
        }
        return format;
    }

    public static String padToTwoDigits(String format) {
        if (format.length() == 1) {
            format = "0" + format;
        }
        return format;
    }

    public static String formatCount(int count) {
        String countText;
        if (count < 10000) {
            countText = String.valueOf(count);
        } else {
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
            countInt = Integer.valueOf(count);
        } catch (NumberFormatException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return formatCount(countInt);
    }

}
