/*
 * Fluent description of one image load that becomes a Glide request only when into() is called.
 * Setters just record fields and return this. into() gets the view's ImageRequestManager and loads
 * the url, or the fallback resource id when the url is empty. It then applies size, placeholder,
 * transform, network policy and the no-rewrite flag in that order before starting the load. The
 * two custom options declared here are read later by OkHttpUrlLoader and UriModelLoader.
 */
package csl.game9h.com.imageloader;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageRequest {

    private String url;

    private int fallbackResId;

    /**
     * Zero in both size fields means override() was never called, and into() then leaves Glide's
     * sizing alone.
     */
    private int overrideWidth;

    private int overrideHeight;

    private Drawable placeholderDrawable;

    private int placeholderResId;

    private boolean hasPlaceholder;

    private NetworkPolicy networkPolicy;

    private boolean dontTransform;

    private TransformImage transform;

    private ImageUtils.LoadCallback loadListener;

    /**
     * Read by OkHttpUrlLoader to make the fetch use only the HTTP cache. ImageGlideModule defaults
     * it to false.
     */
    static final com.bumptech.glide.load.Option<Boolean> forceCacheOption =
            com.bumptech.glide.load.Option.memory("force.cache");

    /**
     * Read by UriModelLoader. When true, the URL is fetched as given, without the resize rewrite.
     */
    static final com.bumptech.glide.load.Option<Boolean> dontTransformUrl =
            com.bumptech.glide.load.Option.memory("dont.transform.url");

    public enum NetworkPolicy {
        /**
         * 强制使用缓存加载
         */
        ONLY_CACHE,

        /**
         * 不使用内存缓存, 从磁盘或网络加载
         */
        SKIP_MEMORY_CACHE
    }

    public enum TransformImage {
        /**
         * 圆形图片
         */
        CIRCLE
    }

    ImageRequest(String url) {
        this.url = url;
    }

    /**
     * Non-positive sizes become Integer.MIN_VALUE, Glide's original-size marker. For example,
     * override(300, 0) stores 300 and MIN_VALUE, and UriModelLoader later maps MIN_VALUE back to 0
     * for the URL rewrite.
     */
    public ImageRequest override(int width, int height) {
        overrideWidth = width > 0 ? width : Integer.MIN_VALUE;
        overrideHeight = height > 0 ? height : Integer.MIN_VALUE;
        return this;
    }

    /**
     * A resource id and a Drawable placeholder exclude each other, and id 0 is rejected.
     */
    public ImageRequest setPlaceholderRes(@DrawableRes int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        if (placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder Drawable already set!");
        }
        hasPlaceholder = true;
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * Rejects the call only when a positive resource id is already stored. A null Drawable still
     * sets hasPlaceholder, but into() then adds no placeholder unless a resource id is set
     * afterwards.
     */
    public ImageRequest setPlaceholder(Drawable placeholder) {
        if (placeholderResId > 0) {
            throw new IllegalStateException("Placeholder resource already set!");
        }
        hasPlaceholder = true;
        placeholderDrawable = placeholder;
        return this;
    }

    public ImageRequest setNetworkPolicy(NetworkPolicy networkPolicy) {
        this.networkPolicy = networkPolicy;
        return this;
    }

    public ImageRequest setDontTransform(boolean dontTransform) {
        this.dontTransform = dontTransform;
        return this;
    }

    public ImageRequest setTransform(TransformImage transform) {
        this.transform = transform;
        return this;
    }

    public ImageRequest setLoadListener(ImageUtils.LoadCallback loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /**
     * Reads every field at call time, so settings changed after into() do not affect the load
     * already started.
     */
    public void into(ImageView view) {
        ImageRequestManager requestManager = GlideViewHelper.getRequestManager(view);
        TypedRequestBuilder<Drawable> requestBuilder =
                requestManager.load(TextUtils.isEmpty(url) ? fallbackResId : url);
        // Runs only when override() was called. Non-positive sizes were already turned into
        // MIN_VALUE there.
        if (overrideWidth != 0 && overrideHeight != 0) {
            requestBuilder.overrideSize(overrideWidth, overrideHeight);
        }
        if (hasPlaceholder) {
            // A Drawable placeholder takes precedence over a resource id.
            if (placeholderDrawable != null) {
                requestBuilder.placeholder(placeholderDrawable);
            } else if (placeholderResId > 0) {
                requestBuilder.placeholderRes(placeholderResId);
            }
        }
        if (transform != null) {
            RequestOptions options = createTransform();
            requestBuilder.apply(options);
        }
        // ONLY_CACHE sets forceCacheOption, which OkHttpStreamFetcher turns into a cache-only
        // request. SKIP_MEMORY_CACHE bypasses only Glide's memory cache.
        if (networkPolicy != null) {
            switch (networkPolicy) {
                case ONLY_CACHE:
                    requestBuilder.apply(RequestOptions.option(
                            forceCacheOption, true));
                    break;
                case SKIP_MEMORY_CACHE:
                    requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true));
                    break;
            }
        }
        if (dontTransform) {
            requestBuilder.apply(RequestOptions.option(
                    dontTransformUrl, true));
        }
        if (loadListener != null) {
            // Both callbacks return false, so Glide still updates the view as usual. The listener
            // only reports success or failure.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    loadListener.onResult(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    loadListener.onResult(true);
                    return false;
                }
            });
        }
        requestBuilder.into(view);
    }

    /**
     * Only CIRCLE is mapped. into() calls this only when transform is non-null.
     */
    private RequestOptions createTransform() {
        switch (transform) {
            case CIRCLE:
                return RequestOptions.circleCropTransform();
            default:
                throw new IllegalArgumentException("illegal transform");
        }
    }

}
