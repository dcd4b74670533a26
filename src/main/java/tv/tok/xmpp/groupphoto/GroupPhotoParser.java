/*
 * Reads a groupphoto element from a pull parser positioned on its start tag into a
 * GroupPhotoExtension. parse takes the id and serverURL attributes, then walks the children and
 * hands a direct sharetexts child to parseShareTexts, which hands each direct sharetext child to
 * parseShareText. Each level counts its own depth of unrecognized elements and returns after
 * consuming its own end tag. This keeps the caller's depth balanced, and parse stops on the
 * groupphoto end tag.
 */
package tv.tok.xmpp.groupphoto;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.tok.util.StringUtils;

class GroupPhotoParser {
    
    static GroupPhotoExtension parse(XmlPullParser parser)throws XmlPullParserException,IOException,SmackException {
        GroupPhotoExtension groupPhoto;
        int depth;
        
        groupPhoto=new GroupPhotoExtension();
        groupPhoto.id=StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("","id")));
        groupPhoto.serverURL=StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("","serverURL")));
        // depth counts open unrecognized elements, and the end tag of groupphoto drops it to -1,
        // which ends the loop. Example: <groupphoto><foo><sharetexts/></foo></groupphoto> goes 1,
        // 2, 1, 0, -1, and the nested sharetexts is ignored because depth was not 0.
        depth=0;
        while (depth>=0) {
            int eventType;
            
            eventType=parser.next();
            if (eventType==XmlPullParser.START_TAG) {
                String localName,namespace;
                
                localName=parser.getName();
                namespace=parser.getNamespace();
                // The match requires the groupphoto namespace, so a sharetexts element in another
                // namespace is skipped as unknown.
                if (depth==0 && namespace.equals("toktv:protocol:groupphoto") && localName.equals("sharetexts")) {
                    parseShareTexts(parser,groupPhoto);
                }
                else {
                    depth++;
                }
            }
            else if (eventType==XmlPullParser.END_TAG) {
                depth--;
            }
        }
        return groupPhoto;
    }
    
    private static void parseShareTexts(XmlPullParser parser,GroupPhotoExtension groupPhoto)throws XmlPullParserException,IOException,SmackException {
        int depth;
        
        depth=0;
        while (depth>=0) {
            int eventType;
            
            eventType=parser.next();
            if (eventType==XmlPullParser.START_TAG) {
                String localName,namespace;
                
                localName=parser.getName();
                namespace=parser.getNamespace();
                if (depth==0 && namespace.equals("toktv:protocol:groupphoto") && localName.equals("sharetext")) {
                    parseShareText(parser,groupPhoto);
                }
                else {
                    depth++;
                }
            }
            else if (eventType==XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
    
    private static void parseShareText(XmlPullParser parser,GroupPhotoExtension groupPhoto)throws XmlPullParserException,IOException,SmackException {
        String alt;
        StringBuilder textBuilder;
        int depth;
        String text;
        
        alt=StringUtils.emptyToNull(StringUtils.trim(parser.getAttributeValue("","alt")));
        textBuilder=new StringBuilder();
        // Only text directly inside sharetext is kept; text inside nested elements is skipped.
        // Example: ' Go <b>x</b> now' collects ' Go ' and ' now', which trim to 'Go  now'.
        depth=0;
        while (depth>=0) {
            int eventType;
            
            eventType=parser.next();
            if (eventType==XmlPullParser.TEXT) {
                if (depth==0) {
                    textBuilder.append(parser.getText());
                }
            }
            else if (eventType==XmlPullParser.START_TAG) {
                depth++;
            }
            else if (eventType==XmlPullParser.END_TAG) {
                depth--;
            }
        }
        
        // A blank text is dropped entirely. alt is case-sensitive, so an unknown value such as
        // Twitter is ignored, and a repeated alt or repeated default text overwrites the earlier
        // one.
        text=textBuilder.toString().trim();
        if (text.length()>0) {
            if (alt==null) {
                groupPhoto.shareTexts.text=text;
            }
            else {
                switch (alt) {
                case "facebook":
                    groupPhoto.shareTexts.texts.put(ShareTexts.Platform.FACEBOOK,text);
                    break;
                    
                case "instagram":
                    groupPhoto.shareTexts.texts.put(ShareTexts.Platform.INSTAGRAM,text);
                    break;
                    
                case "twitter":
                    groupPhoto.shareTexts.texts.put(ShareTexts.Platform.TWITTER,text);
                    break;

                case "wechat":
                    groupPhoto.shareTexts.texts.put(ShareTexts.Platform.WECHAT,text);
                    break;
                }
            }
        }
    }

}
