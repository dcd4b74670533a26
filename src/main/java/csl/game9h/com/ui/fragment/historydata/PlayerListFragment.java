/*
 * Lists either the top scorers or the assist leaders for a year, chosen by the isScorerList
 * argument, under a header whose text matches the list kind. A request starts from loadData,
 * onViewCreated or setUserVisibleHint, and only while the fragment is visible. loadData resets
 * loaded for each year, and the response callbacks are built with the fragment itself.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.ui.activity.data.HistoryDataActivity;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

public class PlayerListFragment extends HistoryDataBaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.tvGoalAssist)
    TextView goalAssistTV;

    private boolean scorerList;
    private boolean userVisible;
    boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_list;
    }

    /**
     * The flag travels in the arguments bundle, so it survives re-creation of the fragment;
     * onViewCreated reads it back, defaulting to true.
     */
    public static PlayerListFragment newInstance(boolean isScorerList) {
        PlayerListFragment fragment = new PlayerListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isScorerList", isScorerList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(String year) {
        loaded = false;
        // Shows the progress bar and hides the list even when the fragment is hidden and no
        // request follows, so the views must already be bound.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (userVisible) {
            requestData(year);
        }
    }

    private void requestData(String year) {
        // The header reads "goals (penalties)" for scorers and "assists" for the assist list.
        if (scorerList) {
            goalAssistTV.setText("进球(点球)");
            ApiClient.getInstance().getDataService().getTopScorers(year, "csl", new GuestTableCallback(this));
        } else {
            goalAssistTV.setText("助攻数");
            ApiClient.getInstance().getDataService().getAssists(year, "csl", new PrepareTableCallback(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the request below so that requestData picks the right list. A fragment made
        // without newInstance has null arguments and fails here.
        scorerList = getArguments().getBoolean("isScorerList", true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (userVisible && !loaded) {
            requestData(((HistoryDataActivity) getContext()).getYear());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // getView() keeps this from requesting before the views exist; onViewCreated covers that
        // case instead.
        if (isVisibleToUser && !loaded && getView() != null) {
            HistoryDataActivity activity = (HistoryDataActivity) getContext();
            requestData(activity.getYear());
        }
    }
}
