/*
 * Screen that lists lottery results as expandable groups. onCreate builds a LotteryInfoPresenter
 * and requests the data. The presenter answers through showGuesses, showEmpty or showError, which
 * switch the MultiStateView between its content, empty and error states. The retry button repeats
 * the request, and onDestroy detaches the presenter from this view.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.guessings.myguessing.MyGuessActivity;
import csl.game9h.com.feature.lottery.main.LotteryActivity;
import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.StickyScrollView;

import java.util.List;

public class LotteryInfoActivity extends SlidingMenuActivity implements LotteryInfoView {

	@Bind(R.id.multiStateView)
	MultiStateView mMultiStateView;
	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@Bind(R.id.stickyScrollView)
	StickyScrollView mStickyScrollView;
	@Bind(R.id.btnEmpty)
	Button btnEmpty;
	@Bind(R.id.tvEmptyText)
	TextView tvEmptyText;

	/**
	 * Starts the screen from the given activity with a plain explicit intent.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LotteryInfoActivity.class));
	}

	private LotteryInfoPresenter presenter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_lottery_info;
	}

	@Override
	protected String getTitleText() {
		return "开奖信息";
	}

	@Override
	protected boolean shouldShowFloatingMenu() {
		return false;
	}

	@Override
	protected boolean isMenuEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The top-bar icon opens the user's own guesses. Starting MyGuessActivity is passed as the
		// callback to UserSession.login rather than called directly.
		addIconOption(R.drawable.ic_my_guessing, click -> {
			UserSession.getInstance().login(this, () -> MyGuessActivity.start(this));
		});

		// presenter must be assigned here before reTry can run, since the retry button calls it
		// directly.
		presenter = new LotteryInfoPresenter(this);
		presenter.requestLotteryInfo();
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// no-op
	}

	@Override
	public void showGuesses(List<Guess> guesses) {
		// Each call builds a fresh layout manager and adapter from the given list. Nested
		// scrolling is turned off so the RecyclerView does not dispatch nested scroll events.
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		LotteryInfoAdapter adapter = new LotteryInfoAdapter(guesses);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	public void showEmpty() {
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

		// The empty-state button leads to LotteryActivity.
		tvEmptyText.setText("暂无开奖信息");
		RxView.clicks(btnEmpty).subscribe(click -> LotteryActivity.start(this));
	}

	@Override
	public void showError(String message) {
		showTextToast(message);
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
	}

	@OnClick(R.id.btnRetry)
	void reTry() {
		presenter.requestLotteryInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

}
