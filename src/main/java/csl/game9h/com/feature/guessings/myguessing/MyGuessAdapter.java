/*
 * Shows a user's guesses as an expandable list: each guess becomes a header row, followed by one
 * answer-summary row and one row per question. The constructor flattens every group into
 * dataItems, puts only the headers into visibleItems, and then expands the first openCount groups.
 * Tapping a header later inserts or removes that group's rows in visibleItems. Group bookkeeping
 * lives in four sparse arrays keyed by group index, and headerPositions must shift whenever a
 * group above changes size, because every lookup from an adapter position back to a group goes
 * through it.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.guess.AnswerInfo;
import csl.game9h.com.rest.entity.guess.Guess;
import csl.game9h.com.rest.entity.guess.HeaderInfo;
import csl.game9h.com.rest.entity.guess.Item;
import csl.game9h.com.rest.entity.guess.Title;
import csl.game9h.com.rest.entity.guess.UserAnswerData;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyGuessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every row of every group in build order (header, answer summary, then that guess's Title
     * objects); it is not changed after the constructor.
     */
    private List<Object> dataItems;
    /**
     * Rows currently shown; the positions RecyclerView passes in index this list, and at first it
     * holds only the headers.
     */
    private List<Object> visibleItems;
    /**
     * Group index to the number of rows under its header: one answer summary plus one per
     * question.
     */
    private SparseIntArray groupSizes;
    /**
     * Group index to the header's own index in dataItems.
     */
    private SparseIntArray groupStarts;
    /**
     * Group index to the header's current position in visibleItems. Keys 0..n-1 are added in order
     * and positions rise with the key, so indexOfValue on a header position yields that group's
     * index.
     */
    private SparseIntArray headerPositions;
    /**
     * Groups with no entry read as collapsed through isGroupExpanded.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Number of leading groups the constructor opens.
     */
    private int openCount;
    /**
     * Page kind passed in by the fragment; value 1 hides the real-result row in the answer
     * summary.
     */
    private final int pageType;

    public MyGuessAdapter(int pageType, List<Guess> guessList, List<UserAnswerData.UserAnswer> answers, int openCount) {
        this.dataItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
        this.groupSizes = new SparseIntArray();
        this.groupStarts = new SparseIntArray();
        this.headerPositions = new SparseIntArray();
        this.expandedStates = new SparseBooleanArray();
        this.pageType = pageType;
        this.openCount = openCount;
        // Any exception while building or expanding, such as answers shorter than guessList or an
        // answer value outside a question's options, is only printed, and the adapter keeps
        // whatever rows were added before it.
        try {
            buildItems(guessList, answers);
            // Groups open in order, and expandGroup shifts later entries of headerPositions, so
            // headerPositions.get(i) read here already reflects the groups opened before it.
            for (int i = 0; i < this.openCount; i++) {
                expandGroup(headerPositions.get(i));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * answers is read by the same index as guessList, so the i-th answer must belong to the i-th
     * guess. With two guesses of three questions each, dataItems becomes
     * H0,A0,T0a,T0b,T0c,H1,A1,T1a,T1b,T1c, groupStarts is {0:0,1:5}, groupSizes is {0:4,1:4},
     * visibleItems is H0,H1 and headerPositions is {0:0,1:1}.
     */
    private void buildItems(List<Guess> guessList, List<UserAnswerData.UserAnswer> answers) {
        for (int i = 0; i < guessList.size(); i++) {
            expandedStates.put(i, false);
            headerPositions.put(i, i);
            // Recorded before the header is added, so it is the header's own index in dataItems.
            groupStarts.put(i, dataItems.size());

            Guess g = guessList.get(i);

            HeaderInfo header = new HeaderInfo();
            header.title = g.title;
            // The serial text is the year, then the round passed through
            // NumberFormatUtils.padToTwoDigits, then the suffix 期.
            header.serialNum = String.format("%s%s期", g.year, NumberFormatUtils.padToTwoDigits(g.round));

            dataItems.add(header);

            AnswerInfo answerInfo = new AnswerInfo();
            UserAnswerData.UserAnswer userAnswer = answers.get(i);
            answerInfo.orderNum = userAnswer.orderNumber;

            ArrayList<String> userResultList = new ArrayList<>();
            // User answer values are 1-based option numbers, one per question in order. Each value
            // becomes its option text and is also stored on the Title, so the question row can
            // check that option.
            for (int j = 0; j < userAnswer.answerValues.length; j++) {
                int answerValue = userAnswer.answerValues[j];
                userResultList.add(g.titles.get(j).items.get(answerValue - 1).itemText);
                g.titles.get(j).userAnswerValue = answerValue;
            }
            answerInfo.userResultList = userResultList;

            ArrayList<String> realResultList = new ArrayList<>();
            for (int j = 0; j < g.titles.size(); j++) {
                Title t = g.titles.get(j);
                int answerValue = t.answerValue;
                // A correct-answer value of 0 shows the fixed text 全对 in place of an option; any
                // other value is 1-based like the user's.
                String txt = answerValue == 0 ? "全对" : t.items.get(answerValue - 1).itemText;
                realResultList.add(txt);
            }
            answerInfo.realResultList = realResultList;

            dataItems.add(answerInfo);

            dataItems.addAll(g.titles);

            // The header is not counted, because expanding inserts rows only after it.
            groupSizes.put(i, g.titles.size() + 1);
            visibleItems.add(header);
        }
    }

    private void expandGroup(int headerPosition) {
        int groupIndex = headerPositions.indexOfValue(headerPosition);
        final int groupSize = groupSizes.get(groupIndex);
        final int groupStart = groupStarts.get(groupIndex);
        for (int i = 0; i < groupSize; i++) {
            // Group rows follow the header in both lists, and each +1 skips the header. In the
            // example, opening group 0 at position 0 copies dataItems 1..4 into visible positions
            // 1..4.
            visibleItems.add(headerPosition + i + 1, dataItems.get(groupStart + i + 1));
        }
        expandedStates.put(groupIndex, true);
        // Headers further down move by the inserted count; in the example, group 1's header goes
        // from position 1 to 5.
        for (int i = groupIndex + 1; i < headerPositions.size(); i++) {
            headerPositions.put(i, headerPositions.get(i) + groupSize);
        }
        // Notified only after both lists and the positions are updated, so rebinding reads the new
        // state.
        notifyItemRangeInserted(headerPosition + 1, groupSize);
    }


    private void collapseGroup(int headerPosition) {
        int groupIndex = headerPositions.indexOfValue(headerPosition);
        final int groupSize = groupSizes.get(groupIndex);
        for (int i = 0; i < groupSize; i++) {
            // Always removes the slot just under the header; each removal pulls the next row up,
            // so groupSize removals clear exactly this group.
            visibleItems.remove(headerPosition + 1);
        }
        expandedStates.put(groupIndex, false);
        // Mirrors expandGroup: later headers move back up by the removed count.
        for (int i = groupIndex + 1; i < headerPositions.size(); i++) {
            headerPositions.put(i, headerPositions.get(i) - groupSize);
        }
        notifyItemRangeRemoved(headerPosition + 1, groupSize);
    }

    private boolean isGroupExpanded(int groupIndex){
        return expandedStates.get(groupIndex,false);
    }

    /**
     * position must be a header's current adapter position, as the click listener supplies. The
     * arrow goes to 90 degrees when the group opens and back to 0 when it closes.
     */
    public void onHeaderClick(int position,ImageView iv) {
        int groupIndex = headerPositions.indexOfValue(position);
        if (isGroupExpanded(groupIndex)){
            collapseGroup(position);
            resetArrow(iv);
        } else {
            rotateArrowDown(iv);
            expandGroup(position);
        }
    }

    private void resetArrow(ImageView iv) {
        // Animates over 150 ms; a rebound holder instead gets its angle set directly in
        // onBindViewHolder.
        iv.animate().setDuration(150).rotation(0);
    }


    private void rotateArrowDown(ImageView iv) {
        iv.animate().setDuration(150).rotation(90);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // View types match getItemViewType: 0 is a header, 1 is a question and 2 is an answer
        // summary.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_lottery_header, parent, false);
            view.setTag("sticky");
            HeaderVH vh = new HeaderVH(view);
            holder = vh;
            // The position is read at click time, not bind time, because opening or closing groups
            // above moves this header.
            view.setOnClickListener(v -> onHeaderClick(vh.getAdapterPosition(), vh.ivArrow));
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_lottery_question, parent, false);
            holder = new QuestionVH(view);
        } else {
            View view = inflater.inflate(R.layout.item_lottery_answers, parent, false);
            holder = new AnswerVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Object o = visibleItems.get(position);
        if (o instanceof HeaderInfo) {
            HeaderVH vh = (HeaderVH) holder;
            HeaderInfo headerInfo = (HeaderInfo) o;
            // Turns the arrow down for expanded groups and back for collapsed ones.
            int groupIndex = headerPositions.indexOfValue(position);
            // A reused holder may still be animating an arrow for another header, so the animation
            // is cancelled before the angle is set.
            vh.ivArrow.animate().cancel();
            vh.ivArrow.setRotation(isGroupExpanded(groupIndex) ? 90 : 0);
            vh.tvTitle.setText(headerInfo.title);
            vh.tvSerialNum.setText(headerInfo.serialNum);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every header except the first row gets an 8 dp gap above it.
            if (position != 0) {
                params.topMargin = DensityUtils.dp2px(context, 8.0F);
            } else {
                params.topMargin = 0;
            }
            vh.itemView.setLayoutParams(params);
        } else if (o instanceof Title) {
            QuestionVH questionVH = (QuestionVH) holder;
            Title t = (Title) o;
            questionVH.tvTitle.setText(String.format(Locale.getDefault(), "%s.%s", t.index, t.content));
            questionVH.tvTime.setVisibility(View.GONE);
            // Option views are rebuilt on each bind because holders are reused across questions.
            questionVH.llAnswers.removeAllViews();
            for (int i = 0; i < t.items.size(); i++) {
                Item item = t.items.get(i);
                AppCompatCheckedTextView checkedTextView = new AppCompatCheckedTextView(context);
                checkedTextView.setGravity(Gravity.CENTER);
                // userAnswerValue is 1-based, so a value of 0 matches no index and leaves every
                // option unchecked.
                checkedTextView.setChecked(i == t.userAnswerValue - 1);
                checkedTextView.setText(item.itemText);
                checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selector2, 0, 0, 0);
                checkedTextView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8.0F));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(context, 6.0F), 0, 0, 0);
                checkedTextView.setLayoutParams(params);
                questionVH.llAnswers.addView(checkedTextView);
            }
        } else if (o instanceof AnswerInfo) {
            AnswerVH answerVH = (AnswerVH) holder;
            AnswerInfo answerInfo = (AnswerInfo) o;
            answerVH.tvGuessInfo.setText(String.format("竞猜单号:%s", answerInfo.orderNum));

            answerVH.llMyResultInfo.removeAllViews();
            // One extra pass adds the leading label: index 0 is the 我 cell, and index i shows
            // userResultList[i-1], so two results give three views.
            for (int i = 0; i < answerInfo.userResultList.size() + 1; i++) {

                TextView tv = new TextView(context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The gap between cells is 1 pixel, not dp.
                params.rightMargin = 1;
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                int padding = DensityUtils.dp2px(context, 2.0F);
                tv.setPadding(padding, padding, padding, padding);

                if (i == 0) {
                    tv.setText("我");
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.rect_guessing_mine_bg);
                } else {
                    tv.setText(answerInfo.userResultList.get(i - 1));
                    tv.setTextColor(Color.BLACK);
                    tv.setBackgroundResource(R.drawable.rect_black_border);
                }
                answerVH.llMyResultInfo.addView(tv);
            }

            // Page type 1 shows only the user's picks; other types also list the correct results
            // after the 彩 label, built the same way.
            if (pageType == 1) {
                answerVH.llRealResultInfo.setVisibility(View.GONE);
            } else {
                answerVH.llRealResultInfo.setVisibility(View.VISIBLE);
                answerVH.llRealResultInfo.removeAllViews();
                for (int i = 0; i < answerInfo.realResultList.size() + 1; i++) {

                    TextView tv = new TextView(context);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 1;
                    tv.setLayoutParams(params);

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                    int padding = DensityUtils.dp2px(context, 2.0F);
                    tv.setPadding(padding, padding, padding, padding);

                    if (i == 0) {
                        tv.setText("彩");
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.rect_guessing_result_bg);
                    } else {
                        tv.setText(answerInfo.realResultList.get(i - 1));
                        tv.setTextColor(Color.BLACK);
                        tv.setBackgroundResource(R.drawable.rect_black_border);
                    }
                    answerVH.llRealResultInfo.addView(tv);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a header nor an answer summary is a Title and gets the question
        // layout.
        Object o = visibleItems.get(position);
        if (o instanceof HeaderInfo) {
            return 0;
        }
        if (o instanceof AnswerInfo) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Counts only visible rows, so collapsed groups add nothing.
        return visibleItems.size();
    }

    /**
     * Holder for a group header; its arrow is rotated both by click animations and directly on
     * bind.
     */
    static class HeaderVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvSerialNum)
        TextView tvSerialNum;
        @Bind(R.id.ivRightArrow)
        ImageView ivArrow;

        public HeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one question; llAnswers receives the option views created in onBindViewHolder.
     */
    static class QuestionVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.llAnswers)
        LinearLayout llAnswers;

        public QuestionVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the answer summary: the order number plus a row for the user's picks and a row
     * for the real results.
     */
    static class AnswerVH extends RecyclerView.ViewHolder {
        @Bind(R.id.tvGuessInfo)
        TextView tvGuessInfo;
        @Bind(R.id.llRealResultInfo)
        LinearLayout llRealResultInfo;
        @Bind(R.id.llMyResultInfo)
        LinearLayout llMyResultInfo;

        public AnswerVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
