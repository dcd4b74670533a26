/*
 * Lists fair-play club rankings for season WebUrls.seasonYear and the league in the activity's
 * "leagueID" extra. Each time the view is created, a Retrofit request is enqueued with
 * FairPlayCallback, which holds this fragment. On Android, Retrofit delivers that callback on the
 * main thread, where it updates the views directly.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.adapter.matchdata.MatchFairPlayListAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.data.FairPlayClubsEntity;
import csl.game9h.com.ui.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchFairPlayFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.fairplay_lv)
    ListView fairplay_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_fairplay, container, false);
        ButterKnife.bind(this, v);

        // The request is made on every view creation, whatever the visibility hint.
        RetrofitManager.getInstance().getDataService()
                .getFairPlayClubs(
                        WebUrls.seasonYear,
                        getActivity().getIntent().getStringExtra("leagueID"))
                .enqueue(new FairPlayCallback(this));
        return v;
    }

    /**
     * Scrolls the list to its first row on every hint change, whether the fragment is becoming
     * visible or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fairplay_lv != null) {
            fairplay_lv.setSelection(0);
        }
    }

    /**
     * Hides the progress bar and lists the clubs; a failed request shows the network error.
     */
    private static class FairPlayCallback implements Callback<FairPlayClubsEntity> {
        /**
         * A static nested class, so the only link to the fragment is this explicit field.
         */
        private final MatchFairPlayFragment fragment;

        FairPlayCallback(MatchFairPlayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Call<FairPlayClubsEntity> call, Response<FairPlayClubsEntity> response) {
            // Replies after the fragment is detached are ignored, because its views may no longer
            // be bound.
            if (!fragment.isAdded()) return;
            fragment.progressBar.setVisibility(View.GONE);
            // Retrofit gives a null body for a non-2xx response, which is treated the same as a
            // network error.
            if (response.body() == null) {
                fragment.showToast(R.string.netdata_error);
                return;
            }
            // Each successful reply installs a new adapter built from the club list and the
            // activity.
            fragment.fairplay_lv.setAdapter(
                    new MatchFairPlayListAdapter(response.body().clubList, fragment.getActivity()));
        }

        @Override
        public void onFailure(Call<FairPlayClubsEntity> call, Throwable t) {
            if (!fragment.isAdded()) return;
            // A failure hides the progress bar as well, so it never stays spinning after an error.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showToast(R.string.netdata_error);
        }
    }
}
