/*
 * Shows a picture message as a fixed square image, cropped to fill. updateContent clears the view,
 * remembers the url it asks ImageLoader for and loads the picture at the view's size. A result is
 * shown only if it matches the remembered url, and releaseContent clears that url.
 */
package tv.tok.ui.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.tok.chat.Message;
import tv.tok.net.ImageLoader;

/**
 * A picture message: the picture, loaded from its url.
 */
class ChatCell_Picture extends ChatCell {

    private ImageView imageView;
    private String loadingUrl;

    ChatCell_Picture(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity, direction, grouped);
    }

    @Override
    protected void addContentViews(LinearLayout parent) {
        // 160 density-independent pixels in device pixels: at density 2.0 that is 320 px.
        int size = Math.round(160 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(backgroundColor);
        parent.addView(imageView, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void updateContent() {
        Message.Content.PictureContent content = (Message.Content.PictureContent)message.getContent();
        // The remote url comes first, then the local uri stored when the picture was sent from
        // this device.
        final String url = content.getUrl() != null ? content.getUrl() : content.getUri();
        // Clears the picture a reused cell may still show from its previous message.
        imageView.setImageBitmap(null);
        loadingUrl = url;
        if (url != null) {
            // The image is requested at the view's own square size.
            int size = imageView.getLayoutParams().width;
            ImageLoader.load(activity, url, size, size, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(String loaded, Bitmap bitmap) {
                    // A late result for a url this cell no longer shows is dropped. After
                    // releaseContent, loadingUrl is null, so equals is false for every result.
                    if (loaded.equals(loadingUrl)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(String failed) {
                    // the cell keeps its background
                }
            });
        }
    }

    @Override
    protected void releaseContent() {
        loadingUrl = null;
        imageView.setImageBitmap(null);
    }
}
