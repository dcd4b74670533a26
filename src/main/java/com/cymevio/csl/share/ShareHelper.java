package com.cymevio.csl.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a page through the apps on the device: any app that takes text, or a mail app. The
 * text is the content followed by the page's url; the picture url is not sent.
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String content, String url, String title, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public void shareByEmail(String content, String url, String title, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, "发送邮件"));
    }
}
