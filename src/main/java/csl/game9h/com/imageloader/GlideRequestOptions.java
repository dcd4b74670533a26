/*
 * Subclass of Glide's RequestOptions whose setters return GlideRequestOptions, so chained calls
 * keep access to the typed methods. Each typed setter calls the matching base method and casts the
 * result. The four overrides of base signatures (placeholder by id, override, transform by class,
 * clone) forward to the typed setters, so a caller holding a plain RequestOptions reference still
 * gets this class back. The casts hold only while the base methods return this object or a clone
 * of it, because clone keeps the runtime class. ImageRequestManager and TypedRequestBuilder keep
 * their options as this type so they can call these setters.
 */
package csl.game9h.com.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose setters return this type instead of the base options type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Routes the base int overload to placeholderRes. placeholderRes calls super.placeholder
     * directly, so the call does not loop back here.
     */
    @Override
    @CheckResult
    public RequestOptions placeholder(int resourceId) {
        return placeholderRes(resourceId);
    }

    /**
     * Forwards to overrideSize, which calls super.override and not this method, so there is no
     * recursion.
     */
    @Override
    @CheckResult
    public RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    public RequestOptions transform(Class resourceClass, Transformation transformation) {
        return transformFor(resourceClass, transformation);
    }

    /**
     * copy calls super.clone, which keeps the runtime class. The result is therefore a
     * GlideRequestOptions even though the declared type is the base one.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return copy();
    }

    @CheckResult
    public final GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * Typed counterpart of placeholder(int) under its own name, because placeholder(int) here is
     * declared to return the base type.
     */
    @CheckResult
    public final GlideRequestOptions placeholderRes(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    /**
     * Typed counterpart of override(int, int). Width and height reach Glide unchanged, including
     * Integer.MIN_VALUE.
     */
    @CheckResult
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    public final GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    /**
     * Typed clone. The cast succeeds because super.clone keeps the runtime class.
     */
    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    public final GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    public final GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Typed form of transform(Class, Transformation). It registers the transformation only for
     * resources of resourceClass.
     */
    @CheckResult
    public final <T> GlideRequestOptions transformFor(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    public final GlideRequestOptions apply(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

}
