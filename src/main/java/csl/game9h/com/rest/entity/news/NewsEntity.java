/*
 * Groups a news feed response: three ad lists under Ads, two News lists, and a readCount kept as a
 * String.
 */
package csl.game9h.com.rest.entity.news;

import java.util.List;

public class NewsEntity {

    public Ads ads;
    public List<News> topNews;
    public List<News> resources;
    public String readCount;

    public static class Ads {
        public List<NewsAd> carousel;
        public List<NewsAd> marquee;
        public List<NewsAd> newsAd;
    }


}
