/*
 * Builds one OkHttpClient with a 200 MB disk cache, 15-second connect and read timeouts and three
 * application interceptors, and returns that same instance on every later call.
 */
package csl.game9h.com.rest;

import android.content.Context;

import csl.game9h.com.rest.interceptor.AuthHeaderInterceptor;
import csl.game9h.com.rest.interceptor.CacheInterceptor;
import csl.game9h.com.rest.interceptor.RetryInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory {

    private static OkHttpClient cachedClient;

    public static OkHttpClient getClient(Context context) {

        if (cachedClient != null) {
            return cachedClient;
        }

        File cacheDir = new File(context.getCacheDir(), "HttpCache");
        // 200 * 1024 * 1024 is 209,715,200 bytes, which fits in an int without overflow.
        Cache cache = new Cache(cacheDir, 200 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added: session headers first, then the offline
        // cache header, then the retry loop. Each retry therefore resends a request that already
        // carries both.
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new AuthHeaderInterceptor(context))
                .addInterceptor(new CacheInterceptor(context));

        // With 2, a request whose response stays unsuccessful is sent at most three times.
        builder.addInterceptor(new RetryInterceptor(2));

        cachedClient = builder.build();
        return cachedClient;
    }
}
