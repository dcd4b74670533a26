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
     * Each short-named override forwards to a descriptive method, and that method calls super
     * directly. Calling the unqualified short name there would reach this override again and
     * recurse without end.
     */
    @Override
    @CheckResult
    public RequestOptions a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    public RequestOptions a(int resourceId) {
        return placeholderRes(resourceId);
    }

    @Override
    @CheckResult
    public RequestOptions a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    public RequestOptions a(Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    public RequestOptions a(DecodeFormat format) {
        return format(format);
    }

    @Override
    @CheckResult
    public RequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    public RequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions a(RequestOptions options) {
        return apply(options);
    }

    @Override
    @CheckResult
    public RequestOptions a(Class resourceClass, Transformation transformation) {
        return transformFor(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public RequestOptions b() {
        return copy();
    }

    @Override
    @CheckResult
    public RequestOptions b(Key key) {
        return signature(key);
    }

    @Override
    @CheckResult
    public RequestOptions b(Option option, Object value) {
        return set(option, value);
    }

    @Override
    @CheckResult
    public RequestOptions b(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions b(Transformation transformation) {
        return optionalTransform(transformation);
    }

    @Override
    @CheckResult
    public RequestOptions b(Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    @CheckResult
    public RequestOptions b(boolean flag) {
        return skipMemoryCache(flag);
    }

    /**
     * Returns copy() instead of Object.clone(), so a clone goes through the same path as copy().
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @CheckResult
    public RequestOptions e() {
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    public RequestOptions f() {
        return optionalFitCenter();
    }

    @Override
    @CheckResult
    public RequestOptions g() {
        return optionalCenterInside();
    }

    @Override
    @CheckResult
    public RequestOptions h() {
        return circleCrop();
    }

    @Override
    public RequestOptions i() {
        return lock();
    }

    @Override
    public RequestOptions j() {
        return autoClone();
    }

    /**
     * Each cast holds only if the super call returns a GlideRequestOptions; otherwise it throws
     * ClassCastException at the call site.
     */
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @CheckResult
    public final GlideRequestOptions placeholderRes(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @CheckResult
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @CheckResult
    public final GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.b(key);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.b();
    }

    @CheckResult
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @CheckResult
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    public final GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.a(format);
    }

    @CheckResult
    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.e();
    }

    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.f();
    }

    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.h();
    }

    @CheckResult
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    public final GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions transformFor(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    public final GlideRequestOptions apply(RequestOptions options) {
        return (GlideRequestOptions) super.a(options);
    }

    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.i();
    }

    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.j();
    }

}
