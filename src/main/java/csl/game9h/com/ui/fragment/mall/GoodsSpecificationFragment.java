/*
 * Shows a goods specification page by reusing GoodsIntroductionFragment's web view setup, with the
 * URL carried in the fragment arguments.
 */
package csl.game9h.com.ui.fragment.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import csl.game9h.com.ui.base.BaseFragment;

/**
 * The goods specification sheet: the web page at the given URL, opened inside the fragment.
 */
public class GoodsSpecificationFragment extends BaseFragment {

    /**
     * Keeping the URL in the arguments lets it be read back after the fragment is recreated.
     */
    public static GoodsSpecificationFragment newInstance(String url) {
        GoodsSpecificationFragment fragment = new GoodsSpecificationFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation builds a new WebView and loads the URL again.
        return GoodsIntroductionFragment.createWebView(this, getArguments().getString("extra_url"));
    }
}
