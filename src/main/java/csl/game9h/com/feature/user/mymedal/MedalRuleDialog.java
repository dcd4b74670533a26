/*
 * A confirm dialog set up by chained setters before show. The title, rule text and button text are
 * saved in onSaveInstanceState and read back in onCreateDialog. The listener is not saved, so
 * after recreation it is looked up from the parent fragment, then the activity, when either
 * implements OnConfirmListener. Without one, confirm only closes the dialog.
 */
package csl.game9h.com.feature.user.mymedal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A titled rule text with one confirm button; the listener runs when it is pressed.
 */
public class MedalRuleDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private String title;
    private String ruleText;
    /**
     * Default confirm text, used when setPositiveText is never called.
     */
    private String positiveText = "确定";
    private OnConfirmListener listener;

    public static MedalRuleDialog newInstance() {
        return new MedalRuleDialog();
    }

    public MedalRuleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MedalRuleDialog setRuleText(String ruleText) {
        this.ruleText = ruleText;
        return this;
    }

    public MedalRuleDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MedalRuleDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("ruleText", ruleText);
        outState.putString("positiveText", positiveText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            ruleText = savedInstanceState.getString("ruleText");
            // Passing the current value as the default keeps 确定 when the key is missing.
            positiveText = savedInstanceState.getString("positiveText", positiveText);
            // A listener already set on this instance wins; only when none is set are the parent
            // fragment and then the activity checked.
            if (listener == null && getParentFragment() instanceof OnConfirmListener) {
                listener = (OnConfirmListener) getParentFragment();
            } else if (listener == null && getActivity() instanceof OnConfirmListener) {
                listener = (OnConfirmListener) getActivity();
            }
        }
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(ruleText)
                .setNegativeButton("取消", null)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) listener.onConfirm();
                })
                .create();
    }
}
