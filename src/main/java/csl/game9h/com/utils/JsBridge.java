/*
 * Exposes three methods to JavaScript in a WebView: opening a URI through the system, starting the
 * login flow, and passing share data to the rest of the app as an EventBus event. WebView calls
 * such methods on its own background thread, not the main thread.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import csl.game9h.com.eventbus.NewsShareEvent;
import csl.game9h.com.session.UserSession;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goTo(String uri) {
        // Any failure, such as a malformed URI or no activity that can handle it, is caught and
        // printed, so a call from script cannot crash the app.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void gotoLogin() {
        UserSession.getInstance().login(context, null);
    }

    @JavascriptInterface
    public void shareInfo(String title, String abstracts, String url, String logo) {
        EventBus.getDefault().post(new NewsShareEvent(title, abstracts, url, logo));
    }
}
