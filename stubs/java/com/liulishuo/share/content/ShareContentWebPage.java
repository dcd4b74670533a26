// Stand-in for the share library's web-page content (vendor SDK wrapper, not served).
package com.liulishuo.share.content;

public class ShareContentWebPage implements ShareContent {
    private final String title;
    private final String summary;
    private final String url;
    private final String imageUrl;

    public ShareContentWebPage(String title, String summary, String url, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
