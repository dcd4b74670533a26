/*
 * Shows the people's vote web page the same way. A web view made from the application context goes
 * into the shared layout's flWebView frame and loads the quiz URL.
 */
package csl.game9h.com.ui.activity.fun;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.CslWebView;

/**
 * The people's vote page (WebUrls.quizUrl) for the signed-in user, whose id goes with the URL.
 */
public class PeopleVoteActivity extends SlidingMenuActivity {

    private CslWebView webView;

    @Override
    protected String getTitleText() {
        return "人气投票";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dragon_bean_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CslWebView(getApplicationContext());
        ((FrameLayout) findViewById(R.id.flWebView)).addView(webView);
        // The user id goes as an encoded userId query parameter, added after any query the quiz
        // URL already holds.
        webView.loadUrl(Uri.parse(WebUrls.quizUrl).buildUpon()
                .appendQueryParameter("userId", UserSession.getInstance().getUserId()).build().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FrameLayout) findViewById(R.id.flWebView)).removeAllViews();
        // This runs only after the view has left its frame, so it is no longer attached when its
        // resources are freed.
        webView.destroy();
    }
}
