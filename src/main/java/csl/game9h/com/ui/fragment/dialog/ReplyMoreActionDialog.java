/*
 * Shows a bottom action sheet for a reply, with comment, delete, report and cancel rows. The
 * caller sets the visibility flags and the listener on the instance and then shows it.
 * onCreateView applies the flags when the layout is inflated. Each action tap sends a numeric code
 * to the listener, if one is set, and dismisses the sheet.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class ReplyMoreActionDialog extends DialogFragment {
    @Bind(R.id.tvComment)TextView mCommentTV;
    @Bind(R.id.tvDelete)TextView mDeleteTV;
    @Bind(R.id.tvReport)TextView mReportTV;
    /**
     * These flags are read only in onCreateView, so they must be set before the view is created.
     * Comment shows unless turned off, while delete and report stay hidden unless turned on.
     */
    private boolean canComment = true;
    private boolean canDelete;
    private boolean canReport;

    /**
     * May stay null; each action handler checks for that before calling it.
     */
    private ReplyActionListener actionListener;

    public void setActionListener(ReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public static ReplyMoreActionDialog newInstance() {
        return new ReplyMoreActionDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        if (dialog!=null){
            dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_fragment_reply_more_action, container ,false);
        ButterKnife.bind(this, view);
        // GONE takes hidden rows out of the layout, so the sheet shrinks to fit the visible ones.
        mCommentTV.setVisibility(canComment ? View.VISIBLE: View.GONE);
        mDeleteTV.setVisibility(canDelete ? View.VISIBLE: View.GONE);
        mReportTV.setVisibility(canReport ? View.VISIBLE: View.GONE);
        return view;
    }

    public void setCommentVisible(boolean canComment) {
        this.canComment = canComment;
    }

    public void setDeletable(boolean delete) {
        this.canDelete = delete;
    }

    public void setReportable(boolean report) {
        this.canReport = report;
    }

    /**
     * Codes sent to the listener are 1 for comment, 2 for report and 3 for delete; cancel sends
     * none.
     */
    @OnClick(R.id.tvComment)
    void reply(){
        if (actionListener != null) {
            actionListener.onAction(1);
        }
        // The sheet is dismissed whether or not a listener is set.
        dismiss();
    }
    @OnClick(R.id.tvReport)
    void report(){
        if (actionListener != null) {
            actionListener.onAction(2);
        }
        dismiss();
    }
    @OnClick(R.id.tvDelete)
    void delete(){
        if (actionListener != null) {
            actionListener.onAction(3);
        }
        dismiss();
    }
    @OnClick(R.id.tvCancel)
    void cancel(){
        dismiss();
    }

    /**
     * Receives the code of the tapped action, as listed at reply.
     */
    public interface ReplyActionListener {
        void onAction(int action);
    }

}
