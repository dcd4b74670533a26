/*
 * Shows match statistics in a list under both clubs' logos and names. The match arrives through
 * the arguments and is unwrapped in onCreate. When a match is present, onViewCreated fills the
 * header and starts a StatPresenter. Its callbacks either switch the MultiStateView or hand the
 * data to a new StatAdapter.
 */
package csl.game9h.com.feature.match.detail.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.match.Match;
import csl.game9h.com.rest.entity.match.MatchStatEntity;
import csl.game9h.com.ui.base.BaseFragment;

import org.parceler.Parcels;

public class MatchStatisticsFragment extends BaseFragment implements StatView {
    /**
     * Stores the match under the bundle_match key that onCreate reads back.
     */
    public static MatchStatisticsFragment newInstance(Match match) {
        MatchStatisticsFragment fragment = new MatchStatisticsFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundle_match", Parcels.wrap(match));
        fragment.setArguments(args);
        return fragment;
    }


    private Match match;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        match = Parcels.unwrap(getArguments().getParcelable("bundle_match"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_statistics, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.ivHomeLogo)
    ImageView ivHomeLogo;

    @Bind(R.id.ivGuestLogo)
    ImageView ivGuestLogo;

    @Bind(R.id.tvHomeName)
    TextView tvHomeName;

    @Bind(R.id.tvGuestName)
    TextView tvGuestName;

    private StatPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null match nothing is loaded and no presenter exists, so the state view keeps
        // whatever state the layout gives it.
        if (match != null) {
            Picasso.with(getContext()).load(match.homeClubLogo).fit().into(ivHomeLogo);
            Picasso.with(getContext()).load(match.guestClubLogo).fit().into(ivGuestLogo);
            tvHomeName.setText(match.homeClubName);
            tvGuestName.setText(match.guestClubName);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The list does not take part in nested scrolling with its parent, and its size is
            // treated as independent of adapter changes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            presenter = new StatPresenter(this, match);
            presenter.loadStats();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter stays null when onViewCreated skipped loading for a null match.
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void setRefreshing(boolean pullToRefresh) {

    }

    @Override
    public void showStats(MatchStatEntity statEntity) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // A fresh adapter per call replaces any earlier one, so repeated results do not merge.
        StatAdapter adapter = new StatAdapter(statEntity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showError(String message) {
        showTextToast(message);
    }
}
