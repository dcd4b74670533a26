/*
 * Wraps a single list of News items held in newPublishs.
 */
package csl.game9h.com.rest.entity.news;

import java.util.List;

public class NewsPublishes {
    public List<News> newPublishs;
}
