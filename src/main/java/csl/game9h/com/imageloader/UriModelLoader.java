/*
 * Glide loader for http and https Uri models. It rewrites the URL into a resized one unless told
 * not to, then delegates to whichever loader Glide has for ProxyGlideUrl, which ImageGlideModule
 * registers as OkHttpUrlLoader. The requested sizes come from Glide, and original-size markers are
 * mapped to 0 before the rewrite.
 */
package csl.game9h.com.imageloader;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class UriModelLoader implements ModelLoader<Uri, InputStream> {

    private static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));

    private ModelLoader<ProxyGlideUrl, InputStream> urlLoader;

    private UriModelLoader(ModelLoader<ProxyGlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        String url = model.toString();
        // Skipped when ImageRequest.setDontTransform(true) has set the option. For example, width
        // 200 and height Integer.MIN_VALUE give toResizedUrl(url, 200, 0).
        if (!options.get(ImageRequest.dontTransformUrl)) {
            url = QiniuImageUrls.toResizedUrl(url,
                    width == Integer.MIN_VALUE ? 0 : width,
                    height == Integer.MIN_VALUE ? 0 : height);
        }
        return urlLoader.buildLoadData(new ProxyGlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        // A Uri with no scheme returns null, which the set does not contain, so such a Uri is not
        // handled.
        return SCHEMES.contains(model.getScheme());
    }

    static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Obtained through the multi-factory rather than built directly, so the ProxyGlideUrl
            // loader registered with Glide is the one used.
            ModelLoader<ProxyGlideUrl, InputStream> urlLoader = multiFactory.build(
                    ProxyGlideUrl.class,       // the model class to fetch, translate to
                    InputStream.class); // data we want when the model is translated
            return new UriModelLoader(urlLoader);
        }

        @Override
        public void teardown() {
        }
    }

}
