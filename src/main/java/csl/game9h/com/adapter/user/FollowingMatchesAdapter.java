/*
 * Shows followed matches: both clubs' logos and names, start time, and a status block chosen by
 * the `matchStatus` code. Codes "1" and "2" show the score and hide the follow icon. Code "3"
 * shows the follow icon and its label from `isFollowing`, and hands clicks on the follow layout to
 * `FollowClickListener`. The adapter builds one non-cancelable progress dialog at construction and
 * passes itself to each listener.
 */
package csl.game9h.com.adapter.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.match.MatchScheduleEntity;
import csl.game9h.com.util.ImageLoader;

import java.util.List;

public class FollowingMatchesAdapter extends RecyclerView.Adapter<FollowingMatchesAdapter.FollowingMatchesVH> {

	private List<MatchScheduleEntity.Match> matches;

	/**
	 * Package-visible, so code given the adapter, such as the click listener, can reach it; it is
	 * created once per adapter from the constructor's context.
	 */
	ProgressDialog progressDialog;

	public FollowingMatchesAdapter(List<MatchScheduleEntity.Match> matches, Context context) {
		this.matches = matches;
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
	}

	@Override
	public FollowingMatchesVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folloing_matches, parent, false);
		FollowingMatchesVH holder = new FollowingMatchesVH(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(FollowingMatchesVH holder, int position) {
		final MatchScheduleEntity.Match match = matches.get(position);
		if (match != null) {
			ImageLoader.displayImage(holder.itemView.getContext(), holder.homeClubLogoIV, match.homeClubLogo);
			ImageLoader.displayImage(holder.itemView.getContext(), holder.awayClubLogoIV, match.guestClubLogo);
			holder.homeClubNameTV.setText(match.homeClubName);
			holder.awayClubNameTV.setText(match.guestClubName);
			holder.startTimeTV.setText("开赛时间 " + match.time);

			// `TextUtils.equals` accepts null, so a null or unknown status matches no branch and
			// leaves the status views as a recycled holder had them.
			if (TextUtils.equals("1", match.matchStatus)) {
				holder.matchResultTV.setVisibility(View.VISIBLE);
				holder.followOrUnfollowIV.setVisibility(View.GONE);
				holder.matchStatusTV.setText("已结束");
				// Scores are joined as text, e.g. homeScore 2 and guestScore 1 give "2 - 1".
				holder.matchResultTV.setText(match.homeScore + " - " + match.guestScore);

			} else if (TextUtils.equals("2", match.matchStatus)) {
				holder.matchResultTV.setVisibility(View.VISIBLE);
				holder.followOrUnfollowIV.setVisibility(View.GONE);
				holder.matchStatusTV.setText("正在进行");
				holder.matchResultTV.setText(match.homeScore + " - " + match.guestScore);

			} else if (TextUtils.equals("3", match.matchStatus)) {
				// Only this branch shows the icon and sets a listener; the other two hide the icon
				// but do not clear the layout's listener.
				holder.followOrUnfollowIV.setVisibility(View.VISIBLE);
				holder.followOrUnfollowIV.setImageResource(match.isFollowing ? R.drawable.follow_select_icon : R.drawable.follow_icon);
				holder.matchResultTV.setVisibility(View.GONE);
				holder.matchStatusTV.setText(match.isFollowing ? "已关注" : "关注比赛信息");
				// A new listener is created on each bind, carrying this adapter, the match and the
				// holder.
				holder.followLL.setOnClickListener(new FollowClickListener(this, match, holder));
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of failing.
		return matches != null ? matches.size() : 0;
	}

	public static class FollowingMatchesVH extends RecyclerView.ViewHolder {

		@Bind(R.id.ivHomeClubLogo)
		ImageView homeClubLogoIV;

		@Bind(R.id.tvHomeClubName)
		TextView homeClubNameTV;

		@Bind(R.id.ivAwayClubLogo)
		ImageView awayClubLogoIV;

		@Bind(R.id.tvAwayClubName)
		TextView awayClubNameTV;

		@Bind(R.id.tvStartTime)
		TextView startTimeTV;

		@Bind(R.id.tvMatchStatus)
		TextView matchStatusTV;

		@Bind(R.id.tvMatchResult)
		TextView matchResultTV;

		@Bind(R.id.ivFollowOrUnFollow)
		ImageView followOrUnfollowIV;

		@Bind(R.id.llFollow)
		LinearLayout followLL;

		public FollowingMatchesVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
