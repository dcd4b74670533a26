package csl.game9h.com.feature.lottery.lotteryinfo;

import csl.game9h.com.feature.BaseView;
import csl.game9h.com.rest.entity.guess.Guess;

import java.util.List;

public interface LotteryInfoView extends BaseView {

    /**
     * Receives either the server's message or the fixed network-error text.
     */
    void showError(String message);

    /**
     * Called when there are no guesses to show.
     */
    void showEmpty();

    /**
     * show guesses.
     * @param guessList guesses
     */
    void showGuesses(List<Guess> guessList);
}
