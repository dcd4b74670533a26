/*
 * Declares an image upload and an image info lookup that both bypass the base URL. The upload's
 * annotation holds an absolute URL, and getImageInfo takes the full URL at call time.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.image.ImageInfo;
import csl.game9h.com.rest.entity.UploadedImage;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ImageService {

    @Multipart
    @POST("http://files.example:31860/filebase/upload")
    Observable<UploadedImage> uploadImage(@Part MultipartBody.Part part);

    @GET
    Observable<ImageInfo> getImageInfo(@Url String url);
}
