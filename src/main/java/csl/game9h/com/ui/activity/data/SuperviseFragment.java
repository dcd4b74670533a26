/*
 * Shows the referee supervision page in a web view. onCreateView inflates the layout into
 * rootView. Then onViewCreated finds the web view there, hides its vertical scroll bar, turns on
 * JavaScript and loads a fixed page.
 */
package csl.game9h.com.ui.activity.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.BaseFragment;

/**
 * 裁判监督
 */
public class SuperviseFragment extends BaseFragment {

    public static SuperviseFragment newInstance() {
        return new SuperviseFragment();
    }

    /**
     * Kept so that setupWebView can find the web view after onCreateView has returned.
     */
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.referee_supervision, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    private void setupWebView() {
        WebView webView = (WebView) rootView.findViewById(R.id.wb_supervise);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript is switched on before loadUrl, so the setting applies to the page as it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://league.example/info-referee/info-referee.html");
    }
}
