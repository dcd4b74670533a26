/*
 * Rewrites image URLs into resized thumbnail URLs through Morph.
 */
package csl.game9h.com.imageloader;

import android.os.Build;

import com.mankind.morph.Morph;

public final class QiniuImageUrls {

    public static String toResizedUrl(String input, int width, int height) {
        String url = input;
        // Only URLs that contain "qiniu" and no "?" are rewritten; all others, including null,
        // come back unchanged. WEBP is requested from API 18 (JELLY_BEAN_MR2) up, and PNG below
        // that.
        if (input != null && input.contains("qiniu") && !input.contains("?")) {
            Morph.ImageFormat format = Morph.ImageFormat.PNG;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                format = Morph.ImageFormat.WEBP;
            }
            url = Morph.from(input).
                    thumbnail().
                    size(width, height).
                    format(format).
                    end().toUrl();
        }
        return url;
    }

}
