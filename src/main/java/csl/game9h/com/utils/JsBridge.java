package csl.game9h.com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import csl.game9h.com.eventbus.NewsShareEvent;
import csl.game9h.com.session.UserManager;

import org.greenrobot.eventbus.c;

public class JsBridge {
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goTo(String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    @JavascriptInterface
    public void gotoLogin() {
        UserManager.getInstance().login(context, null);
    }

    @JavascriptInterface
    public void shareInfo(String title, String abstracts, String url, String logo) {
        c.a().d(new NewsShareEvent(title, abstracts, url, logo));
    }
}
