package csl.game9h.com.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from its url into a view; an empty url leaves the view blank.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }
}
