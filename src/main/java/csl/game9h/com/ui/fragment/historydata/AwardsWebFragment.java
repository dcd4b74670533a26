/*
 * Shows a season's awards as a web page whose address comes from the data service, fetched only
 * when the page is visible. setUserVisibleHint and onViewCreated start fetchAwards once the page
 * is visible, its view exists and nothing has loaded yet. loadData clears the loaded flag and
 * fetches at once only if the page is visible. Results reach showAwards or showError on the main
 * thread.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.trello.rxlifecycle.FragmentEvent;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.data.AwardsEntity;
import csl.game9h.com.ui.activity.data.HistoryDataActivity;
import csl.game9h.com.widget.CslWebView;

import rx.android.schedulers.AndroidSchedulers;

public class AwardsWebFragment extends HistoryDataBaseFragment {

    public static AwardsWebFragment newInstance() {
        AwardsWebFragment f = new AwardsWebFragment();
        return f;
    }

    @Bind(R.id.webView)
    CslWebView webView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set true only in showAwards, so after an error the next time the page becomes visible it
     * fetches again.
     */
    private boolean dataLoaded;
    private boolean isVisibleToUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_awards_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isVisibleToUser && !dataLoaded) {
            // Casting getContext() requires a HistoryDataActivity host; its getYear() string
            // serves as the key.
            fetchAwards(((HistoryDataActivity) getContext()).getYear());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Load lazily the first time the page becomes visible; before its view exists,
        // onViewCreated loads it
        if (isVisibleToUser && !dataLoaded && getView() != null) {
            fetchAwards(((HistoryDataActivity) getContext()).getYear());
        }
    }

    @Override
    protected void loadData(String key) {
        dataLoaded = false;
        if (isVisibleToUser) {
            fetchAwards(key);
        }
    }

    private void fetchAwards(String key) {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // bindUntilEvent drops the subscription when the fragment detaches, and observeOn moves
        // the callbacks onto the main thread where views may be touched.
        ApiClient.getInstance().getDataService().getAwards(key).compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::showAwards, this::showError
        );
    }

    void showAwards(AwardsEntity awardsEntity) {
        dataLoaded = true;
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        String url = awardsEntity.contentUrl;
        webView.loadUrl(url);
    }


    void showError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        throwable.printStackTrace();
    }
}
