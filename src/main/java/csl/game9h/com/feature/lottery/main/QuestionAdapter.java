/*
 * Shows a numbered list of Question items. Each row is the question text plus a RadioGroup built
 * from the question's items, and every RadioButton writes its checked state back into its item.
 * That makes the adapter's item list the answer state: allAnswered, getAnswerValues and
 * getAnswerTexts read it back through Question methods, one entry per question in list order.
 * getItems() and context are inherited from ItemAdapter, whose hooks the two overrides fill.
 */
package csl.game9h.com.feature.lottery.main;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.rest.entity.lottery.Question;
import csl.game9h.com.utils.DensityUtils;

import java.util.List;

public class QuestionAdapter extends ItemAdapter {

    /**
     * The list is raw, and onBindItem casts each element to Question, so elements of any other
     * type fail when bound.
     */
    public QuestionAdapter(List data) {
        super(data);
    }

    @Override
    protected void onBindItem(@NonNull Object item, ItemViewHolder holder, int position) {
        bindQuestion((Question) item, (QuestionVH) holder, position);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return createQuestionVH(parent, inflater, viewType);
    }

    /**
     * A null list gives false, but an empty list gives true because the loop never runs. With
     * three questions where the second is unanswered, the result is false at the second.
     */
    public boolean allAnswered() {
        List<Question> questions = getItems();
        if (questions != null) {
            for (Question question : questions) {
                if (!question.answered()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Index i holds the answer to question i. A null list yields an empty array, the same as an
     * empty list.
     */
    public int[] getAnswerValues() {
        List<Question> questions = getItems();
        int[] answers;
        if (questions != null) {
            answers = new int[questions.size()];
            for (int i = 0, size = questions.size(); i < size; i++) {
                answers[i] = questions.get(i).getAnswerValue();
            }
        } else {
            answers = new int[0];
        }
        return answers;
    }

    /**
     * Same shape as getAnswerValues, so the two arrays line up index by index for the same list.
     */
    public String[] getAnswerTexts() {
        List<Question> questions = getItems();
        String[] answers;
        if (questions != null) {
            answers = new String[questions.size()];
            for (int i = 0, size = questions.size(); i < size; i++) {
                answers[i] = questions.get(i).getAnswerText();
            }
        } else {
            answers = new String[0];
        }
        return answers;
    }

    protected QuestionVH createQuestionVH(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new QuestionVH(inflater.inflate(R.layout.item_question, parent, false));
    }

    protected void bindQuestion(@NonNull Question question, QuestionVH holder, int position) {
        // Numbering starts at 1: position 0 with content "X" shows "1.X".
        holder.contentTV.setText(String.format("%d.%s", position + 1, question.content));
        // Old buttons are cleared first; otherwise a holder bound again would keep the buttons
        // added on its earlier binding.
        holder.optionsRG.removeAllViews();
        // need to deal with padding of RadioButton.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            for (Question.Item item : question.items) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(item.itemText);
                radioButton.setPadding(DensityUtils.dp2px(context, 8.0F), 0, 0, 0);
                radioButton.setButtonDrawable(R.drawable.selector_question_option);
                // The saved state is restored first, and then every later checked change is copied
                // back into item.checked, which the answer getters read.
                radioButton.setChecked(item.checked);
                com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(radioButton).subscribe((checked) -> item.checked = checked);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 12dp left margin separates each option from the previous one.
                layoutParams.setMargins(DensityUtils.dp2px(context, 12.0F), 0, 0, 0);
                holder.optionsRG.addView(radioButton, layoutParams);
            }
        } else {
            for (Question.Item item : question.items) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(item.itemText);
                radioButton.setButtonDrawable(R.drawable.selector_question_option);
                radioButton.setChecked(item.checked);
                com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(radioButton).subscribe((checked) -> item.checked = checked);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dp2px(context, 12.0F), 0, 0, 0);
                holder.optionsRG.addView(radioButton, layoutParams);
            }
        }
    }

    /**
     * contentTV and optionsRG are filled by QuestionAdapter$QuestionVH$$ViewBinder.
     */
    class QuestionVH extends ItemViewHolder {

        @Bind(R.id.tvContent)
        TextView contentTV;

        @Bind(R.id.rgOptions)
        RadioGroup optionsRG;

        public QuestionVH(View itemView) {
            super(itemView);
        }
    }
}
