/*
 * Club list screen that loads clubs from the API with the stored token, shows them in a grid, and
 * opens a club's detail page on tap. Its MultiStateView switches between the grid, a failure view
 * and, on retry, state 3 while reloading.
 */
package csl.game9h.com.ui.activity.club;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.adapter.clubdata.ClubGridAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.rest.entity.club.ClubsEntity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.util.ListUtils;

import java.util.List;

public class ClubActivity extends SlidingMenuActivity {
  @Bind(R.id.club_gv) GridView clubGrid;
  @Bind(R.id.multiStateView) MultiStateView multiStateView;

  private List<ClubsEntity.Club> clubs;

  @Override protected boolean isSlidingMenuEnabled() {
    return true;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_club;
  }

  @Override protected String getToolbarTitle() {
    return "俱乐部";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.tvClubs).setSelected(true);
    String token = AppUtils.getToken(this);
    // An empty stored token leaves ApiConstants.token holding whatever value it already had, and
    // loadClubs sends that shared value.
    if (!TextUtils.isEmpty(token)) {
      ApiConstants.token = token;
    }
    loadClubs();
  }

  @OnItemClick(R.id.club_gv) void onItemSelected(int position) {
    ClubDetailActivity.launch(this, ListUtils.get(clubs, position).clubId);
  }

  @OnClick(R.id.btnRetry) void retry() {
    // The view switches to state 3 before the reload, and the result then sets it to state 0 or 1.
    multiStateView.setViewState(3);
    loadClubs();
  }

  private void loadClubs() {
    ApiClient.getInstance()
        .getApi()
        .getClubs("csl", ApiConstants.token)
        .a(c.a.b.a_2.a())
        .a(this.bindToLifecycle())
        .c(entity -> entity.clubs)
        .subscribe(this::onClubsLoaded, this::onLoadError);
  }

  void onClubsLoaded(List<ClubsEntity.Club> clubs) {
    // An empty result shows state 1, the same view that onLoadError uses, so an empty list and a
    // failed request look alike.
    if (ListUtils.isEmpty(clubs)) {
      multiStateView.setViewState(1);
    } else {
      multiStateView.setViewState(0);
      this.clubs = clubs;
      clubGrid.setAdapter(new ClubGridAdapter(this, this.clubs));
    }
  }

  void onLoadError(Throwable throwable) {
    throwable.printStackTrace();
    multiStateView.setViewState(1);
  }
}
