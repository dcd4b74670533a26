/*
 * Glide data fetcher that downloads one URL with OkHttp and hands Glide the response body as a
 * stream. loadData builds and enqueues the call, and the OkHttp callback reports either the stream
 * or a failure. cancel may run on another thread meanwhile, and cleanup closes the stream and body
 * once Glide is done. With forceCache set, the request may only be served from OkHttp's cache.
 */
package csl.game9h.com.imageloader;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final Call.Factory client;

    private final Map<String, String> headers;

    private final String url;

    private final boolean forceCache;

    private InputStream stream;

    private ResponseBody responseBody;

    /**
     * Volatile because cancel() may read it from a different thread than the one that set it in
     * loadData().
     */
    private volatile Call call;

    OkHttpStreamFetcher(Call.Factory client, String url, Map<String, String> headers, boolean forceCache) {
        this.client = client;
        this.url = url;
        this.headers = headers;
        this.forceCache = forceCache;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // addHeader appends rather than replaces, so each map entry is sent as given.
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        if (forceCache) {
            // FORCE_CACHE never goes to the network. An uncached URL comes back as an unsuccessful
            // response and so ends in onLoadFailed.
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        }
        Request request = requestBuilder.build();
        call = client.newCall(request);
        // enqueue runs the call asynchronously, and both callbacks run on an OkHttp thread rather
        // than the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
                    Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
                }
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Kept in a field even on failure so that cleanup() can close it.
                responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    long contentLength = responseBody.contentLength();
                    // contentLength is -1 when OkHttp does not know the length.
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    callback.onDataReady(stream);
                } else {
                    // A non-2xx response becomes an HttpException carrying the status message and
                    // code.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // A close error on the stream is swallowed so that cleanup still goes on to close the
        // body.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
            responseBody = null;
        }
    }

    @Override
    public void cancel() {
        // Reading the volatile field once makes the null check and cancel() act on the same Call.
        Call localCall = call;
        if (localCall != null) {
            localCall.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

}
