/*
 * Adapts a ResizableImageView to an RxJava consumer that shows each emitted value as a bitmap;
 * instances come only from the static factory.
 */
package csl.game9h.com.ui.activity.mall;

import android.graphics.Bitmap;

import csl.game9h.com.widget.ResizableImageView;

import io.reactivex.functions.Consumer;

final class ImageViewBitmapConsumer implements Consumer<Object> {

    private final ResizableImageView imageView;

    private ImageViewBitmapConsumer(ResizableImageView imageView) {
        this.imageView = imageView;
    }

    static Consumer<Object> create(ResizableImageView view) {
        return new ImageViewBitmapConsumer(view);
    }

    @Override
    public void accept(Object bitmap) {
        // The cast throws ClassCastException for any emitted value that is not a Bitmap.
        imageView.setImageBitmap((Bitmap) bitmap);
    }
}
