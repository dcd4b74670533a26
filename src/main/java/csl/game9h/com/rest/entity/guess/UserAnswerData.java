/*
 * Groups a guess id with the user's answers, each an order number with its int array of chosen
 * values.
 */
package csl.game9h.com.rest.entity.guess;

import java.util.List;

public class UserAnswerData {
    public int guessId;
    public List<UserAnswer> userAnswers;

    public static class UserAnswer {
        public String orderNumber;
        public int[] answerValues;
    }
}
