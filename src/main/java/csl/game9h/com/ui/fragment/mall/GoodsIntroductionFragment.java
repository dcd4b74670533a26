package csl.game9h.com.ui.fragment.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import csl.game9h.com.ui.base.BaseFragment;

/**
 * The goods introduction page: the web page at the given URL, opened inside the fragment.
 */
public class GoodsIntroductionFragment extends BaseFragment {

    public static GoodsIntroductionFragment newInstance(String url) {
        GoodsIntroductionFragment fragment = new GoodsIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebView(this, getArguments().getString("extra_url"));
    }

    /**
     * Links open in the same view. A null URL leaves the page blank.
     */
    static WebView createWebView(BaseFragment fragment, String url) {
        WebView webView = new WebView(fragment.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
