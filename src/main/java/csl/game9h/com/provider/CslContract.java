/*
 * Builds the content URIs for CslProvider from one authority string.
 */
package csl.game9h.com.provider;

import android.net.Uri;

/**
 * The URIs CslProvider answers under its authority.
 */
public final class CslContract {

    public static final String AUTHORITY = "csl.game9h.com";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final class FollowingClubs {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("following_clubs").build();
    }
}
