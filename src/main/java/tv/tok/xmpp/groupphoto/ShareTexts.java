/*
 * Holds a default share text and per-platform overrides, filled by GroupPhotoParser.
 */
package tv.tok.xmpp.groupphoto;

import java.util.HashMap;
import java.util.Map;

import tv.tok.util.StringUtils;

public class ShareTexts {
    
    String text;
    final Map<Platform,String> texts;
    
    public static enum Platform {
        FACEBOOK, TWITTER, INSTAGRAM, WECHAT;
    }
    
    public ShareTexts() {
        texts=new HashMap<>();
    }
    
    public String getText() {
        return StringUtils.nullToEmpty(text);
    }
    
    /**
     * Never returns null: a null platform, or a platform with no entry, falls back to the default
     * text, which is empty when unset.
     */
    public String getTextFor(Platform platform) {
        if (platform==null) {
            return getText();
        }
        else {
            String t;
            
            t=texts.get(platform);
            return t!=null?StringUtils.nullToEmpty(t):getText();
        }
    }
    
}
