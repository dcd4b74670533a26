/*
 * A modal dialog that announces an app update with a title, a message and one or two buttons.
 * Callers chain setTitle, setContent, setHideNegative and setListener before showing it.
 * onCreateView copies those values into the views, onStart makes the window non-cancelable and 300
 * dp wide, and button taps report to the listener.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.utils.DensityUtils;

public class AppUpdateDialog extends DialogFragment {
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.btnNegative)
    Button btnNegative;

    /**
     * These live in plain fields, not the argument bundle, so a dialog the system recreates comes
     * back with them null or false.
     */
    private CharSequence title;
    private CharSequence content;
    private boolean hideNegative;

    private UpdateListener listener;

    public AppUpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public static AppUpdateDialog newInstance() {
        return new AppUpdateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested here, before the dialog's content is set, because
        // a window refuses feature requests after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Neither outside taps nor the back key close the dialog, so only the buttons can end
            // it.
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.getWindow().setLayout(DensityUtils.dip2px(getContext(), 300.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_app_update, container, false);
        ButterKnife.bind(this, v);
        // The setters only take effect when called before the view is created; later calls change
        // the fields but not the shown text.
        tvTitle.setText(title);
        tvContent.setText(content);
        btnNegative.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
        return v;
    }

    public AppUpdateDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppUpdateDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppUpdateDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    @OnClick(R.id.btnNegative)
    void negativeClick() {
        if (listener != null) {
            listener.onNegative();
        }
        dismiss();
    }

    @OnClick(R.id.btnPositive)
    void positiveClick() {
        if (listener != null) {
            listener.onPositive();
        }
        // When the negative button is hidden, the dialog stays open after a positive tap; since it
        // cannot be cancelled, closing it is left to the caller.
        if (!hideNegative) {
            dismiss();
        }
    }

    public interface UpdateListener {
        void onPositive();
        void onNegative();
    }
}
