/*
 * Serializable carousel entry that pairs a local url and a string flag with nested data carrying a
 * url.
 */
package csl.game9h.com.rest.entity.news;

import java.io.Serializable;

public class NewsCarousel implements Serializable {

	public String localUrl;
	public Data actionDatas;
	 public String actionEnabled;

    public static class Data {
        public String url;
    }
}
