/*
 * Feeds the league schedule list. Each Match is bound to a MatchVH row whose header, scores,
 * status text and bottom action depend on the match's status and on whether the previous match has
 * the same date. Taps on the row, the logos, the follow star and the bottom text go to an
 * OnMatchActionListener when one is set, and are ignored otherwise. The adapter keeps the list
 * reference it was given and does every lookup by position through it. updateFollowed edits one
 * match and refreshes its row.
 */
package csl.game9h.com.feature.match.csl.matchchedules;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.a.af;

import csl.game9h.com.util.ListUtils;
import csl.game9h.com.feature.LoadMoreBaseAdapter;
import csl.game9h.com.feature.BaseRecyclerAdapter.BaseViewHolder;
import csl.game9h.com.model.match.Match;

import java.util.List;
import java.util.Locale;

/**
 * 中超-赛程的adapter
 */
public class MatchSchedulesAdapter extends LoadMoreBaseAdapter {

	/**
	 * May stay null; every callback checks it first, so taps before setListener do nothing.
	 */
	private OnMatchActionListener listener;
	/**
	 * Stored from a raw List, so every element has to be a Match or the casts and reads below
	 * fail.
	 */
	private List<Match> matches;

	public MatchSchedulesAdapter(List matches, RecyclerView rv) {
		super(matches, rv);
		this.matches = matches;
	}

	public void setListener(OnMatchActionListener listener) {

		this.listener = listener;
	}

