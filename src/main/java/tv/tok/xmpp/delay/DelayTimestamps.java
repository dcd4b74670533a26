/*
 * Keeps one shared formatter for delayed-delivery stamps, pattern yyyyMMdd'T'HH:mm:ss in GMT.
 */
package tv.tok.xmpp.delay;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

abstract class DelayTimestamp {
    static final SimpleDateFormat stampFormat;
    
    static {
        stampFormat=new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss",Locale.US) {
            // The synchronized overrides serialize use of this shared instance, because the
            // one-argument format and parse calls route through them.
            @Override
            public synchronized StringBuffer format(Date date,StringBuffer toAppendTo,FieldPosition pos) {
                return super.format(date,toAppendTo,pos);
            }

            @Override
            public synchronized Date parse(String text,ParsePosition pos) {
                return super.parse(text,pos);
            }
        };
        // GMT keeps stamps independent of the device time zone.
        stampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
}
