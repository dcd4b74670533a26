package csl.game9h.com.rest.entity.news;

/**
 * Carries only the link URL for a carousel item's action.
 */
public class NewsCarousel$Data  {
    public String url;
}
