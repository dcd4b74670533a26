/*
 * Shows the league's clubs in a three-column grid inside the sliding-menu screen. onCreate marks
 * the clubs tab selected, copies a stored season year into WebUrls.seasonYear and has
 * ClubPresenter load the clubs. The presenter calls back showClubs with a non-empty list, or
 * showLoadError otherwise, and the error state's retry asks the presenter to load again. onDestroy
 * detaches the presenter from this view.
 */
package csl.game9h.com.feature.club.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.WebUrls;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.recyclerview.SpaceItemDecoration;

import java.util.List;

/**
 * CSL 俱乐部首页
 */

public class ClubActivity extends SlidingMenuActivity implements ClubView {

    private ClubPresenter presenter;

    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClubActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_club2;
    }

    @Override
    protected String getTitleText() {
        return "俱乐部";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.tvClubs).setSelected(true);
        // The stored season replaces WebUrls.seasonYear only when it is non-empty. It must be set
        // before loadClubs, which reads it at call time.
        String season = PrefUtils.getLeagueYear(this);
        if (!TextUtils.isEmpty(season)) {
            WebUrls.seasonYear = season;
        }

        // The lambda reads presenter only when retry fires, so assigning presenter just after this
        // line still works.
        recyclerView.setOnRetryListener(() -> presenter.loadClubs());

        presenter = new ClubPresenter(this);
        presenter.loadClubs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showClubs(@NonNull List<Club> clubs) {
        recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Three columns: twelve clubs fill four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.px(getApplicationContext(), 4f)));
        recyclerView.setAdapter(new ClubAdapter(clubs));
    }

    @Override
    public void showLoadError() {
        recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
