/*
 * Glide RequestManager whose builders are TypedRequestBuilder instances and whose options are
 * always GlideRequestOptions. as() is redirected to asType(). The casts in asBitmap, asDrawable
 * and load depend on the base methods creating their builders through as().
 */
package csl.game9h.com.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    /**
     * Overriding the raw base method makes every builder the base class creates a
     * TypedRequestBuilder.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(glide, this, resourceClass);
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    public TypedRequestBuilder<Drawable> load(Object model) {
        return (TypedRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Always stores the options as {@link GlideRequestOptions}.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies the given settings into a fresh GlideRequestOptions, so the builders'
            // later casts to that type succeed.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
