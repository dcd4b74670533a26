/*
 * Fetches one page of the user's guesses, then that page's answer status, and pairs them for the
 * fragment. An empty guess page shows the empty state; otherwise loadAnswers runs, and its result
 * goes through mergeAnswers to view.showGuesses. Both requests are composed with bindToLifecycle
 * and observed on the main thread, so calls on the view run on the UI thread.
 */
package csl.game9h.com.feature.guessings.myguessing;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.rest.entity.guess.UserAnswerData;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class MyGuessPresenter extends BasePresenter<MyGuessFragment> {

	MyGuessPresenter(MyGuessFragment fragment) {
		super(fragment);
	}

	void loadGuesses(final int pageNum) {
		retrofitManager.getGuessService().getGuessInfos(userSession.getNhId(), pageNum, -1)
				.compose(bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					if (response.requestSuccess()) {
						if (ListUtils.isEmpty(response.data)) {
							view.showEmpty();
						} else {
							loadAnswers(response.data, pageNum);
						}
					} else {
						view.showError(response.message);
					}
				}, throwable -> {
					throwable.printStackTrace();
					view.showError("网络错误，请稍后再试");
				});
	}

	private void loadAnswers(List<Guess> guesses, int pageNum) {
		retrofitManager.getGuessService().getAnswerStatus(userSession.getNhId(), pageNum)
				.compose(bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(userAnswers -> {
					// An empty answer list shows the response message, the same as a failed
					// request. An exception from merging is only printed, so the view is left as
					// it was.
					if (userAnswers.requestSuccess() && !ListUtils.isEmpty(userAnswers.data)) {
						try {
							mergeAnswers(guesses, userAnswers.data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						view.showError(userAnswers.message);
					}
				}, throwable -> {
					throwable.printStackTrace();
					view.showError("网络错误，请稍后再试");
				});
	}

	/**
	 * Adds one clone of a guess for each of its answers, so finalList and answers stay the same
	 * length and match index for index. E.g. guesses [G1, G2] with entries [G2:{a,b}, G1:{c}] give
	 * [G1, G2, G2] and [c, a, b]. count is the answer total for the first guess, here 1, or 0 if
	 * that guess has no entry.
	 */
	private void mergeAnswers(List<Guess> guessList, List<UserAnswerData> answerList) {
		List<Guess> finalList = new ArrayList<>();
		List<UserAnswerData.UserAnswer> answers = new ArrayList<>();

		int count = 0;

		for (int i = 0; i < guessList.size(); i++) {
			Guess guess = guessList.get(i);
			for (int j = 0; j < answerList.size(); j++) {
				UserAnswerData userAnswerData = answerList.get(j);

				List<UserAnswerData.UserAnswer> userAnswers = userAnswerData.userAnswers;
				if (userAnswerData.guessId == guess.id) {
					if (i == 0) {
						count = userAnswers.size();
					}

					for (int k = 0; k < userAnswers.size(); k++) {
						UserAnswerData.UserAnswer userAnswer = userAnswers.get(k);
						finalList.add((Guess) guess.clone());
						answers.add(userAnswer);
					}

					// Removing the matched entry changes the caller's list and shortens later
					// scans; the break leaves the loop before the indices shift.
					answerList.remove(j);
					break;
				}
			}
		}

		view.showGuesses(finalList, answers, count);
	}

}
