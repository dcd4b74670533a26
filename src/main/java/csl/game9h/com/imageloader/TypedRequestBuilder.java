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

    /**
     * As in GlideRequestOptions, these overrides forward to the typed methods, which call super;
     * an unqualified call from a typed method would recurse.
     */
    @Override
    public RequestBuilder a(RequestListener requestListener) {
        return listener(requestListener);
    }

    @Override
    public RequestBuilder a(RequestOptions options) {
        return apply(options);
    }

    @Override
    public RequestBuilder a(Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    public RequestBuilder b() {
        return copy();
    }

    /**
     * Returns copy(), so clone() and copy() behave the same.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    TypedRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * If a() is already a GlideRequestOptions its typed setter is used. Otherwise b is first
     * copied into a new GlideRequestOptions through apply(), and the result is stored back in b.
     */
    public TypedRequestBuilder<TranscodeType> placeholder(Drawable placeholder) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(placeholder);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(placeholder);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> placeholderRes(int resourceId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholderRes(resourceId);
        } else {
            b = new GlideRequestOptions().apply(b).placeholderRes(resourceId);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).overrideSize(width, height);
        } else {
            b = new GlideRequestOptions().apply(b).overrideSize(width, height);
        }
        return this;
    }

    /**
     * The casts assume the super calls return this builder's own type.
     */
    public TypedRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return (TypedRequestBuilder<TranscodeType>) super.a(options);
    }

    public TypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    public TypedRequestBuilder<TranscodeType> copy() {
        return (TypedRequestBuilder<TranscodeType>) super.b();
    }
}
