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

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.base.BaseFragment;

public class MatchFairPlayFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.fairplay_lv)
    ListView fairplay_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_fairplay, container, false);
        ButterKnife.bind(this, v);

        // The request is made in onCreateView, so every recreation of the view fetches the list
        // again.
        ApiClient.getInstance().getDataService()
                .getFairPlayClubs(
                        ApiConstants.REQUEST_PARAM,
                        getActivity().getIntent().getStringExtra("leagueID"),
                        new FairPlayCallback(this));
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs when the page is shown and when it is hidden. The list is null until the view
        // is built.
        if (fairplay_lv != null) {
            fairplay_lv.setSelection(0);
        }
    }
}
