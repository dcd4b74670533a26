/*
 * Shows a bottom action sheet for a topic, with thumb-up, share, report, delete, stick-to-top,
 * add-to-essence and cancel rows. Callers set the visibility flags, the row labels and the
 * listener through setters, then show the sheet. onCreateView applies those values once, when the
 * layout is inflated. Each action tap sends a numeric code to the listener and dismisses.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

public class TopicMoreActionDialog extends DialogFragment {
    @Bind(R.id.tvThumbUp)
    TextView mThumbUpTV;
    @Bind(R.id.tvDeleteTopic)
    TextView mDeleteTV;
    @Bind(R.id.tvStickToTop)
    TextView mStickToTopTV;
    @Bind(R.id.tvAddToEssence)
    TextView mAddToEssenceTV;
    @Bind(R.id.tvReportTopic)
    TextView reportTV;
    /**
     * These labels are applied only in onCreateView, so setters must be called before the view is
     * created.
     */
    private String thumbUpText;
    private String stickToTopText;
    private String essenceText;
    /**
     * The delete and report rows stay hidden unless their flag is turned on.
     */
    private boolean canDelete;
    private boolean canReport;
    /**
     * This single flag controls both the stick-to-top row and the add-to-essence row.
     */
    private boolean canStickToTop;

    /**
     * Every action handler calls this without a null check, so it must be set before the sheet can
     * be tapped.
     */
    private TopicActionListener actionListener;

    public void setActionListener(TopicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public static TopicMoreActionDialog newInstance() {
        return new TopicMoreActionDialog();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature is guarded by the window check and must run before the dialog's content
        // is set.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_fragment_topic_more_action, container ,false);
        ButterKnife.bind(this, view);
        // Visibility and text are applied once here, so changing a flag or label later has no
        // effect on a view that already exists.
        mDeleteTV.setVisibility(canDelete ? View.VISIBLE: View.GONE);
        reportTV.setVisibility(canReport ? View.VISIBLE: View.GONE);
        mStickToTopTV.setVisibility(canStickToTop ? View.VISIBLE: View.GONE);
        // The essence row also follows canStickToTop.
        mAddToEssenceTV.setVisibility(canStickToTop ? View.VISIBLE:View.GONE);
        mThumbUpTV.setText(thumbUpText);
        mStickToTopTV.setText(stickToTopText);
        mAddToEssenceTV.setText(essenceText);
        return view;
    }
    /**
     * This also controls the add-to-essence row.
     */
    public void setStickToTopVisible(boolean top) {
        this.canStickToTop = top;
    }
    public void setStickToTopText(String stickToTopText) {
        this.stickToTopText = stickToTopText;
    }

    public void setEssenceText(String essenceText) {
        this.essenceText = essenceText;
    }

    public void setDeletable(boolean delete) {
        this.canDelete = delete;
    }

    public void setReportable(boolean report) {
        this.canReport = report;
    }

    /**
     * Action codes are 0 for delete, 1 for thumb-up, 2 for share, 3 for report, 4 for stick to top
     * and 5 for add to essence; cancel sends none.
     */
    @OnClick(R.id.tvDeleteTopic)
    void deleteTopic(){
        actionListener.onAction(0);
        dismiss();
    }
    @OnClick(R.id.tvThumbUp)
    void thumbUp(){
        actionListener.onAction(1);
        dismiss();
    }
    @OnClick(R.id.tvShareTopic)
    void shareTopic(){
        actionListener.onAction(2);
        dismiss();
    }
    @OnClick(R.id.tvReportTopic)
    void reportTopic(){
        actionListener.onAction(3);
        dismiss();
    }
    @OnClick(R.id.tvStickToTop)
    void top(){
        actionListener.onAction(4);
        dismiss();
    }
    @OnClick(R.id.tvAddToEssence)
    void highlightTopic(){
        actionListener.onAction(5);
        dismiss();
    }
    /**
     * Dismisses without notifying the listener.
     */
    @OnClick(R.id.tvCancel)
    void cancel(){
        dismiss();
    }

    /**
     * Receives the tapped action's code, with the values listed at deleteTopic.
     */
    public interface TopicActionListener {
        void onAction(int action);
    }

}
