/*
 * Gets Glide's request manager for a view as an ImageRequestManager. The cast requires Glide to
 * create that class.
 */
package csl.game9h.com.imageloader;

import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideViewHelper {

    public static ImageRequestManager getRequestManager(View view) {
        return (ImageRequestManager) Glide.with(view);
    }

}
