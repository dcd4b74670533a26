/*
 * Adds session headers to requests bound for the configured server. An osType header is always
 * added. Token, cookie, userId and nhId headers are added only while UserSession reports a login.
 */
package csl.game9h.com.rest.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import csl.game9h.com.ServerConfig;
import csl.game9h.com.session.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    private String baseUrl;

    public AuthHeaderInterceptor(Context context) {
        // Read once here, so the prefix test uses the server URL that was in effect when the
        // client was built.
        baseUrl = ServerConfig.getServerUrl(context);
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // Only requests to the app's own server carry the session headers
        if (baseUrl == null || !chain.request().url().toString().startsWith(baseUrl)) {
            return chain.proceed(chain.request());
        }
        Request.Builder builder = chain.request().newBuilder();

        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is kept too.
        builder.addHeader("osType", "1");
        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn()) {
            builder.addHeader("Cookie", "token=" + session.getToken());
            builder.addHeader("token", session.getToken());
            // A null user id becomes an empty string, because OkHttp rejects null header values.
            String userId = session.getUserId() == null ? "" : session.getUserId();
            builder.addHeader("userId", userId);
            builder.addHeader("nhId", session.getNhId());
        }
        return chain.proceed(builder.build());
    }
}
