/*
 * Shows one match's header and a tabbed area below it. onCreate binds the views, pads the header
 * under a translucent status bar and reads the match id from the intent. It then builds a four-tab
 * pager, creates a presenter and asks it to load that match. The presenter answers through the
 * MatchDetailView methods: showMatch fills the header and switches the state view to content,
 * while showError switches it to the error state and shows the message. Retry reloads with the
 * same id, and onDestroy detaches the presenter.
 */
package csl.game9h.com.feature.match;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.squareup.a.af;
import com.trello.rxlifecycle.ActivityEvent;

import csl.game9h.com.util.StatusBarUtils;
import csl.game9h.com.model.match.Match;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.TabLayout;

/**
 * 比赛详情页面
 */
public class CSLMatchDetailActivity extends BaseActivity implements MatchDetailView {

	@Bind(R.id.multiStateView)
	MultiStateView multiStateView;

	@Bind(R.id.rlMatchInfo)
	RelativeLayout rlMatchInfo;

	@Bind(R.id.ivFollow)
	CheckableImageView ivFollow;
	@Bind(R.id.ivHomeLogo)
	ImageView ivHomeLogo;
	@Bind(R.id.tvHomeName)
	TextView tvHomeName;
	@Bind(R.id.ivGuestLogo)
	ImageView ivGuestLogo;
	@Bind(R.id.tvGuestName)
	TextView tvGuestName;
	@Bind(R.id.tvHomeScore)
	TextView tvHomeScore;
	@Bind(R.id.tvGuestScore)
	TextView tvGuestScore;
	@Bind(R.id.tvMatchStatus)
	TextView tvMatchStatus;
	@Bind(R.id.tvAudienceNum)
	TextView tvAudienceNum;

	@Bind(R.id.tabLayout)
	TabLayout tabLayout;
	@Bind(R.id.viewPager)
	ViewPager viewPager;

	/**
	 * Read once in onCreate and reused by retryClick, so a retry always asks for the match the
	 * screen was opened with.
	 */
	private String matchId;
	private int pageNum;
	/**
	 * Created in onCreate; onDestroy and retryClick both assume it is already set.
	 */
	private MatchDetailPresenter presenter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_csl_match_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binding has to come before the first field access below, which uses rlMatchInfo.
		ButterKnife.bind(this);

		// When the status bar is translucent, content is drawn beneath it, so a top padding equal
		// to its height keeps the header below the bar.
		if (StatusBarUtils.isTranslucentStatusBar(this)) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
			rlMatchInfo.setPadding(0, statusBarHeight, 0, 0);
		}

		// getStringExtra returns null when the extra is missing, and that null is passed on
		// unchanged to loadMatch.
		matchId = getIntent().getStringExtra("extra_match_id");
		pageNum = getIntent().getIntExtra("extra_page_num", 0);

		tabLayout.setTabMode(1);
		tabLayout.setBackgroundColor(Color.TRANSPARENT);
		// The adapter is attached before the tab layout is linked to the pager, so the pager
		// already has its pages at that point.
		viewPager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		// Keeps one page on each side of the current tab alive instead of recreating it on every
		// swipe.
		viewPager.setOffscreenPageLimit(1);

		com.c.b.b.a_2.a(ivFollow).a(rxLifecycle(ActivityEvent.DESTROY)).a(aVoid -> {
		});

		presenter = new MatchDetailPresenter(this);
		presenter.loadMatch(matchId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void showLoading(boolean pullToRefresh) {
	}

	@Override
	public void showEmpty() {
	}

	@Override
	public void showMatch(Match match) {
		// Switches to the content state first, so a retry after an error leaves the error view as
		// soon as data arrives.
		multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		af.a(CSLMatchDetailActivity.this).a(match.homeClubLogo).a(R.drawable.ic_default_csl_logo).b(R.drawable.ic_default_csl_logo).a(ivHomeLogo);
		af.a(CSLMatchDetailActivity.this).a(match.guestClubLogo).a(R.drawable.ic_default_csl_logo).b(R.drawable.ic_default_csl_logo).a(ivGuestLogo);
		tvHomeName.setText(match.homeClubName);
		tvGuestName.setText(match.guestClubName);
		tvHomeScore.setText(match.homeScore);
		tvGuestScore.setText(match.guestScore);
		// For example, audiences of 30000 gives "现场观赛人数:30000"; a null value is printed as "null".
		String audienceNum = String.format(("现场观赛人数:%s"), match.audiences);
		tvAudienceNum.setText(audienceNum);
		// Status 1 shows ended, 2 shows in progress, and any other value, such as 0 or 3, shows
		// not started.
		tvMatchStatus.setText(match.matchStatus == 1 ? "已结束" :
				match.matchStatus == 2 ? "进行中" :
						"未开始");
	}

	@Override
	public void showError(String e) {
		// Shows the error state, whose retry button calls retryClick, and also shows the message
		// through BaseActivity.showMessage.
		multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
		showMessage(e);
	}

	@OnClick(R.id.btnRetry)
	void retryClick() {
		// Reloads the same match; the presenter from onCreate handles the request again.
		presenter.loadMatch(matchId);
	}

	@OnClick(R.id.ivArrowBack)
	void arrowClick() {
		finish();
	}

	private class MatchPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The tab count comes from this array, so adding a title adds a tab.
		 */
		String[] titles = {"事件", "阵容", "统计", "分析"};

		MatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0 to 3 would throw; the pager only asks for indices below
			// getCount.
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
