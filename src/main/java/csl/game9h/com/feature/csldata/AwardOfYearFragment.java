/*
 * Shows one season's award page in a web view, using the content URL the data service returns for
 * a season id, or an empty-data message when no URL comes back. A bundle flag sets the mode:
 * history instances take their season from CslDataActivity and reload when a MessageEvent carries
 * a new season, while current instances use the configured season year and post a PositionEvent on
 * creation. The first load shows a progress bar, and pull-to-refresh reloads behind the refresh
 * header. Results arriving after the fragment detaches are dropped.
 */
package csl.game9h.com.feature.csldata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.MessageEvent;
import csl.game9h.com.eventbus.PositionEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.widget.CslWebView;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AwardOfYearFragment extends BaseFragment {
  @Bind(R.id.llEmptyData) LinearLayout llEmptyData;
  @Bind(R.id.ptrLayout) PtrCslFrameLayout ptrLayout;
  @Bind(R.id.webView) CslWebView webView;
  @Bind(R.id.seekBar) ProgressBar progressBar;
  private TextView emptyDataView;
  /**
   * Season sent with each award request; onCreate sets it, and in history mode each MessageEvent
   * replaces it.
   */
  private String seasonId = WebUrls.seasonYear;
  private boolean isHistoryData;

  public static AwardOfYearFragment newInstance(boolean isHistory) {
    AwardOfYearFragment fragment = new AwardOfYearFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("bundle_is_history_data", isHistory);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy, so onEvent receives MessageEvents between those two
    // calls.
    EventBus.getDefault().register(this);
    isHistoryData = getArguments().getBoolean("bundle_is_history_data", false);
    if (isHistoryData) {
      // Requires the host context to be CslDataActivity; parsing through Integer throws
      // NumberFormatException if the season id is not numeric.
      seasonId = String.valueOf(Integer.valueOf(((CslDataActivity) getContext()).getCurrentSeasonId()));
    } else {
      seasonId = WebUrls.seasonYear;
      // CslDataActivity's PositionEvent handler stores this position as its round index and passes
      // it to setOptionsVisibility.
      EventBus.getDefault().post(new PositionEvent(8));
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_awards_web, container, false);
    // Looked up by hand rather than bound; loadAwards and loadAwardsWithRefresh hide it whenever
    // they show the web view.
    emptyDataView = (TextView) view.findViewById(R.id.tvEmptyData);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs before the refresh handler is attached, so the first load goes through the progress-bar
    // path rather than the pull header.
    loadAwards();
    ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
    ptrLayout.setPtrHandler(new PtrHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout ptrFrame) {
        loadAwardsWithRefresh();
      }

      // Pull to refresh only when the page is scrolled to the top.
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
        return webView.getScrollY() == 0;
      }
    });
  }

  /**
   * Ends the refresh header on every outcome, but unlike loadAwards it leaves the current page and
   * empty view as they are when the URL is empty or the call fails, and stamps a new refresh time
   * only after a URL loads.
   */
  private void loadAwardsWithRefresh() {
    RetrofitManager.getInstance()
        .getDataService()
        .getOutstandingAwards(seasonId)
        .compose(bindUntilEvent(FragmentEvent.DETACH))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          if (TextUtils.isEmpty(entity.contentUrl)) {
            ptrLayout.refreshComplete();
          } else {
            ptrLayout.refreshComplete();
            ptrLayout.setLastRefreshTime(DateUtils.todayClockText());
            emptyDataView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(entity.contentUrl);
          }
        }, throwable -> {
          ptrLayout.refreshComplete();
        });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Used for the first load and for season changes: the web view is hidden behind the progress bar
   * until a result arrives. On error only the progress bar is hidden, so the page stays blank with
   * no empty message.
   */
  private void loadAwards() {
    webView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    RetrofitManager.getInstance()
        .getDataService()
        .getOutstandingAwards(seasonId)
        .compose(bindUntilEvent(FragmentEvent.DETACH))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(awardsEntity -> {
          progressBar.setVisibility(View.GONE);
          String contentUrl = awardsEntity.contentUrl;
          if (TextUtils.isEmpty(contentUrl)) {
            webView.setVisibility(View.GONE);
            emptyDataView.setVisibility(View.VISIBLE);
          } else {
            emptyDataView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(contentUrl);
          }
        }, throwable -> {
          progressBar.setVisibility(View.GONE);
          throwable.printStackTrace();
        });
  }

  @Subscribe public void onEvent(MessageEvent event) {
    // Current-season instances ignore year picks; only history instances adopt the season and
    // reload.
    if (isHistoryData) {
      seasonId = event.message;
      loadAwards();
    }
  }
}
