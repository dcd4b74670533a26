/*
 * GlideUrl subclass that routes URLs to the loader registered for it, OkHttpUrlLoader. Its
 * overrides keep the base behaviour.
 */
package csl.game9h.com.imageloader;

import com.bumptech.glide.load.model.GlideUrl;

class ProxyGlideUrl extends GlideUrl {

    ProxyGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
