/*
 * Configures Glide for the app: it registers network loaders ahead of Glide's own loaders and sets
 * default request options. Module entries in the manifest are not read.
 */
package csl.game9h.com.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import csl.game9h.com.rest.OkHttpClientFactory;

public class ImageGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend places these loaders before Glide's built-in ones for the same model and data
        // types. ProxyGlideUrl models are fetched with the OkHttp client from OkHttpClientFactory,
        // and Uri models are routed through UriModelLoader.
        registry.prepend(ProxyGlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.OkHttpUrlLoaderFactory(OkHttpClientFactory.getClient(context)));
        registry.prepend(Uri.class, InputStream.class,
                new UriModelLoader.UriLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        // A default of false for both custom options lets OkHttpUrlLoader and UriModelLoader unbox
        // them straight into primitive booleans.
        requestOptions.apply(RequestOptions.option(ImageRequest.forceCacheOption, false));
        requestOptions.apply(RequestOptions.option(ImageRequest.dontTransformUrl, false));
        // Glide's disk cache is off. Cache-only loads therefore rely on OkHttp's CacheControl in
        // OkHttpStreamFetcher.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.setDefaultRequestOptions(requestOptions);
    }

}
