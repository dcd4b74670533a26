/*
 * Lists a club's players in a RecyclerView, with a tab row that chooses which type of player to
 * request. onCreate reads the club id and club image address from the arguments. onCreateView sets
 * up the list and, only when a club id exists, loads the first tab and listens for tab changes.
 * loadPlayers keeps at most one request alive at a time. Each reply replaces the list's adapter
 * and sends taps to the player or coach detail screens.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.adapter.clubdata.ClubPlayerAdapter;
import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.club.coach.CoachDetailActivity;
import csl.game9h.com.model.club.Player;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.activity.club.ClubPlayerDetailActivity;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.TabGroupLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ClubPlayersFragment extends BaseFragment {
    private RecyclerView playersRecycler;
    /**
     * Holds the player request in flight so that a new tab selection can cancel it.
     */
    private Disposable playersDisposable;

    private String clubId;
    private String clubImageUrl;

    public static ClubPlayersFragment newInstance(String clubId, String clubImageUrl) {
        Bundle args = new Bundle();
        args.putString("extra_club_id", clubId);
        args.putString("extra_club_image_url", clubImageUrl);
        ClubPlayersFragment fragment = new ClubPlayersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubId = getArguments().getString("extra_club_id");
        clubImageUrl = getArguments().getString("extra_club_image_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_club_players, container, false);
        playersRecycler = (RecyclerView) v.findViewById(R.id.rvPlayers);
        playersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        TabGroupLayout tabGroupLayout = (TabGroupLayout) v.findViewById(R.id.tabGroupLayout);
        // With an empty or null club id no request is made and tab taps do nothing, so the list
        // stays empty.
        if (!TextUtils.isEmpty(clubId)) {
            loadPlayers("1");
            // each tab requests a different player type from the server
            tabGroupLayout.setOnTabSelectedListener(selectedIndex -> {
                // Tab positions map to type codes out of order: position 0 sends "1", 1 sends "3",
                // 2 sends "2", and any other index falls back to "1".
                switch (selectedIndex) {
                    case 0:
                        loadPlayers("1");
                        break;
                    case 1:
                        loadPlayers("3");
                        break;
                    case 2:
                        loadPlayers("2");
                        break;
                    default:
                        loadPlayers("1");
                        break;
                }
            });
        }
        return v;
    }

    private void loadPlayers(String tabType) {
        // Disposing the earlier request first stops a slow reply for a previous tab from replacing
        // the list after the user has switched tabs.
        if (playersDisposable != null) {
            playersDisposable.dispose();
        }
        // The reply is delivered on the main thread because the subscriber touches the
        // RecyclerView; binding until DETACH ends the stream once the fragment detaches.
        playersDisposable = RetrofitManager.getInstance()
                .getClubService()
                .getClubPlayers(clubId, "true", WebUrls.seasonYear, tabType)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(clubPlayers -> {
                    // A new adapter is built for each reply instead of updating the old one, so
                    // each reply fully replaces the previous tab's rows and the click listener has
                    // to be attached again.
                    ClubPlayerAdapter playerAdapter = new ClubPlayerAdapter(getContext(), clubPlayers);
                    playersRecycler.setAdapter(playerAdapter);
                    playerAdapter.setListener(new ClubPlayerAdapter.PlayerClickListener() {
                        @Override
                        public void onPlayerClick(ArrayList<Player> dataList, int position) {
                            // The tapped item is looked up in the list the adapter passes back,
                            // and the detail screen opens only when a player is returned.
                            Player player = ListUtils.getItem(dataList, position);
                            if (player != null) {
                                ClubPlayerDetailActivity
                                        .startWithPlayer(getContext(), player, clubImageUrl);
                            }
                        }

                        @Override
                        public void onCoachClick(String coachId) {
                            // Both detail screens receive the same club image address that was
                            // given to newInstance.
                            CoachDetailActivity.start(getContext(), coachId, clubImageUrl);
                        }
                    });
                }, throwable -> {

                });
    }
}
