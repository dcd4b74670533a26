// Stand-in for the share library's content type (vendor SDK wrapper, not served).
package com.liulishuo.share.content;

public interface ShareContent {
    String getTitle();

    String getSummary();

    String getURL();

    String getImageUrl();
}
