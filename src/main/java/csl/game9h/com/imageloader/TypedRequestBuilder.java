/*
 * Glide RequestBuilder, created by ImageRequestManager, whose chained calls return
 * TypedRequestBuilder. placeholder, placeholderRes and overrideSize first make sure the stored
 * options are GlideRequestOptions, call the typed setter, and store the result back into
 * requestOptions. apply, listener and load only cast what the base builder returns. clone forwards
 * to copy, which keeps the runtime class.
 */
package csl.game9h.com.imageloader;

import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder that keeps its options as {@link GlideRequestOptions} and returns its own type.
 */
public class TypedRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    @CheckResult
    public RequestBuilder clone() {
        return copy();
    }

    /**
     * Package-private; instances come from ImageRequestManager.asType.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * If getMutableOptions() is already a GlideRequestOptions its typed setter is used. Otherwise
     * requestOptions is first copied into a new GlideRequestOptions through apply(), and the result
     * is stored back in requestOptions.
     */
    public TypedRequestBuilder<TranscodeType> placeholder(Drawable placeholder) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(placeholder);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(placeholder);
        }
        return this;
    }

    /**
     * Same conversion pattern as placeholder(Drawable), using the resource-id setter.
     */
    public TypedRequestBuilder<TranscodeType> placeholderRes(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderRes(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholderRes(resourceId);
        }
        return this;
    }

    /**
     * Same conversion pattern. Width and height pass straight through, so Integer.MIN_VALUE from
     * ImageRequest.override stays Glide's original-size marker.
     */
    public TypedRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).overrideSize(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).overrideSize(width, height);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> apply(RequestOptions options) {
        // The cast holds because the base apply returns this same builder.
        return (TypedRequestBuilder<TranscodeType>) super.apply(options);
    }

    public TypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    public TypedRequestBuilder<TranscodeType> copy() {
        // super.clone keeps the runtime class, so the cast succeeds.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }
}
