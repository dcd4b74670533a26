/*
 * Shows one page of the user's guesses; pageType goes from newInstance, through the fragment
 * arguments, to both the presenter and the adapter. onCreateView binds the views, creates a
 * MyGuessPresenter and starts a load. showGuesses, showEmpty and showError switch the
 * MultiStateView to the content, empty and error states. retry puts it back in the loading state
 * and loads again, and onDestroyView detaches the presenter.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.lottery.main.LotteryActivity;
import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.rest.entity.guess.UserAnswerData;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.StickyScrollView;

import java.util.List;

/**
 * 我的竞猜
 */

public class MyGuessFragment extends BaseFragment implements MyGuessView {

    private MyGuessPresenter presenter;
    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.stickyScrollView)
    StickyScrollView mStickyScrollView;
    @Bind(R.id.tvEmptyText)
    TextView tvEmptyText;
    @Bind(R.id.btnEmpty)
    Button btnEmpty;
    private int pageType;

    public static MyGuessFragment newInstance(int pageType) {
        MyGuessFragment fragment = new MyGuessFragment();

        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to page type 1.
        pageType = getArguments().getInt("pageType", 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waiting_won_lost, container, false);
        ButterKnife.bind(this, rootView);

        // A new presenter is made for each created view and is detached in onDestroyView.
        presenter = new MyGuessPresenter(this);
        presenter.loadGuesses(pageType);
        return rootView;
    }

    public void showGuesses(List<Guess> guesses, List<UserAnswerData.UserAnswer> answers, int expandCount) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off on the list, which sits inside a StickyScrollView in this
        // layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        // A fresh adapter is built on each call, with the first expandCount groups opened.
        MyGuessAdapter adapter = new MyGuessAdapter(pageType,guesses, answers,expandCount);
        mRecyclerView.setAdapter(adapter);
    }

    public void showEmpty() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        // Page types other than 1 to 3 leave the empty text unchanged.
        switch (pageType){
            case 1:
                tvEmptyText.setText("您尚无待开奖信息");
                break;
            case 2:
                tvEmptyText.setText("您尚无已中奖信息");
                break;
            case 3:
                tvEmptyText.setText("您尚无未中奖信息");
                break;
        }
        // Each call adds a click subscription on btnEmpty that opens LotteryActivity.
        RxView.clicks(btnEmpty)
                .subscribe(o ->
                        LotteryActivity.start(getContext())
                );
    }

    public void showError(String message) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        showTextToast(message);
    }

    /**
     * Reached through the debounced listener in MyGuessFragment$$ViewBinder.
     */
    @OnClick(R.id.btnRetry)
    void retry() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.loadGuesses(pageType);
    }

    /**
     * Does nothing on this page.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the presenter created in onCreateView; after this, a later onCreateView makes
        // a new one.
        presenter.detachView();
    }
}
