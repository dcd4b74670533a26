/*
 * Declares the photo endpoints for Retrofit: themes per tab, a theme's photo groups, praises and
 * group creation, each as a cold Observable of the shared Response envelope.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.photo.PhotoGroup;
import csl.game9h.com.rest.entity.photo.PhotoSubject;
import csl.game9h.com.rest.entity.photo.Theme;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PhotoApi {

    /**
     * tabName is URL-encoded into the path, so a slash inside it stays within one segment.
     */
    @GET(value = "easyphoto/{tabName}/subjects")
    Observable<Response<List<Theme>>> getPhotoThemes(@Path(value = "tabName") String tabName);

    /**
     * viewerId goes out as viewer_id and page as page-num. Both are strings, and a null one is
     * omitted.
     */
    @GET(value = "easyphoto/subjects/{themeId}/photo-groups")
    Observable<Response<PhotoGroup>> getThemePhotoGroups(@Path(value = "themeId") String themeId,
                                                @Query(value = "viewer_id") String viewerId,
                                                @Query(value = "page-num") String page);

    /**
     * GET and POST share this praises path; this one reads with user_id in the query and keeps the
     * reply raw.
     */
    @GET(value = "easyphoto/photo-groups/{photoId}/praises")
    Observable<Response> getPhotoPraises(@Path(value = "photoId") String photoId,
                                     @Query(value = "user_id") String userId);

    @POST(value = "easyphoto/photo-groups/{photoId}/praises")
    Observable<Response> praisePhoto(@Path(value = "photoId") String photoId,
                               @Body HashMap<String, String> body);

    /**
     * The whole PhotoSubject goes out as the body, and the path carries no id.
     */
    @POST(value = "easyphoto/photo-groups")
    Observable<Response> createPhotoGroup(@Body PhotoSubject photoSubject);
}
