/*
 * Mall page data: a store section holding slides, and one page of goods lists wrapped in
 * PageEntity.
 */
package csl.game9h.com.model.mall;

import csl.game9h.com.model.PageEntity;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Slide;

import java.util.List;

public class Mall {
    public Store store;
    public PageEntity<List<Goods>> goods;

    public static class Store {
        public List<Slide> slides;
    }
}
