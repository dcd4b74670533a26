package csl.game9h.com.ui.fragment.clubdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import csl.game9h.com.R;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;

public class ClubPlayerFragment extends BaseFragment {
    private View contentView;

    private String clubId;

    public static ClubPlayerFragment newInstance() {
        ClubPlayerFragment fragment = new ClubPlayerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The club id is read from a static field on ClubDetailActivity, which must already hold a
        // club when this fragment is created.
        clubId = ClubDetailActivity.club.clubId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.club_player, null);
        return contentView;
    }

    @Override
    public void onResume() {
        ListView club_player_lv = (ListView) contentView
                .findViewById(R.id.club_player_lv);
        ProgressBar progressBar = (ProgressBar) contentView
                .findViewById(R.id.loading);
        // This runs on every onResume, so the player list is requested again each time the
        // fragment comes back.
        ApiClient.getInstance().clubService().getPlayers(clubId, "true", new ClubPlayerCallback(this,progressBar,club_player_lv));
        super.onResume();
    }

}
