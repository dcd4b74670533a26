/*
 * Lists a club's coach and players. onCreate takes the club id from the static club held by
 * ClubDetailActivity. onCreateView inflates the layout and keeps it as contentView. Each onResume
 * finds the list and loading views in contentView and requests the players for that id with the
 * flag "true". ClubPlayerCallback then hides the loading view and gives the list one flat sequence
 * of header and player entries.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import csl.game9h.com.R;
import csl.game9h.com.adapter.clubdata.PlayListAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.data.Player;
import csl.game9h.com.rest.entity.data.PlayersEntity;
import csl.game9h.com.ui.activity.club.ClubDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubPlayerFragment extends BaseFragment {
    private View contentView;

    private String clubId;

    public static ClubPlayerFragment newInstance() {
        return new ClubPlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ClubDetailActivity.club must already be set when this fragment is created. The id is
        // read once here and reused by every later request.
        clubId = ClubDetailActivity.club.clubId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here. contentView keeps it
        // for the view lookups in onResume.
        contentView = inflater.inflate(R.layout.club_player, null);
        return contentView;
    }

    @Override
    public void onResume() {
        ListView playerListView = (ListView) contentView
                .findViewById(R.id.club_player_lv);
        ProgressBar progressBar = (ProgressBar) contentView
                .findViewById(R.id.loading);
        // A new request starts on every resume, so coming back to the screen loads again and
        // replaces the list's adapter.
        RetrofitManager.getInstance().getClubService().getPlayers(clubId, "true").enqueue(new ClubPlayerCallback(this,progressBar,playerListView));
        super.onResume();
    }

    /**
     * Lists the coach and then each position's players, every group under a header entry that has
     * only a position. A failed request shows the network error.
     */
    private static class ClubPlayerCallback implements Callback<PlayersEntity> {
        private final ClubPlayerFragment fragment;
        private final ProgressBar progressBar;
        private final ListView listView;

        ClubPlayerCallback(ClubPlayerFragment fragment, ProgressBar progressBar, ListView listView) {
            this.fragment = fragment;
            this.progressBar = progressBar;
            this.listView = listView;
        }

        @Override
        public void onResponse(Call<PlayersEntity> call, Response<PlayersEntity> response) {
            // The response can arrive after the fragment has left its activity; in that case no
            // view or toast is touched.
            if (!fragment.isAdded()) return;
            progressBar.setVisibility(View.GONE);
            PlayersEntity entity = response.body();
            if (entity == null) {
                fragment.showToast(R.string.netdata_error);
                return;
            }
            // Example: a coach and the groups [[a, b], [], [c]], with a and c in positions P and
            // Q. These give: coach header, coach, header P, a, b, header Q, c. The empty group
            // adds nothing.
            List<Player> players = new ArrayList<>();
            if (entity.coach != null) {
                players.add(header("教练"));
                Player coach = new Player();
                coach.name = entity.coach.coachName;
                coach.country = entity.coach.coachCountry;
                coach.avatar = entity.coach.avatar;
                coach.position = "coach";
                players.add(coach);
            }
            if (entity.players != null) {
                for (List<Player> group : entity.players) {
                    if (!group.isEmpty()) {
                        // The header takes its position from the group's first player, so each
                        // group is expected to hold players of one position.
                        players.add(header(group.get(0).position));
                        players.addAll(group);
                    }
                }
            }
            listView.setAdapter(new PlayListAdapter(fragment.getContext(), players));
        }

        private static Player header(String position) {
            Player header = new Player();
            header.position = position;
            return header;
        }

        @Override
        public void onFailure(Call<PlayersEntity> call, Throwable t) {
            if (!fragment.isAdded()) return;
            progressBar.setVisibility(View.GONE);
            fragment.showToast(R.string.netdata_error);
        }
    }
}
