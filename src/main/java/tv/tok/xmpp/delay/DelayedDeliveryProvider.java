/*
 * Parses jabber:x:delay elements into DelayedDelivery objects once register has added this
 * provider to Smack's ProviderManager. Parsing reads only the stamp attribute and does not fail on
 * a bad stamp: it logs a warning and returns an element whose stamp is null.
 */
package tv.tok.xmpp.delay;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.TokTvConfig;
import tv.tok.util.StringUtils;

@SuppressLint("LongLogTag")
public class DelayedDeliveryProvider extends ExtensionElementProvider<ExtensionElement> {
    
    private static final String tag=TokTvConfig.logTag+".DelayedDeliveryProvider"; 

    /**
     * Private, so the only instance is the one register creates.
     */
    private DelayedDeliveryProvider() {
        super();
    }
    
    @Override
    public ExtensionElement parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException,IOException,SmackException {
        return parseDelayedDelivery(parser,initialDepth);
    }

    public static void register() {
        ProviderManager.addExtensionProvider("x","jabber:x:delay",new DelayedDeliveryProvider());
    }
    
    public DelayedDelivery parseDelayedDelivery(XmlPullParser parser,int initialDepth) throws XmlPullParserException,IOException,SmackException {
        String stampStr;
        DelayedDelivery delayedDelivery;
        
        // Trimming and then mapping empty to null sends a blank or whitespace-only stamp down the
        // warning branch, the same as a missing one.
        stampStr=StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("","stamp")));
        delayedDelivery=new DelayedDelivery();
        if (stampStr!=null) {
            try {
                // DateFormat.parse(String) throws ParseException when no valid prefix is found;
                // the catch logs it and leaves stamp null.
                delayedDelivery.stamp=DelayTimestamp.stampFormat.parse(stampStr);
            } catch (Exception e) {
                Log.w(tag,"invalid timestamp received in x jabber:x:delay tag: "+stampStr);
            }
        }
        else {
            Log.w(tag,"null timestamp received in x jabber:x:delay tag");
        }
        return delayedDelivery;
    }

}