	@Override
	protected BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater,
			int viewType) {
		return newMatchViewHolder(parent, inflater, viewType);
	}

	@Override
	protected void bindItem(Object item, BaseViewHolder holder, int position) {
		// Assumes every item is a Match and every holder came from createViewHolder.
		bindMatch((Match) item, (MatchVH) holder, position);
	}

	class MatchVH extends BaseViewHolder {

		@Bind(R.id.tvHeader)
		TextView tvHeader;
		@Bind(R.id.divideLine)
		View    divideLine;
		@Bind(R.id.ivHomeLogo)
		ImageView ivHomeLogo;
		@Bind(R.id.tvHomeName)
		TextView  tvHomeName;
		@Bind(R.id.ivGuestLogo)
		ImageView ivGuestLogo;
		@Bind(R.id.tvGuestName)
		TextView  tvGuestName;
		@Bind(R.id.tvMatchStatus)
		TextView tvMatchStatus;
		@Bind(R.id.tvBottomInfo)
		TextView  tvBottomInfo;
		@Bind(R.id.llScore)
		LinearLayout llScore;
		@Bind(R.id.tvHomeScore)
		TextView     tvHomeScore;
		@Bind(R.id.tvGuestScore)
		TextView     tvGuestScore;
		@Bind(R.id.ivFollowStar)
		ImageView    ivFollowStar;

		public MatchVH(View itemView) {
			super(itemView);
		}
	}

	protected MatchVH newMatchViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
		View itemView = inflater.inflate(R.layout.item_match_schedule, parent, false);
		MatchVH vh    = new MatchVH(itemView);
		// The position is read when the row is clicked, not when it is bound, so it stays correct
		// after items are inserted or removed.
		itemView.setOnClickListener(v -> onItemClick(vh, v));
		return vh;
	}

	void onItemClick(MatchVH holder, View v) {
		// The adapter position is passed as the second argument, which the interface calls
		// pageNum.
		if (listener != null) listener.onMatchSelected(
				ListUtils.get(matches, holder.getAdapterPosition()), holder.getAdapterPosition());
	}

	protected void bindMatch(Match match, MatchVH holder, int position) {

		// prev stays null for the first row, so that row always gets a header.
		Match prev = null;
		if (position > 0) {
			prev = matches.get(position - 1);
		}

		// Rows dated A, A, B give a header on row 0, a divider on row 1 and a header on row 2; two
		// null dates count as equal.
		if (prev != null && TextUtils.equals(prev.date, match.date)) {
			holder.tvHeader.setVisibility(View.GONE);
			holder.divideLine.setVisibility(View.VISIBLE);
		} else {
			holder.tvHeader.setVisibility(View.VISIBLE);
			holder.divideLine.setVisibility(View.GONE);
			// For example, round 5 gives "中超联赛第5轮" followed by the date and weekday.
			holder.tvHeader.setText(String.format(Locale.getDefault(), "中超联赛第%d轮 %s %s", match.round,
					match.date, match.weekday));
		}

		// An empty logo string is turned into null before it reaches the loader, and both logo
		// calls fall back to the default CSL logo resource.
		String logo1 = TextUtils.isEmpty(match.homeClubLogo) ? null : match.homeClubLogo;
		af.a(context).a(logo1).a(R.drawable.ic_default_csl_logo)
				.b(R.drawable.ic_default_csl_logo).a(holder.ivHomeLogo);

		String logo2 = TextUtils.isEmpty(match.guestClubLogo) ? null : match.guestClubLogo;
		af.a(context).a(logo2).a(R.drawable.ic_default_csl_logo)
				.b(R.drawable.ic_default_csl_logo).a(holder.ivGuestLogo);

		holder.tvHomeName.setText(match.homeClubName);
		holder.tvGuestName.setText(match.guestClubName);

		// Listeners are set again on every bind because holders are recycled, and each lambda
		// captures this row's match.
		holder.ivHomeLogo.setOnClickListener(v -> onHomeClubClick(match, v));
		holder.ivGuestLogo.setOnClickListener(v -> onGuestClubClick(match, v));

		// Status 1 means finished: scores are shown, the star is hidden, and the bottom text
		// offers a video only when videoUrl is non-empty.
		if (match.matchStatus == 1) {
			holder.llScore.setVisibility(View.VISIBLE);
			holder.ivFollowStar.setVisibility(View.GONE);
			holder.tvMatchStatus.setText("比赛已结束");
			holder.tvHomeScore.setText(match.homeScore);
			holder.tvGuestScore.setText(match.guestScore);

			if (TextUtils.isEmpty(match.videoUrl)) {
				// INVISIBLE rather than GONE keeps the row's height the same as rows that show the
				// link.
				holder.tvBottomInfo.setVisibility(View.INVISIBLE);
			} else {
				holder.tvBottomInfo.setVisibility(View.VISIBLE);
				holder.tvBottomInfo.setText("精彩视频");
				holder.tvBottomInfo.setTextColor(context.getResources().getColor(R.color.broadcast_list));
				holder.tvBottomInfo.setOnClickListener(v -> onVideoClick(match, v));
			}
		} else if (match.matchStatus == 2) {
			holder.llScore.setVisibility(View.VISIBLE);
			holder.ivFollowStar.setVisibility(View.GONE);
			holder.tvMatchStatus.setText("比赛进行中");
			holder.tvHomeScore.setText(match.homeScore);
			holder.tvGuestScore.setText(match.guestScore);

			// Entries with an empty castUrl are removed from the match's own list before the
			// emptiness check, so only usable broadcasts count.
			removeInvalidBroadcasts(match);
			if (!ListUtils.isEmpty(match.matchesBroadcast)) {
				holder.tvBottomInfo.setVisibility(View.VISIBLE);
				holder.tvBottomInfo.setText("视频直播");
				holder.tvBottomInfo.setTextColor(context.getResources().getColor(R.color.broadcast_list));
				holder.tvBottomInfo.setOnClickListener(v -> onBroadcastListClick(match, v));
			} else {
				holder.tvBottomInfo.setVisibility(View.INVISIBLE);
			}
		} else {
			// Any other status is treated as not started: the scores are hidden and the star shows
			// whether the match is followed.
			holder.llScore.setVisibility(View.GONE);
			holder.ivFollowStar.setVisibility(View.VISIBLE);
			holder.tvMatchStatus.setText(String.format("开赛时间%s", match.time));
			holder.ivFollowStar.setImageResource(match.isFollowed ? R.drawable.follow_select_icon :
					R.drawable.follow_icon);
			// Captures the bind-time position, which onFollowChanged reports and updateFollowed
			// later uses.
			holder.ivFollowStar.setOnClickListener(v -> onFollowClick(match, position, v));

			removeInvalidBroadcasts(match);
			if (!ListUtils.isEmpty(match.matchesBroadcast)) {
				holder.tvBottomInfo.setVisibility(View.VISIBLE);
				holder.tvBottomInfo.setText("视频直播");
				holder.tvBottomInfo.setTextColor(context.getResources().getColor(R.color.broadcast_list));
				holder.tvBottomInfo.setOnClickListener(v -> onBroadcastClick(match, v));
			} else {
				holder.tvBottomInfo.setVisibility(View.VISIBLE);
				holder.tvBottomInfo.setText(match.isFollowed ? "已关注比赛信息" : "关注比赛信息");
				holder.tvBottomInfo.setTextColor(Color.BLACK);
				// The listener is cleared so a recycled row doesn't keep a broadcast handler from
				// an earlier match.
				holder.tvBottomInfo.setOnClickListener(null);
			}
		}
	}

	/**
	 * Edits the list in place. After a removal, i is decremented because the next element shifts
	 * into slot i. For example, entries with castUrl "", "" and "u" end as just the "u" entry.
	 */
	private void removeInvalidBroadcasts(Match match) {
		if (!ListUtils.isEmpty(match.matchesBroadcast)) {
			for (int i = 0; i < match.matchesBroadcast.size(); i++) {
				if (TextUtils.isEmpty(match.matchesBroadcast.get(i).castUrl)) {
					match.matchesBroadcast.remove(i);
					i--;
				}
			}
		}
	}

	public void updateFollowed(boolean isFollowed, int position) {
		// Sets the flag and then refreshes the row, so the rebind shows the new star icon and
		// text; position has to be a valid index into matches.
		matches.get(position).isFollowed = isFollowed;
		notifyItemChanged(position);
	}

	void onFollowClick(Match match, int position, View v) {
		if (listener != null) {
			// Passes the state before the tap, so the listener decides the new state and can
			// report it back through updateFollowed.
			listener.onFollowChanged(match.isFollowed, match.leagueMatchId, position);
		}
	}

	void onBroadcastListClick(Match match, View v) {
		if (listener != null) {
			// Reports the same filtered broadcast list as onBroadcastClick; only the match status
			// that bound it differs.
			listener.onBroadcastsSelected(match.matchesBroadcast);
		}
	}

	void onBroadcastClick(Match match, View v) {
		if (listener != null) {
			listener.onBroadcastsSelected(match.matchesBroadcast);
		}
	}

	void onVideoClick(Match match, View v) {
		if (listener != null) {
			listener.onVideoSelected(match.videoUrl);
		}
	}

	void onHomeClubClick(Match match, View v) {
		if (listener != null) {
			listener.onClubSelected(match.homeClubId);
		}
	}

	void onGuestClubClick(Match match, View v) {
		if (listener != null) {
			listener.onClubSelected(match.guestClubId);
		}
	}

	/**
	 * Every method is called only from this adapter's tap handlers and only when a listener is
	 * set.
	 */
	public interface OnMatchActionListener {

		void onVideoSelected(String url);

		void onMatchSelected(Match match, int pageNum);

		void onFollowChanged(boolean b, String leagueMatchId, int position);

		void onClubSelected(String clubId);

		void onBroadcastsSelected(List<Match.MatchBroadcast> matchesBroadcast);
	}
}
