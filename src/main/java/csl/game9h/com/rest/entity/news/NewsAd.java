/*
 * Describes an advertisement entry with display text, comment settings and one nested Data of
 * action details. Both classes are marked @Parcel so that their wrappers can pack them.
 */
package csl.game9h.com.rest.entity.news;

import org.parceler.Parcel;

@Parcel
public class NewsAd {

    public int actionEnabled;
    public Data actionDatas;

    public boolean useableComment;

    public String label;
    public String title;
    public String localUrl;
    public int commentCount;
    public String contentUrl;
    public String outline;
    public String adContent;


    @Parcel
    public static class Data {
        public String reourceId;
        public String url;
    }
}
