/*
 * Base for picker dialogs anchored at the bottom. onCreateDialog removes the title, pins the
 * window to the bottom and makes its background transparent. onStart then stretches the window to
 * full width, with its height fitted to the content. The listener is taken from the host at attach
 * when the host implements ChooseListener, and cleared at detach, so subclasses must check it for
 * null before reporting a result.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the wheel pickers shown at the bottom of the screen. A host activity that is a
 * ChooseListener receives the picked value.
 */
public class BaseChooseDialogFragment extends DialogFragment {

    public enum ChooseType {
        GENDER, BIRTHDAY, ADDRESS
    }

    public interface ChooseListener {
        void onChooseResult(ChooseType type, String result);
    }

    /** The older name of ChooseListener. */
    public interface OnChooseListener extends ChooseListener {
    }

    protected ChooseListener chooseListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooseListener) {
            // A host that does not implement ChooseListener leaves the field null without any
            // error.
            chooseListener = (ChooseListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        chooseListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must come before the dialog's content is set, and the content is not
            // set yet while onCreateDialog runs.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background means only the content's own drawing shows, without
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Full width, with height to the content; this is applied again on every start.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
