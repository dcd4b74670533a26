/*
 * Holds one page of replies together with its paging info.
 */
package csl.game9h.com.model.circle;

import csl.game9h.com.model.PageEntity;

import java.util.List;

/**
 * 多条回复
 */
public class RepliesWrap {

    public PageEntity<List<Reply>> replys;
}
