/*
 * One page of Feedback records together with the PageInfo that describes that page.
 */
package csl.game9h.com.rest.entity.user;

import csl.game9h.com.rest.entity.PageInfo;

import java.util.List;

public class FeedbackData {
    public List<Feedback> data;
    public PageInfo page;
}
