/*
 * Glide model loader that turns a ProxyGlideUrl into an OkHttpStreamFetcher. It passes on the URL,
 * its headers and the force-cache flag from the request options. Its factory holds the OkHttp
 * client given by ImageGlideModule, or a lazily created shared default client when built with no
 * arguments.
 */
package csl.game9h.com.imageloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

final class OkHttpUrlLoader implements ModelLoader<ProxyGlideUrl, InputStream> {

    private final Call.Factory client;

    private OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(ProxyGlideUrl model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(ProxyGlideUrl model, int width, int height,
                                                           Options options) {
        // Unboxed directly, so the option must have a value; ImageGlideModule sets it to false by
        // default.
        boolean isForceCache = options.get(ImageRequest.forceCacheOption);
        // The model itself serves as the cache key for the load.
        return new ModelLoader.LoadData<>(model,
                new OkHttpStreamFetcher(client, model.toStringUrl(), model.getHeaders(), isForceCache));
    }

    static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<ProxyGlideUrl, InputStream> {

        private static volatile Call.Factory defaultClient;

        private Call.Factory client;

        /**
         * Double-checked locking on a volatile field means at most one default client is created,
         * even when several threads build factories at once.
         */
        private static Call.Factory getDefaultClient() {
            if (defaultClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        public OkHttpUrlLoaderFactory() {
            this(getDefaultClient());
        }

        public OkHttpUrlLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<ProxyGlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

}
