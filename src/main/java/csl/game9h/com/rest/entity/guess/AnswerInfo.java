/*
 * Pairs an order number with the user's results and the real results, both as string lists.
 */
package csl.game9h.com.rest.entity.guess;

import java.util.List;

public class AnswerInfo {
    public String orderNum;
    public List<String> userResultList;
    public List<String> realResultList;
}
