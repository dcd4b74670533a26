/*
 * Shows a season's card statistics per club in a list, fetched only when the page is visible.
 * loadData clears the loaded flag and fetches at once only if visible. Otherwise onViewCreated or
 * setUserVisibleHint starts fetchCards later, using the year from HistoryDataActivity. fetchCards
 * hides the list and shows progress, then showCards fills the list with a CardsAdapter, or
 * showError hides the progress.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.trello.rxlifecycle.FragmentEvent;

import csl.game9h.com.adapter.historydata.CardsAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.data.CardsEntity;
import csl.game9h.com.ui.activity.data.HistoryDataActivity;
import csl.game9h.com.widget.recyclerview.MyRecyclerView;

import rx.android.schedulers.AndroidSchedulers;

public class CardsFragment extends HistoryDataBaseFragment {

    public static CardsFragment newInstance() {
        CardsFragment f = new CardsFragment();
        return f;
    }

    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    private boolean dataLoaded;
    private boolean isVisibleToUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card;
    }

    @Override
    protected void loadData(String key) {
        dataLoaded = false;
        if (isVisibleToUser) {
            fetchCards(key);
        }
    }

    private void fetchCards(String key) {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The request always passes "csl" as its second argument. Results arrive on the main
        // thread and stop once the fragment detaches.
        ApiClient.getInstance().getDataService().getCards(key, "csl").compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::showCards, this::showError
        );
    }

    void showCards(CardsEntity cardsEntity) {
        // Success is recorded here and not in fetchCards, so a failed request leaves dataLoaded
        // false and the next time the page becomes visible it retries.
        dataLoaded = true;
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter is set on each success, replacing the rows of any earlier season.
        recyclerView.setAdapter(new CardsAdapter(cardsEntity.clubList));
    }

    void showError(Throwable throwable) {
        throwable.printStackTrace();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager must be in place before any fetch can deliver, because showCards only
        // sets the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (isVisibleToUser && !dataLoaded) {
            fetchCards(((HistoryDataActivity) getContext()).getYear());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Load lazily the first time the page becomes visible; before its view exists,
        // onViewCreated loads it
        if (isVisibleToUser && !dataLoaded && getView() != null) {
            fetchCards(((HistoryDataActivity) getContext()).getYear());
        }
    }
}
