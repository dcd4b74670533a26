/*
 * Full-screen translucent dialog showing a title and a page loaded from a URL into a web view,
 * with a back button that dismisses it. newInstance packs the title and URL into the arguments
 * bundle. onCreateView reads them back, binds the views and starts the load. onActivityCreated
 * then clears the window background and stretches the window to fill the screen.
 */
package csl.game9h.com.feature;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.widget.CslWebView;

public class RuleDialog extends DialogFragment{
    @Bind(R.id.webView)
    CslWebView mWebView;

    @Bind(R.id.tvTitle)
    TextView mTitleTV;

    @OnClick(R.id.ivBack)
    void back(){
        dismiss();
    }

    /**
     * Instances are expected to come from here, because onCreateView reads both values from this
     * arguments bundle.
     */
    public static RuleDialog newInstance(String title, String ruleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_rule_url", ruleUrl);
        bundle.putString("extra_title", title);
        RuleDialog dialog = new RuleDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog, so the translucent no-title theme
        // applies to that dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String title = getArguments().getString("extra_title");
        String ruleUrl = getArguments().getString("extra_rule_url");
        View view = inflater.inflate(R.layout.fragment_photography_rule, container, false);
        // Binding must come before setText and loadUrl, which use the bound fields.
        ButterKnife.bind(this, view);
        mTitleTV.setText(title);
        mWebView.loadUrl(ruleUrl);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists, so its window can be styled. The transparent background
        // drops the default window background, and MATCH_PARENT in both directions fills the
        // screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
