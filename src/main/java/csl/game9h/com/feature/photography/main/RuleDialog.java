/*
 * Shows a full-screen, translucent dialog fragment whose web view loads a fixed rules page, with a
 * back control that dismisses it. The theme is set in onCreateDialog before the dialog is built.
 * The layout is inflated and bound in onCreateView, which also starts the page load.
 * onActivityCreated then makes the window background transparent and stretches the window to fill
 * the screen.
 */
package csl.game9h.com.feature.photography.main;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import csl.game9h.com.R;
import csl.game9h.com.widget.CslWebView;

public class RuleDialog extends DialogFragment {
    @Bind(R.id.web_view)
    CslWebView mWebView;

    /**
     * The arguments are an empty bundle, so the fragment carries no parameters.
     */
    public static RuleDialog newInstance() {
        Bundle args = new Bundle();

        RuleDialog fragment = new RuleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.back)
    void back() {
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        Window window = getDialog().getWindow();
        ColorDrawable background = new ColorDrawable(0);
        window.setBackgroundDrawable(background);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super builds the dialog, so that the translucent no-title theme
        // applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_rule, container, false);
        ButterKnife.bind(this, root);
        mWebView.loadUrl("http://static.example/suishoupai/shootrule.html");
        return root;
    }


}
