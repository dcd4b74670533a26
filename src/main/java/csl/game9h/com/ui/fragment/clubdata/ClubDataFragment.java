/*
 * Shows a club web page inside a fragment, with a progress bar that tracks the load. newInstance
 * stores the address in the arguments and onCreate reads it back. onCreateView binds the views,
 * picks whether the placeholder text or the content container shows, connects the web view's
 * listener to the progress bar, and starts the load.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.CslWebView;

public class ClubDataFragment extends BaseFragment {
    @Bind(R.id.seekBar)
    ProgressBar progressBar;
    @Bind(R.id.webView)
    CslWebView webView;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;
    @Bind(R.id.ll)
    LinearLayout ll;

    private String url;

    /**
     * The address travels in the argument bundle under "extra_url", so it is restored when the
     * system recreates the fragment.
     */
    public static ClubDataFragment newInstance(String url) {
        ClubDataFragment fragment = new ClubDataFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("extra_url");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_club_data, container, false);

        // Must run before any view field below is used, because those fields stay null until
        // bound.
        ButterKnife.bind(this, v);

        // Any address other than this literal hides the empty text and shows ll; for the literal,
        // the layout's own visibility stays, though the load below still runs.
        if(!url.equals("11111111")){
            tvEmpty.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }

        webView.setWebViewListener(new CslWebView.WebViewListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onPageFinished() {
                // Both finishing and failing hide the bar, so it never stays on screen after a
                // load ends.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        webView.loadUrl(url);
        return v;
    }
}
