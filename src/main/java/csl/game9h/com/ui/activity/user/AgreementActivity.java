/*
 * Shows the registration terms in a web view on a screen with the menu turned off. onCreate loads
 * WebUrls.termsUrl only after super.onCreate, so webView must already be bound by the time that
 * call returns.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.CslWebView;

public class AgreementActivity extends SlidingMenuActivity {

    @Bind(R.id.webView)
    CslWebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected String getTitleText() {
        return "注册协议";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(WebUrls.termsUrl);
    }
}
