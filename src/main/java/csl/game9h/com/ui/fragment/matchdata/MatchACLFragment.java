/*
 * The page is requested each time the view is created, since nothing keeps the web view's state
 * across view recreation. The layout is inflated against the container without being attached,
 * leaving that to the fragment manager.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.myview.MyWebView;

/**
 * Shows WebUrls.aclMatchUrl in a web view. The progress bar is passed to MyWebView.init and the
 * other two arguments are null.
 */
public class MatchACLFragment extends BaseFragment{
    MyWebView webView;
    ProgressBar progressBar;

    public static MatchACLFragment newInstance(){
        return new MatchACLFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_webview,container,false);
        webView = (MyWebView)v.findViewById(R.id.activity_webview);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        // init runs before loadUrl, so the web view has its progress bar before the first load
        // starts.
        webView.init(progressBar,null,null);
        webView.loadUrl(WebUrls.aclMatchUrl);
        return v;
    }
}
