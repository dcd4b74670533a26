/*
 * Shows lottery rounds as groups in a RecyclerView: each round is a header followed by its match
 * and guess rows, and tapping a header expands or collapses it. allItems holds every row in order,
 * while visibleItems holds what is shown. The sparse arrays map each group index to its child
 * count, its start in allItems, its header's current position in visibleItems and its expanded
 * flag. expandGroup and collapseGroup splice rows in and out and shift the later header positions,
 * so these structures must change together. Only the first group starts expanded.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.rest.entity.guess.HeaderInfo;
import csl.game9h.com.rest.entity.guess.Title;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.NumberFormatUtils;
import csl.game9h.com.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_MATCH = 1;
	private static final int TYPE_GUESS = 2;

	/**
	 * Headers (HeaderInfo) and rows (Title) of every group, in group order; it is not changed
	 * after buildItems.
	 */
	private List<Object> allItems = new ArrayList<>();

	/**
	 * Rows currently shown; adapter positions index into this list.
	 */
	private List<Object> visibleItems = new ArrayList<>();

	private SparseIntArray childCounts = new SparseIntArray();
	private SparseIntArray headerStartPositions = new SparseIntArray();
	/**
	 * Maps group index to its header's adapter position. Lookups go the other way through
	 * indexOfValue, which works because the keys are 0..n-1, so the array index equals the key.
	 */
	private SparseIntArray headerIndexMap = new SparseIntArray();
	private SparseBooleanArray expandedStates = new SparseBooleanArray();

	public LotteryInfoAdapter(List<Guess> guessList) {
		buildItems(guessList);
		expandGroup(0);
	}

	/**
	 * For groups A with 3 rows and B with 2, allItems becomes [A, a1, a2, a3, B, b1, b2], start
	 * positions {0:0, 1:4}, header positions {0:0, 1:1} and visibleItems [A, B], all collapsed.
	 */
	private void buildItems(List<Guess> guessList) {
		int count = guessList.size();
		for (int i = 0; i < count; i++) {
			expandedStates.put(i, false);
			headerIndexMap.put(i, i);
			headerStartPositions.put(i, allItems.size());

			HeaderInfo header = new HeaderInfo();
			header.title = guessList.get(i).title;
			header.serialNum = String.format("%s%s期", guessList.get(i).year, NumberFormatUtils.padToTwoDigits(guessList.get(i).round));

			allItems.add(header);
			allItems.addAll(guessList.get(i).titles);

			childCounts.put(i, guessList.get(i).titles.size());

			visibleItems.add(header);
		}
	}

	/**
	 * Continuing the example, expandGroup(0) inserts a1..a3 at positions 1..3 and moves B's header
	 * position from 1 to 4. groupPos must be a header's current position. With an empty guess list
	 * the lookup finds no group, the child count reads back as 0, and nothing is inserted.
	 */
	private void expandGroup(int groupPos) {
		int groupIndex = headerIndexMap.indexOfValue(groupPos);
		int childCount = childCounts.get(groupIndex);
		int startIndex = headerStartPositions.get(groupIndex);

		for (int i = 0; i < childCount; i++) {
			visibleItems.add(groupPos + i + 1, allItems.get(i + 1 + startIndex));
		}

		expandedStates.put(groupIndex, true);

		// Headers after this group move down by childCount; without this shift, later clicks would
		// resolve to the wrong group.
		for (int i = groupIndex + 1; i < headerIndexMap.size(); i++) {
			headerIndexMap.put(i, headerIndexMap.get(i) + childCount);
		}

		notifyItemRangeInserted(groupPos + 1, childCount);
	}

	/**
	 * The inverse of expandGroup: it removes childCount rows right after the header, each time at
	 * groupPos + 1 because the list closes up, then moves later headers up by childCount.
	 */
	private void collapseGroup(int groupPos) {
		int groupIndex = headerIndexMap.indexOfValue(groupPos);
		int childCount = childCounts.get(groupIndex);

		for (int i = 0; i < childCount; i++) {
			visibleItems.remove(groupPos + 1);
		}

		expandedStates.put(groupIndex, false);

		for (int i = groupIndex + 1; i < headerIndexMap.size(); i++) {
			headerIndexMap.put(i, headerIndexMap.get(i) - childCount);
		}

		notifyItemRangeRemoved(groupPos + 1, childCount);
	}

	private boolean isExpanded(int groupIndex) {
		return expandedStates.get(groupIndex, false);
	}

	/**
	 * groupPos is the holder's adapter position. The arrow turns to 90 degrees when the group
	 * expands and back to 0 when it collapses, over 150 ms.
	 */
	public void onHeaderClick(int groupPos, ImageView ivHeader) {
		int groupIndex = headerIndexMap.indexOfValue(groupPos);
		if (isExpanded(groupIndex)) {
			collapseGroup(groupPos);
			rotateArrowUp(ivHeader);
		} else {
			rotateArrowDown(ivHeader);
			expandGroup(groupPos);
		}
	}

	private void rotateArrowUp(ImageView ivHeader) {
		ivHeader.animate().setDuration(150l).rotation(0);
	}

	private void rotateArrowDown(ImageView ivHeader) {
		ivHeader.animate().setDuration(150l).rotation(90);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_HEADER) {
			View view = inflater.inflate(R.layout.item_lottery_header, parent, false);
			view.setTag("sticky");
			final HeaderVH vh = new HeaderVH(view);
			holder = vh;

			// The position is read at click time rather than captured, since expanding or
			// collapsing an earlier group moves this header.
			view.setOnClickListener(v -> LotteryInfoAdapter.this.onHeaderClick(vh.getAdapterPosition(), vh.ivArrow));

		} else if (viewType == TYPE_MATCH) {
			View view = inflater.inflate(R.layout.item_lottery_match, parent, false);
			holder = new MatchVH(view);
		} else {
			View view = inflater.inflate(R.layout.item_lottery_guess, parent, false);
			holder = new GuessVH(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Context context = holder.itemView.getContext();
		Object obj = visibleItems.get(position);

		if (obj instanceof HeaderInfo) {
			HeaderVH header = (HeaderVH) holder;
			HeaderInfo info = (HeaderInfo) obj;
			header.tvTitle.setText(info.title);
			header.tvSerialNum.setText(info.serialNum);

			// The arrow follows the group's expanded state, since header holders are reused.
			header.ivArrow.animate().cancel();
			header.ivArrow.setRotation(isExpanded(headerIndexMap.indexOfValue(position)) ? 90 : 0);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Every header except the one at position 0 gets an 8 dp top gap. The params are
			// replaced on each bind, so a reused holder does not keep an old margin.
			if (position != 0) {
				params.topMargin = DensityUtils.dp2px(context, 8.0F);
			} else {
				params.topMargin = 0;
			}

			header.itemView.setLayoutParams(params);

		} else {
			Title item = (Title) obj;
			if (item.type == 1) {
				MatchVH vh = (MatchVH) holder;


				vh.tvMatchInfo.setText(String.format("%s %s", NumberFormatUtils.padToThreeDigits(item.index), DateUtils.formatDotDate(item.leagueTime)));
				Picasso.with(context).load(item.homeTeamLogo).into(vh.ivHomeLogo);
				Picasso.with(context).load(item.guestTeamLogo).into(vh.ivGuestLogo);
				vh.tvHomeName.setText(item.homeTeamName);
				vh.tvHomeScore.setText(String.valueOf(item.homeTeamScore));
				vh.tvGuestName.setText(item.guestTeamName);
				vh.tvGuestScore.setText(String.valueOf(item.guestTeamScore));

				// answerValue 0 shows the all-correct text. A positive value is a 1-based index
				// into items. A negative value shows no result text.
				if (item.answerValue == 0) {
					vh.tvMatchResult.setText("全对");
				} else if (item.answerValue > 0) {
					if (!ListUtils.isEmpty(item.items)) {
						// E.g. answerValue 2 with items [x, y, z] shows y; an empty items list
						// shows the error text instead.
						vh.tvMatchResult.setText(item.items.get(item.answerValue - 1).itemText);
					} else {
						vh.tvMatchResult.setText("error");
					}
				} else {
					vh.tvMatchResult.setText("");
				}

				// Only answerValue 1 and 3 have their own drawables; 0, 2, negative and any other
				// value show the equal drawable.
				switch (item.answerValue) {
					case 1:
						vh.verticalLine.setImageResource(R.drawable.ic_home_team_win);
						break;
					case 3:
						vh.verticalLine.setImageResource(R.drawable.ic_home_team_lose);
						break;
					default:
						vh.verticalLine.setImageResource(R.drawable.ic_home_team_equal);
						break;
				}

			} else {
				GuessVH vh = (GuessVH) holder;

				vh.tvContent.setText(item.content);
				// Same result-text rules as the match row, without the drawable.
				if (item.answerValue == 0) {
					vh.tvGuessResult.setText("全对");
				} else if (item.answerValue > 0) {
					if (!ListUtils.isEmpty(item.items)) {
						vh.tvGuessResult.setText(item.items.get(item.answerValue - 1).itemText);
					} else {
						vh.tvGuessResult.setText("error");
					}
				} else {
					vh.tvGuessResult.setText("");
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return visibleItems.size();
	}

	/**
	 * A HeaderInfo maps to the header type, a Title of type 1 to match, any other Title to guess,
	 * and anything else falls back to header. onBindViewHolder casts the holder by these same
	 * checks.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = visibleItems.get(position);
		return obj instanceof HeaderInfo ? TYPE_HEADER
				: obj instanceof Title
				? ((Title) obj).type == 1 ? TYPE_MATCH : TYPE_GUESS
				: TYPE_HEADER;
	}

	static class HeaderVH extends RecyclerView.ViewHolder {

		@Bind(R.id.tvSerialNum)
		TextView tvSerialNum;
		@Bind(R.id.tvTitle)
		TextView tvTitle;
		@Bind(R.id.ivRightArrow)
		ImageView ivArrow;

		public HeaderVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	static class MatchVH extends RecyclerView.ViewHolder {

		@Bind(R.id.tvMatchInfo)
		TextView tvMatchInfo;

		@Bind(R.id.ivHomeLogo)
		ImageView ivHomeLogo;
		@Bind(R.id.tvHomeName)
		TextView tvHomeName;

		@Bind(R.id.ivGuestLogo)
		ImageView ivGuestLogo;
		@Bind(R.id.tvGuestName)
		TextView tvGuestName;

		@Bind(R.id.tvMatchResult)
		TextView tvMatchResult;
		@Bind(R.id.tvHomeScore)
		TextView tvHomeScore;
		@Bind(R.id.tvGuestScore)
		TextView tvGuestScore;

		@Bind(R.id.verticalLine)
		ImageView verticalLine;

		public MatchVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class GuessVH extends RecyclerView.ViewHolder {

		@Bind(R.id.tvContent)
		TextView tvContent;
		@Bind(R.id.tvTitle)
		TextView tvTitle;
		@Bind(R.id.tvGuessResult)
		TextView tvGuessResult;

		public GuessVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
