/*
 * Rewrites requests to the configured server while the device is offline, so that OkHttp's cache
 * may answer them with a stale response. Online requests go on unchanged.
 */
package csl.game9h.com.rest.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private Context appContext;
    private String baseUrl;

    public CacheInterceptor(Context context) {
        // Keeping only the application context means the long-lived client never holds a reference
        // to an Activity that was passed in.
        this.appContext = context.getApplicationContext();
        baseUrl = ServerConfig.getServerUrl(context);
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Unlike AuthHeaderInterceptor, this uses contains rather than startsWith, so the server
        // URL may appear anywhere in the request URL.
        if (!request.url().toString().contains(baseUrl)) {
            return chain.proceed(request);
        }

        // Without a network, let cached responses up to two days old be used
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            // toString renders max-stale=172800, which is two days in seconds. The stale response
            // itself comes from the Cache set up in OkHttpClientFactory.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxStale(2, TimeUnit.DAYS)
                    .build();
            // header replaces any Cache-Control value the caller had already set on the request.
            request = request.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();

        }
        return chain.proceed(request);
    }
}
