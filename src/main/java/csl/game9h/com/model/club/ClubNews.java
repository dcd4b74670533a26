/*
 * Holds one page of club news items, plus paging info whose hasNext flag tells whether a further
 * page exists.
 */
package csl.game9h.com.model.club;

import csl.game9h.com.rest.entity.news.News;

import java.util.List;

public class ClubNews {
    public PageInfo pageInfo;
    public List<News> resources;

    public static class PageInfo {
        public boolean hasNext;
    }
}
